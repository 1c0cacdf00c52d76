package com.xiaomi.gamecenter.sdk;

import java.util.List;

/**
 * Stand-in for the Xiaomi game SDK's listener of the same name (the real SDK is not served here).
 */
public interface OnInitProcessListener {
    void finishInitProcess(List<String> text, int status);
    void onMiSplashEnd();
}
