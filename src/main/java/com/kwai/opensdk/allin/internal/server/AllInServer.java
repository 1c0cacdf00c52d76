package com.kwai.opensdk.allin.internal.server;

import android.content.Intent;

import com.kwai.opensdk.allin.client.listener.AllInPayListener;
import com.kwai.opensdk.allin.client.listener.AllInUserListener;
import com.kwai.opensdk.allin.client.model.AccountModel;
import com.kwai.opensdk.allin.client.model.PayModel;
import com.kwai.opensdk.allin.client.model.PayResultModel;
import com.kwai.opensdk.allin.internal.addiction.AntiAddictionHostingManager;
import com.kwai.opensdk.allin.internal.config.ConfigManager;
import com.kwai.opensdk.allin.internal.log.Flog;
import com.kwai.opensdk.allin.internal.manager.TaskDespatchManager;
import com.kwai.opensdk.allin.internal.task.ActionTask;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;

/**
 * The hub between the channel plugins and the game: checks results with the SDK's server and tells
 * the game's listeners.
 */
public class AllInServer {

    private static final String TAG = "AllInServer";

    private static final AllInServer instance = new AllInServer();

    private AllInUserListener userListener;
    private AllInPayListener payListener;

    public static AllInServer getInstance() {
        return instance;
    }

    public void setUserListener(AllInUserListener userListener) {
        this.userListener = userListener;
    }

    public void setPayListener(AllInPayListener payListener) {
        this.payListener = payListener;
    }

    /**
     * Checks the channel's login data with the server, keeps the account and the AB config it
     * answers, queues its anti-addiction tip where the SDK hosts anti-addiction, then tells the
     * user listener.
     */
    public void checkUserInfo(String channel, String data, boolean switchAccount) {
        JSONObject answer;
        try {
            answer = new JSONObject(AllInServerStandIn.checkUserInfo(channel, data));
        } catch (JSONException e) {
            Flog.e(TAG, "checkUserInfo fail: " + e);
            return;
        }
        AccountModel account = new AccountModel();
        account.setUid(answer.optString("uid"));
        account.setSession(answer.optString("session"));
        account.setNickName(answer.optString("nickName"));
        account.setChannel(channel);
        ConfigManager.put(1, "account", account);

        JSONObject abConfig = answer.optJSONObject("ab_config");
        if (abConfig != null) {
            Iterator<String> keys = abConfig.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                ConfigManager.putConfig(2, key, abConfig.opt(key));
            }
        }

        JSONObject addiction = answer.optJSONObject("addiction");
        if (addiction != null && AntiAddictionHostingManager.isHosting()) {
            Intent intent = new Intent();
            intent.putExtra("extra_tip_info", addiction.optString("tip"));
            intent.putExtra("extra_can_close", addiction.optBoolean("can_close"));
            TaskDespatchManager.addTask(new ActionTask(intent, addiction.optLong("delay")));
        }

        if (userListener != null) {
            if (switchAccount) {
                userListener.onSwitchAccount(account);
            } else {
                userListener.onSuccess(account);
            }
        }
    }

    public void onLoginFail(int code, String msg) {
        if (userListener != null) {
            userListener.onError(code, msg);
        }
    }

    /**
     * Clears the session and AB stores, then tells the user listener.
     */
    public void onLoginOut() {
        ConfigManager.clear();
        if (userListener != null) {
            userListener.onLogout();
        }
    }

    /**
     * Fills the result with the kept order's id, the channel and the data, then tells the pay
     * listener.
     */
    public void checkPayInfo(String channel, String data, PayResultModel payResultModel) {
        PayModel payModel = (PayModel) ConfigManager.get(1, "pay_model");
        if (payModel != null) {
            payResultModel.setOrderId(payModel.getOrderId());
        }
        payResultModel.setChannel(channel);
        payResultModel.setData(data);
        if (payListener != null) {
            payListener.onPaySuccess(payResultModel);
        }
    }

    public void onPayFail(int code, String msg) {
        if (payListener != null) {
            payListener.onPayFail(code, msg);
        }
    }
}
