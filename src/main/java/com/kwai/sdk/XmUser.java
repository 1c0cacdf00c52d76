/*
 * Handles Xiaomi login and logoff for AllIn. login picks a usable activity and runs Xiaomi's
 * login. A successful account's uid, session and nickname go to XmSDK.checkUserInfo, and failures
 * go to XmSDK.loginFail. logoff only notifies the AllIn server.
 */
package com.kwai.sdk;

import android.app.Activity;

import com.kwai.opensdk.allin.internal.GlobalData;
import com.kwai.opensdk.allin.internal.log.Flog;
import com.kwai.opensdk.allin.internal.manager.ActivityLifeCycleManager;
import com.kwai.opensdk.allin.internal.plugins.IUserImpl;
import com.kwai.opensdk.allin.internal.server.AllInServer;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.OnLoginProcessListener;
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;

public class XmUser extends IUserImpl {

    /**
     * isMethodSupport matches names against this array exactly and case-sensitively.
     */
    public static String[] methods = {"login", "logoff"};

    @Override
    public boolean isMethodSupport(String method) {
        for (String m : methods) {
            if (m.equals(method)) {//支持外部调用
                return true;
            }
        }
        return false;
    }

    @Override
    public void login() {
        //登录
        Flog.d("XIAOMI", "call channel login");
        Activity activity = ActivityLifeCycleManager.getInstance().getLastActivity();
        // Falls back to the main activity when the last one is missing or finishing. If both are
        // null, 2002 is passed to loginFail, which keeps this message unchanged.
        if (activity == null || activity.isFinishing()) {
            activity = GlobalData.getMainActivity();
        }
        if (activity == null) {
            XmSDK.getInstance().loginFail(2002, "Last Activity is null");
            return;
        }
        MiCommplatform.getInstance().miLogin(activity, new OnLoginProcessListener() {
            public void finishLoginProcess(int code, MiAccountInfo accountInfo) {
                // Nonzero codes are translated by loginFail, so for example -12 reaches AllIn as
                // 2007 "login cancel".
                if (code != 0) {
                    XmSDK.getInstance().loginFail(code, "");
                } else {
                    String uid = accountInfo.getUid();
                    String session = accountInfo.getSessionId();
                    String nickName = accountInfo.getNikename();
                    XmSDK.getInstance().checkUserInfo(uid, session, nickName);
                }
            }
        });
    }

    @Override
    public void logoff() {
        //注销登录
        Flog.d("XAIOMI", "call channel logoff");
        AllInServer.getInstance().onLoginOut();
    }
}
