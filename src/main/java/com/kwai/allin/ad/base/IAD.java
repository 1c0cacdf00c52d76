package com.kwai.allin.ad.base;

import android.app.Activity;
import android.content.Context;

import com.kwai.allin.ad.ADCell;
import com.kwai.allin.ad.OnADListener;
import com.kwai.allin.ad.OnADRewardListener;
import com.kwai.allin.ad.OnADVideoListener;
import com.kwai.allin.ad.Param;

import java.util.Map;

/**
 * One ad channel, as held by ADApi. Ad types: 0 banner, 1 interstitial, 2 video, 3 reward video.
 */
public interface IAD {

    void onAppCreate(Context context);

    void initParams(Map<String, Param> params);

    void initWithActivity(Activity activity);

    void initWithActivity(Activity activity, String gameVersion);

    String getSDKVersion();

    String getSDKChannel();

    boolean isInit();

    void loadBanner(int callFrom, String slotId, Map<String, Object> params, OnADListener listener);

    boolean showBannerAd(String slotId, Activity activity);

    void loadInterstitial(int callFrom, String slotId, Map<String, Object> params, OnADListener listener);

    boolean showInterstitialAd(String slotId, Activity activity);

    void loadVideo(int callFrom, String slotId, Map<String, Object> params, OnADVideoListener listener);

    boolean showVideoAd(String slotId, Activity activity);

    void loadRewardVideo(int callFrom, String slotId, Map<String, Object> params, OnADRewardListener listener);

    boolean showRewardVideoAd(String slotId, Activity activity);

    /**
     * Loads through the cell. Returns false where the channel leaves this type to the typed load.
     */
    boolean loadAd(String slotId, int adType, ADCell cell);

    boolean checkSlotIdIllegal(String slotId, int adType);
}
