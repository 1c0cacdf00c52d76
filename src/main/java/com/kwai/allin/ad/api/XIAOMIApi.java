/*
 * Adapts the Mimo ad SDK to the IAD interface. Every load first goes through the private init,
 * which turns the SDK's start-up result into a success or failure callback. On success, the load
 * is handed to a loader class. Loaded ads wait as holders in three concurrent maps keyed by slot
 * id. Each show method removes its holder before displaying it, so a stored holder is shown at
 * most once. The init flag and the channel config are static and shared by all instances, and the
 * config must arrive through initParams before the SDK can start.
 */
package com.kwai.allin.ad.api;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.kwai.allin.ad.ADApi;
import com.kwai.allin.ad.ADCell;
import com.kwai.allin.ad.OnADListener;
import com.kwai.allin.ad.OnADRewardListener;
import com.kwai.allin.ad.OnADVideoListener;
import com.kwai.allin.ad.Param;
import com.kwai.allin.ad.base.IAD;
import com.kwai.allin.ad.base.Log;
import com.kwai.allin.ad.impl.xiaomi.BannerLoader;
import com.kwai.allin.ad.impl.xiaomi.BannerUtils;
import com.kwai.allin.ad.impl.xiaomi.HolderBanner;
import com.kwai.allin.ad.impl.xiaomi.HolderInterstitial;
import com.kwai.allin.ad.impl.xiaomi.HolderRewardVideo;
import com.kwai.allin.ad.impl.xiaomi.InterstitialADLoader;
import com.kwai.allin.ad.impl.xiaomi.RewardADLoader;
import com.miui.zeus.mimo.sdk.MimoSdk;
import com.miui.zeus.mimo.sdk.ad.IRewardVideoAdWorker;
import com.miui.zeus.mimo.sdk.api.IMimoSdkListener;
import com.xiaomi.ad.common.MimoSdkConfig;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class XIAOMIApi implements IAD {

    /**
     * Static, so once any instance's SDK start-up succeeds, every instance skips MimoSdk.init and
     * init reports success at once. It is set only in the SDK success callback and never cleared.
     */
    private static boolean sInit = false;

    /**
     * Channel config taken from the map passed to initParams under the "xiaomi" key. While it is
     * null, init never calls the SDK, and any load receives the init-failure callback.
     */
    private static Param sParam;
    public static final String CHANNEL = "xiaomi";
    private final static String TAG = CHANNEL;

    /**
     * Holders keyed by slot id. The show methods remove an entry before displaying it, so a second
     * show for the same slot needs a new load.
     */
    private Map<String, HolderBanner> mBannerMap = new ConcurrentHashMap<>();
    private Map<String, HolderRewardVideo> mRewardMap = new ConcurrentHashMap<>();
    private Map<String, HolderInterstitial> mInterstitial = new ConcurrentHashMap<>();

    @Override
    public void onAppCreate(Context context) {
        if (!sInit) {
            Log.d(TAG, " init on app create");
            init(context, sParam, null);
        }
    }

    @Override
    public void initParams(Map<String, Param> params) {
        // The config is stored before the sInit check, so later loads can start the SDK even when
        // no app context is available here.
        sParam=params.get(getSDKChannel());
        if (!sInit) {
            // init needs a context. Without one, the SDK starts on initWithActivity or on the
            // first load instead.
            if (ADApi.getApi().getContext() != null) {
                Log.d(TAG, " init from param");
                init(ADApi.getApi().getContext(),sParam, null);
            }
        }
    }

    @Override
    public void initWithActivity(Activity activity) {
        if (!sInit) {
            Log.d(TAG, "init with activity");
            // The SDK is given the application context, which outlives this activity.
            init(activity.getApplicationContext(),sParam, null);
        }
    }

    @Override
    public void initWithActivity(Activity activity, String gameVersion) {
        if (!sInit) {
            Log.d(TAG, "init with activity");
            // gameVersion is not used; this behaves the same as the one-argument form.
            init(activity.getApplicationContext(),sParam, null);
        }
    }

    @Override
    public String getSDKVersion() {
        return MimoSdkConfig.getCurrentVersionString();
    }

    @Override
    public String getSDKChannel() {
        return CHANNEL;
    }

    @Override
    public boolean isInit() {
        return sInit;
    }

    @Override
    public void loadBanner(final int callFrom, final String slotId, final Map<String, Object> params, final OnADListener listener) {
        // When the SDK is already up, this callback runs before init returns; otherwise loading
        // waits for the SDK's start-up result.
        init(ADApi.getApi().getContext(),sParam, new IMimoSdkListener() {
            @Override
            public void onSdkInitSuccess() {
                new BannerLoader(XIAOMIApi.this, callFrom, slotId, params, listener).load();
            }

            @Override
            public void onSdkInitFailed() {
                if (listener != null) {
                    // Reports a failed load with type 0, the code this class uses for banners,
                    // error code 101 and no handler.
                    listener.onAdDidLoad(0, callFrom, getSDKChannel(), slotId, 101, "load banner ad fail,sdk init fail", null);
                }
            }
        });
    }

    @Override
    public boolean showBannerAd(String slotId, Activity activity) {
        Log.d(TAG, " show banner ad sotid" + slotId);
        boolean result = false;
        // remove rather than get, so the holder leaves the map whether or not showing works.
        // BannerADHandler.showImpl reads the holder before calling this for that reason.
        final HolderBanner holderBanner = mBannerMap.remove(slotId);
        if (holderBanner != null) {
            if (holderBanner.getFrameLayout() == null) {
                mBannerMap.remove(slotId);
                Log.d(TAG, "show banner fail , ppsbanner view is null ad slotid" + slotId);
            } else {
                try {
                    // Any exception while attaching the view is logged, and the method returns
                    // false.
                    BannerUtils.showBannerView(activity,holderBanner);
                    result = true;
                } catch (Exception e) {
                    Log.d(TAG, "show banner fail , exception:" + e);
                }
            }
        } else {
            Log.d(TAG, "show banner ad fail holder is null,slotid" + slotId);
        }
        return result;
    }

    @Override
    public void loadInterstitial(final int callFrom, final String slotId, final Map<String, Object> params, final OnADListener listener) {
        Log.i(TAG, "load interstitial ad ,slotid is " + slotId);
        init(ADApi.getApi().getContext(),sParam, new IMimoSdkListener() {
            @Override
            public void onSdkInitSuccess() {
                new InterstitialADLoader(XIAOMIApi.this, callFrom, slotId, listener).load();
            }

            @Override
            public void onSdkInitFailed() {
                if (listener != null) {
                    listener.onAdDidLoad(1, callFrom, getSDKChannel(), slotId, 101, "load intersititial ad fail,sdk init fail", null);
                }
            }
        });

    }

    @Override
    public boolean showInterstitialAd(String slotId, Activity activity) {
        Log.v(TAG, " showInterstitialAd " + slotId);

        HolderInterstitial holderInterstitial = mInterstitial.remove(slotId);
        if (holderInterstitial != null
                ) {
            try {
                // Only a worker that reports ready is shown. The holder's FrameLayout is first
                // added to the decor view at full width and height, then show() is called.
                if (holderInterstitial.getWorker()!=null&&holderInterstitial.getWorker().isReady()){
                    FrameLayout frameLayout = holderInterstitial.getFrameLayout();
                    ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
                    decorView.addView(frameLayout, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
                    holderInterstitial.getWorker().show();
                    return true;
                }else {
                    // A missing or unready worker is reported through onAdDidShow with type 1, and
                    // the method falls through to return false.
                    if (holderInterstitial.getOnADListener() != null) {
                        holderInterstitial.getOnADListener().onAdDidShow(1, holderInterstitial.getCallFrom(), getSDKChannel(), holderInterstitial.getSlotId());
                    }
                }

            } catch (Exception e) {
                Log.e(TAG, " showInterstitialAd " + e.getMessage());
                if (holderInterstitial.getOnADListener() != null) {
                    holderInterstitial.getOnADListener().onAdDidShow(1, holderInterstitial.getCallFrom(), getSDKChannel(), holderInterstitial.getSlotId());
                }
            }
        }
        return false;
    }

    @Override
    public void loadVideo(int callFrom, String slotId, Map<String, Object> params, OnADVideoListener listener)
    {
        // Plain video ads are not loaded here. The listener gets an immediate load failure with
        // type 2 and code 103.
        if (listener != null) {
            listener.onAdDidLoad(2, callFrom, TAG, slotId, 103, "un support", null);
        }
    }

    @Override
    public boolean showVideoAd(String slotId, Activity activity)
    {
        return false;
    }

    @Override
    public  void loadRewardVideo(final int callFrom, final String slotId, final Map<String, Object> params, final OnADRewardListener listener)
    {
    }

    /**
     * Reward entry point used by loadAd. The cell supplies callFrom, slot id and listener, and the
     * listener must be an OnADRewardListener or the cast throws ClassCastException.
     */
    public void loadRewardVideo(ADCell cell)
        {
            final  int callFrom=cell.callFrom;
            final String slotId=cell.slotId;
            final OnADRewardListener listener=(OnADRewardListener)cell.listener;
            Log.i(TAG, "load rewardvideo ,slotId is:" + slotId);
            init(ADApi.getApi().getContext(),sParam, new IMimoSdkListener() {
                @Override
                public void onSdkInitSuccess() {
                    // The whole cell goes to the loader, not just the fields unpacked above.
                    new RewardADLoader(XIAOMIApi.this, cell).load();
                }

                @Override
                public void onSdkInitFailed() {
                    if (listener != null) {
                        listener.onAdDidLoad(3, callFrom, getSDKChannel(), slotId, 101, "load reward ad fail,sdk init fail", null);
                    }
                }
            });
    }

    @Override
    public boolean showRewardVideoAd(String slotId, Activity activity) {
        // Same one-shot removal as the other show methods. An unready or missing worker is
        // reported through onAdDidShow with type 3, and the method returns false.
        final HolderRewardVideo holderRewardVideo = mRewardMap.remove(slotId);
        Log.d(TAG, " call show video");
        if (holderRewardVideo != null) {

            try {
                if ( holderRewardVideo.getWorker()!=null&&holderRewardVideo.getWorker().isReady()){
                    holderRewardVideo.getWorker().show();
                    return true;
                }else {
                    if (holderRewardVideo.getOnADRewardListener() != null) {
                        holderRewardVideo.getOnADRewardListener().onAdDidShow(3,holderRewardVideo.getCallFrom(), getSDKChannel(), slotId);
                        Log.v(TAG, " 是否为空："+(holderRewardVideo.getWorker()==null)+" 是否准备:"+(holderRewardVideo.getWorker()!=null?holderRewardVideo.getWorker().isReady():"否"));
                    }
                }

            } catch (Exception e) {
                Log.e(TAG, "showRewardVideoAd " + e.getMessage());
                if (holderRewardVideo.getOnADRewardListener() != null) {
                    holderRewardVideo.getOnADRewardListener().onAdDidShow(3,holderRewardVideo.getCallFrom(), getSDKChannel(), slotId);
                }
            }
        }
        return false;
    }




    @Override
    public boolean loadAd(String slotId, int adType,ADCell cell) {
        boolean result = false;
        // Only type 3 is routed; any other type returns false without loading anything.
        switch (adType) {
            // reward video
            case 3:
                loadRewardVideo(cell);
                result = true;
                break;
            default:
                break;
        }
        return result;
    }

    @Override
    public boolean checkSlotIdIllegal(String slotId,int adType) {
        boolean illegal = false;
        if (TextUtils.isEmpty(slotId)) {
            illegal = true;
        }
        return illegal;
    }


    /**
     * Three outcomes follow. Not yet started with a config present: MimoSdk.init runs, and its
     * result is forwarded to listener after sInit is set on success. Already started: success is
     * called at once. No config: failure is called at once. With a null listener, the last two do
     * nothing.
     */
    private void init(Context context, Param param, final IMimoSdkListener listener) {
        if (!sInit && param!=null) {
            MimoSdk.init(context, param.getAppId(), "fake_app_key", "fake_app_token", new IMimoSdkListener() {
                @Override
                public void onSdkInitSuccess() {
                    Log.d(TAG, " init success");
                    sInit = true;
                    if (listener != null) {
                        listener.onSdkInitSuccess();
                    }
                }

                @Override
                public void onSdkInitFailed() {
                    Log.d(TAG, " init fail");
                    if (listener != null) {
                        listener.onSdkInitFailed();
                    }
                }
            });
            // These run as soon as MimoSdk.init returns, not inside its callback. Debug mode
            // follows the global ADApi flag.
            MimoSdk.setEnableUpdate(false);
            MimoSdk.setDebug(ADApi.getApi().getDebug());
        } else if (sInit&&listener!=null) {
            listener.onSdkInitSuccess();
        }else if(param==null&&listener!=null){
            listener.onSdkInitFailed();
        }
    }

    public static Param getParam() {
        return sParam;
    }

    /**
     * Returns the live map, not a copy. BannerLoader stores holders in it and removes them on load
     * failure, and BannerADHandler reads from it.
     */
    public Map<String, HolderBanner> getBannerMap() {
        return mBannerMap;
    }

    public Map<String, HolderRewardVideo> getRewardMap() {
        return mRewardMap;
    }

    public Map<String, HolderInterstitial> getInterstitial() {
        return mInterstitial;
    }


}
