package com.xiaomi.gamecenter.sdk.entry;

/**
 * Stand-in for the Xiaomi game SDK's app info (the real SDK is not served here).
 */
public class MiAppInfo {
    private String appId;
    private String appKey;

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }
}
