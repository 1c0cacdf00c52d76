/*
 * Turns an AllIn PayModel into a Xiaomi MiBuyInfo and starts Xiaomi's unified payment. pay rejects
 * the request through XmSDK.onPayFail when XmSDK holds no session or the price is not a multiple
 * of 100. Otherwise it builds the buy info and launches payment on the last tracked activity.
 * Result code 0 hands the same PayModel to XmSDK.checkPayInfo for server verification, and any
 * other code goes to onPayFail. getPayInfo also writes the parsed order number back into the
 * PayModel before payment starts.
 */
package com.kwai.sdk;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.kwai.opensdk.allin.client.model.PayModel;
import com.kwai.opensdk.allin.internal.log.Flog;
import com.kwai.opensdk.allin.internal.manager.ActivityLifeCycleManager;
import com.kwai.opensdk.allin.internal.plugins.interfaces.IPay;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.OnPayProcessListener;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;

import java.util.Map;

import org.json.JSONObject;

public class XmPay implements IPay {
    private static final String TAG = "XmPayAA";

    @Override
    public boolean isMethodSupport(String methodName) {
        return true;
    }


    @Override
    public void pay(final PayModel payModel) {
        // 判断是否登录
        if (!XmSDK.getInstance().isLogin()) {
            XmSDK.getInstance().onPayFail(-102);
            return;
        }
        // The amount is later set as price / 100 in integer division, so a price such as 650 would
        // lose 50. The -18003 code reaches the caller as 3003 through onPayFail.
        if (payModel.getPrice() % 100 != 0) {
            XmSDK.getInstance().onPayFail(-18003);
            return;
        }
        MiBuyInfo miBuyInfo = getPayInfo(payModel);
        final Activity activity = ActivityLifeCycleManager.getInstance().getLastActivity();
        Flog.d(TAG, "调用支付：" + miBuyInfo.getCpOrderId());
        MiCommplatform.getInstance().miUniPay(activity, miBuyInfo, new OnPayProcessListener() {
            @Override
            public void finishPayProcess(int code) {
                Flog.d("All_", "支付 code:" + code);
                // Only code 0 counts as paid, and the order is then verified through
                // XmSDK.checkPayInfo rather than reported directly.
                if (code == 0) {
                    // 支付订单二次校验
                    XmSDK.getInstance().checkPayInfo(payModel);
                } else {
                    XmSDK.getInstance().onPayFail(code);
                }
            }
        });
    }

    @Override
    public Map<String, String> getExtraData() {
        return null;
    }

    /**
     * Expects getData to be JSON whose biz_content field is itself a JSON string holding
     * cpOrderNumber and extInfo. If data is empty, unparsable or lacks biz_content, the order id
     * and user info stay empty strings, and parse errors are only logged.
     */
    private MiBuyInfo getPayInfo(PayModel payModel) {
        MiBuyInfo miBuyInfo = new MiBuyInfo();

        String cpOrderNumber = "";
        String extInfo = "";
        if (!TextUtils.isEmpty(payModel.getData())) {
            try {
                JSONObject jsonObject = new JSONObject(payModel.getData());
                String bizContent = jsonObject.optString("biz_content");
                if (!TextUtils.isEmpty(bizContent)) {
                    JSONObject bizJson = new JSONObject(bizContent);
                    cpOrderNumber = bizJson.optString("cpOrderNumber");
                    // This overwrites the order id on the caller's PayModel, the same object that
                    // checkPayInfo later receives.
                    payModel.setOrderId(cpOrderNumber);
                    extInfo = bizJson.optString("extInfo");
                }
            } catch (Exception e) {
                Flog.e(TAG, e.getMessage());
            }
        }

        miBuyInfo.setCpOrderId(cpOrderNumber);
        miBuyInfo.setCpUserInfo(extInfo);
        // Point purchases send a product code and count instead of an amount. getPointCount must
        // be a numeric string, or Integer.parseInt throws NumberFormatException out of pay.
        if (payModel.isPoint()) {
            miBuyInfo.setProductCode(payModel.getProductId());
            int pointCount = Integer.parseInt(payModel.getPointCount());
            miBuyInfo.setCount(pointCount);
        } else {
            // For example, a price of 600 gives an amount of 6. pay has already rejected prices
            // that are not divisible by 100.
            miBuyInfo.setAmount(payModel.getPrice() / 100);
            // 角色等附加信息
            Bundle extraInfo = new Bundle();
            // Empty role fields are left out of the bundle rather than sent as empty strings.
            if (!TextUtils.isEmpty(payModel.getVip())) {
                extraInfo.putString("vip", payModel.getVip());
            }
            if (!TextUtils.isEmpty(payModel.getRoleLevel())) {
                extraInfo.putString("lv", payModel.getRoleLevel());
            }
            if (!TextUtils.isEmpty(payModel.getRoleName())) {
                extraInfo.putString("roleName", payModel.getRoleName());
            }
            if (!TextUtils.isEmpty(payModel.getRoleId())) {
                extraInfo.putString("roleId", payModel.getRoleId());
            }
            if (!TextUtils.isEmpty(payModel.getServerName())) {
                extraInfo.putString("serverName", payModel.getServerName());
            }
            miBuyInfo.setExtraInfo(extraInfo);
        }
        return miBuyInfo;
    }
}
