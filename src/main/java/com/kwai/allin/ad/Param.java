/*
 * Holds one channel's settings, an app id and a banner position, passed to channels in the map
 * given to ADApi.initParams.
 */
package com.kwai.allin.ad;

/**
 * Parameters of one ad channel.
 */
public class Param {
    private String appId;
    private Position bannerPosition;

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public Position getBannerPosition() {
        return bannerPosition;
    }

    public void setBannerPosition(Position bannerPosition) {
        this.bannerPosition = bannerPosition;
    }
}
