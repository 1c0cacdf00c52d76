package com.xiaomi.gamecenter.sdk;

/**
 * Stand-in for the Xiaomi game SDK's listener of the same name (the real SDK is not served here).
 */
public interface OnPayProcessListener {
    void finishPayProcess(int code);
}
