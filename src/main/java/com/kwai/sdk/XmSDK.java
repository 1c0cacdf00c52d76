/*
 * Singleton bridge between the Xiaomi game SDK and the AllIn server for the xiaomi channel.
 * initSDK reads the app id and key from AllIn properties, initializes Xiaomi in the main process
 * only, and ties Xiaomi's main-activity hooks to lifecycle events. XmUser and XmPay call into it.
 * checkUserInfo stores the session that isLogin and onExit rely on. loginFail and onPayFail
 * translate Xiaomi result codes into AllIn codes before reporting them. onInit notifies Xiaomi of
 * the main activity once, after both initialization has finished and a main activity exists.
 */
package com.kwai.sdk;

import android.app.Activity;
import android.app.Application;
import android.text.TextUtils;
import android.util.Log;

import com.kwai.opensdk.allin.client.listener.AllInExitListener;
import com.kwai.opensdk.allin.client.model.PayModel;
import com.kwai.opensdk.allin.client.model.PayResultModel;
import com.kwai.opensdk.allin.internal.GlobalData;
import com.kwai.opensdk.allin.internal.fusion.ActivityLifeCycleListenerImpl;
import com.kwai.opensdk.allin.internal.log.Flog;
import com.kwai.opensdk.allin.internal.manager.ActivityLifeCycleManager;
import com.kwai.opensdk.allin.internal.plugins.interfaces.ISdk;
import com.kwai.opensdk.allin.internal.server.AllInServer;
import com.kwai.opensdk.allin.internal.utils.AllInSdkUtil;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.OnExitListner;
import com.xiaomi.gamecenter.sdk.OnInitProcessListener;
import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;

import java.util.List;

import org.json.JSONObject;

public class XmSDK implements ISdk {

    private static final String APP_ID = "app_id_xm";
    private static final String APP_KEY = "app_key_xm";
    private static final String CHANNEL = "xiaomi";
    private final static String TAG = "XmSDK";
    private final static XmSDK sdk = new XmSDK();
    /**
     * Set by Xiaomi's init callback and checked by onInit.
     */
    private static boolean mIsInit;
    /**
     * Set only by checkUserInfo, and a non-empty value is what isLogin and onExit treat as logged
     * in.
     */
    private static String mSession;
    /**
     * Guards onMainActivityCreate so that Xiaomi receives it at most once.
     */
    private boolean mCallOnCreate;

    public static XmSDK getInstance() {
        return sdk;
    }


    /**
     * Sends a fixed {"result":"success"} payload with a new PayResultModel; payModel itself is
     * only logged here.
     */
    public void checkPayInfo(PayModel payModel) {
        Flog.v(TAG, "pay:success " + payModel);
        // 支付结果校验
        PayResultModel payResultModel = new PayResultModel();
        JSONObject data = new JSONObject();
        try {
            data.put("result", "success");
        } catch (Exception e) {
            Flog.e(TAG, e.getMessage());
        }
        AllInServer.getInstance().checkPayInfo(CHANNEL, data.toString(), payResultModel);
    }

    public void checkUserInfo(String uid, String session, String nickName) {
        // The session is stored before the server is notified, so isLogin returns true from this
        // point on.
        mSession = session;
        JSONObject data = new JSONObject();
        try {
            data.put("uid", uid);
            data.put("session", session);
            data.put("nickName", nickName);
        } catch (Exception e) {
            Flog.e(TAG, e.getMessage());
        }
        //通知All in SDK服务端
        AllInServer.getInstance().checkUserInfo(CHANNEL, data.toString(), false);
    }

    @Override
    public String getChannel() {
        return CHANNEL;
    }

    @Override
    public String getVersion() {
        return MiCommplatform.getSdkVersion();
    }

    @Override
    public void initSDK(Application application) {
        //只在主进程中初始化
        if (!AllInSdkUtil.isMainProcess(GlobalData.getContext())) {
            return;
        }
        //厂商配置信息
        MiAppInfo appInfo = new MiAppInfo();
        appInfo.setAppId(GlobalData.getPropertieByKey(APP_ID, ""));
        appInfo.setAppKey(GlobalData.getPropertieByKey(APP_KEY, ""));
        // The resource class name is the package name plus ".R", for example com.example.game.R.
        String applicationId = application.getPackageName() + ".R";
        MiCommplatform.setResourceClass(applicationId);
        Log.d("xiaomi_", "set resource:" + applicationId);
        try {
            MiCommplatform.Init(application, appInfo, new OnInitProcessListener() {
                public void finishInitProcess(List<String> text, int status) {
                    // onInit does nothing until both this flag and a main activity are present, so
                    // it is invoked here as well as through ISdk.
                    mIsInit = true;
                    Log.e("xiaomi_", "text:" + text + "." + status);
                    onInit();
                }

                @Override
                public void onMiSplashEnd() {
                    Log.e("xiaomi_", "onMiSplashEnd");
                }
            });
        } catch (Exception e) {
            // Exceptions from Init are logged and not rethrown, so initSDK still registers the
            // lifecycle listener below.
            new Throwable("xiaomi_", e).printStackTrace();
            Flog.e(TAG, e.getMessage() + "");
        }

        GlobalData.addActivityLifeCycleListener(new ActivityLifeCycleListenerImpl() {
            @Override
            public void onCreate(Activity activity) {
                super.onCreate(activity);
            }

            @Override
            public void onDestroy(Activity activity) {
                super.onDestroy(activity);
                Activity mainActivity = GlobalData.getMainActivity();
                // Only destruction of the main activity is forwarded to Xiaomi.
                if (activity.equals(mainActivity)) {
                    MiCommplatform.getInstance().onMainActivityDestory(activity);
                }
            }
        });
    }

    public boolean isLogin() {
        return !TextUtils.isEmpty(mSession);
    }

    public void loginFail(int code, String errorMsg) {
        Flog.v(TAG, " login fail " + code + "，" + errorMsg);
        // Maps Xiaomi codes to AllIn codes: -102 gives 2002, -18006 gives 1007 and -12 gives 2007.
        // 2002 passes through with the caller's message, which XmUser uses when no activity
        // exists. Any other code becomes 2002 with the raw code in the message, so -5 gives
        // "Channel sdk error code:-5".
        int errorCode = 2002;
        String msg = "";
        switch (code) {
            case -102:
                errorCode = 2002;
                msg = "login fail";
                break;
            case -18006:
                errorCode = 1007;
                msg = "login action executed";
                break;
            case -12:
                errorCode = 2007;
                msg = "login cancel";
                break;
            case 2002:
                errorCode = code;
                msg = errorMsg;
                break;
            default:
                errorCode = 2002;
                msg = "Channel sdk error code:" + code;
                break;
        }
        //失败时回调onLoginFail
        AllInServer.getInstance().onLoginFail(errorCode, msg);
    }

    @Override
    public boolean needHostingAddictionByAllIn() {
        return true;
    }

    @Override
    public boolean onExit(final AllInExitListener listener) {
        // Without a session, returning false leaves exit handling to the caller. With a session,
        // Xiaomi's exit flow starts and true is returned at once, before the listener fires.
        if (TextUtils.isEmpty(mSession)) {
            return false;
        } else {
            final Activity activity = ActivityLifeCycleManager.getInstance().getLastActivity();
            MiCommplatform.getInstance().miAppExit(activity, new OnExitListner() {
                public void onExit(int code) {
                    Flog.v(TAG, "exit:" + code);
                    // 10001 becomes 4001, and every other Xiaomi code becomes 4002.
                    int exitCode = code == 10001 ? 4001 : 4002;
                    listener.onExit(exitCode);

                }
            });
        }
        return true;
    }

    @Override
    public void onInit() {
        // This can be reached from the init callback and through ISdk, so the class lock with the
        // flag check keeps onMainActivityCreate to a single call.
        if (GlobalData.getMainActivity() != null && mIsInit) {
            synchronized (XmSDK.class) {
                if (!mCallOnCreate) {
                    mCallOnCreate = true;
                    MiCommplatform.getInstance().onMainActivityCreate(GlobalData.getMainActivity());
                }
            }
        }
    }

    public void onPayFail(int code) {
        // Codes not listed below keep 3002 "pay fail". For example, -18003, which pay uses for
        // prices that are not a multiple of 100, becomes 3003 with the message "pay cancel(3003)".
        int errorCode = 3002;
        String errorMsg = "pay fail";
        switch (code) {
            // 重复购买
            case -18005:
                errorCode = 3017;
                errorMsg = "repeat purchase";
                break;
            case -18006:
                errorCode = 1007;
                errorMsg = "pay call repeated";
                break;
            case -102:
                errorCode = 3016;
                errorMsg = "please log in first";
                break;
            // 订单参数错误
            case -18004:
            case -18003:
            case -12:
                errorCode = 3003;
                errorMsg = "pay cancel(" + errorCode + ")";
                break;
        }
        AllInServer.getInstance().onPayFail(errorCode, errorMsg);
    }
}
