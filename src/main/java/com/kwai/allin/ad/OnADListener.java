package com.kwai.allin.ad;

/**
 * Game callbacks for one ad. Ad types: 0 banner, 1 interstitial, 2 video, 3 reward video.
 */
public interface OnADListener {

    /**
     * code 0 is success, with the handler to show the ad; otherwise handler is null.
     */
    void onAdDidLoad(int type, int callFrom, String channel, String slotId, int code, String msg, ADHandler handler);

    void onAdDidShow(int type, int callFrom, String channel, String slotId);

    void onAdDidClick(int type, int callFrom, String channel, String slotId);

    void onAdDidClose(int type, int callFrom, String channel, String slotId);
}
