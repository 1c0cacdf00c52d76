// Stand-in for the Xiaomi ad SDK (Mimo), not the real one.
package com.miui.zeus.mimo.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.miui.zeus.mimo.sdk.api.IMimoSdkListener;

public class MimoSdk {

    private static boolean sEnableUpdate = true;
    private static boolean sDebug;

    /**
     * Answers later on the main thread: success where the app id is not empty, else failure.
     */
    public static void init(Context context, final String appId, String appKey, String appToken, final IMimoSdkListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                if (TextUtils.isEmpty(appId)) {
                    listener.onSdkInitFailed();
                } else {
                    listener.onSdkInitSuccess();
                }
            }
        });
    }

    public static void setEnableUpdate(boolean enable) {
        sEnableUpdate = enable;
    }

    public static void setDebug(boolean debug) {
        sDebug = debug;
    }
}
