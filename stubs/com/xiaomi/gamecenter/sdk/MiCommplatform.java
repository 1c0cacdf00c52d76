package com.xiaomi.gamecenter.sdk;

import android.app.Activity;
import android.content.Context;

import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;

import java.util.ArrayList;
import java.util.UUID;

/**
 * Stand-in for the Xiaomi game SDK's platform (the real SDK is not served here). It answers at
 * once: init succeeds, login gives an account kept for the app with a new session each time,
 * exit answers 10001. Billing is not rebuilt: every order answers unpaid (-18004).
 */
public class MiCommplatform {
    private static final MiCommplatform instance = new MiCommplatform();
    private static String resourceClass;

    /** Billing answer; only tests in this package set it to another code. */
    static Billing billing = new Billing() {
        @Override
        public int pay(MiBuyInfo buyInfo) {
            return -18004;
        }
    };

    MiAppInfo appInfo;
    private String uid;
    Activity mainActivity;

    interface Billing {
        int pay(MiBuyInfo buyInfo);
    }

    public static MiCommplatform getInstance() {
        return instance;
    }

    public static void Init(Context context, MiAppInfo appInfo, OnInitProcessListener listener) {
        instance.appInfo = appInfo;
        listener.finishInitProcess(new ArrayList<String>(), 0);
    }

    public static void setResourceClass(String className) {
        resourceClass = className;
    }

    public static String getSdkVersion() {
        return "stand-in-1.0";
    }

    public void onMainActivityCreate(Activity activity) {
        mainActivity = activity;
    }

    public void onMainActivityDestory(Activity activity) {
        if (activity == mainActivity) {
            mainActivity = null;
        }
    }

    public void miLogin(Activity activity, OnLoginProcessListener listener) {
        if (appInfo == null) {
            listener.finishLoginProcess(-102, null);
            return;
        }
        if (uid == null) {
            uid = String.valueOf(Math.abs((long) (appInfo.getAppId() + UUID.randomUUID()).hashCode()));
        }
        listener.finishLoginProcess(0, new MiAccountInfo(uid, UUID.randomUUID().toString(), "mi_" + uid));
    }

    public void miUniPay(Activity activity, MiBuyInfo buyInfo, OnPayProcessListener listener) {
        listener.finishPayProcess(billing.pay(buyInfo));
    }

    public void miAppExit(Activity activity, OnExitListner listener) {
        listener.onExit(10001);
    }
}
