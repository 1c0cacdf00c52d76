/*
 * Loads a Mi interstitial ad for one slot and relays the SDK's events to an OnADListener. load()
 * first checks the API's interstitial map, and a hit reports success at once. Otherwise it creates
 * a worker around a new FrameLayout, starts loading and stores a HolderInterstitial under the slot
 * id. Showing goes back through the API by slot id, and a failed load removes the map entry so the
 * next load() starts over.
 */
package com.kwai.allin.ad.impl.xiaomi;

import android.app.Activity;
import android.widget.FrameLayout;

import com.kwai.allin.ad.ADApi;
import com.kwai.allin.ad.ADHandler;
import com.kwai.allin.ad.OnADListener;
import com.kwai.allin.ad.api.XIAOMIApi;
import com.kwai.allin.ad.base.Log;
import com.miui.zeus.mimo.sdk.ad.AdWorkerFactory;
import com.miui.zeus.mimo.sdk.ad.IAdWorker;
import com.miui.zeus.mimo.sdk.listener.MimoAdListener;
import com.xiaomi.ad.common.pojo.AdType;

import java.util.Map;

public class InterstitialADLoader {
    private static final String TAG = "XIAOMIInterstitialADLoader";

    XIAOMIApi api;
    int callFrom;
    String slotId;
    OnADListener listener;

    public InterstitialADLoader(XIAOMIApi xiaomiApi, int callFrom, String slotId, OnADListener listener) {
        this.api = xiaomiApi;
        this.callFrom = callFrom;
        this.slotId = slotId;
        this.listener = listener;
    }

    public void load() {
        // The handler holds no ad object; showImpl defers to the API with the slot id. The same
        // instance goes out on both success paths, the cached one and onAdLoaded.
        final ADHandler adHandler = new ADHandler(slotId, api.getSDKChannel(), callFrom, 1) {

            @Override
            protected void showImpl(Activity from, Map<String, String> ext) {
                InterstitialADLoader.this.api.showInterstitialAd(InterstitialADLoader.this.slotId, from);
            }
        };

        // 如果已经加载过了，直接回调加载成功
        if (api.getInterstitial().get(slotId) != null) {
            if (listener != null) {
                listener.onAdDidLoad(1, callFrom, api.getSDKChannel(), slotId,
                        0, "success", adHandler);
            }
            return;
        }

        // Built from ADApi's context rather than an activity, and kept in the holder next to the
        // worker.
        final FrameLayout flContainer = new FrameLayout(ADApi.getApi().getContext());
        try {
            IAdWorker adWorker = AdWorkerFactory.getAdWorker(ADApi.getApi().getContext(), flContainer, new MimoAdListener() {

                @Override
                public void onAdPresent() {
                    Log.v(TAG, " on ad present");
                    if (listener != null) {
                        listener.onAdDidShow(1, callFrom, api.getSDKChannel(), slotId);
                    }
                }

                @Override
                public void onAdClick() {
                    Log.v(TAG, " onAdClick ");
                    if (listener != null) {
                        listener.onAdDidClick(1, callFrom, api.getSDKChannel(), slotId);
                    }
                }

                @Override
                public void onAdDismissed() {
                    Log.v(TAG, " onAdDismissed ");
                    if (listener != null) {
                        listener.onAdDidClose(1, callFrom, api.getSDKChannel(), slotId);
                    }
                }

                @Override
                public void onAdFailed(String msg) {
                    String errorMsg = " onAdFailed error:" + msg;
                    Log.e(TAG, errorMsg);
                    if (listener != null) {
                        // Failure reuses onAdDidLoad with code 101 and a null handler, so
                        // listeners tell success from failure by the code and the handler.
                        listener.onAdDidLoad(1, callFrom, api.getSDKChannel(), slotId,
                                101, errorMsg, null);
                    }
                    // Without this removal, the cache check at the top of load() would keep
                    // reporting success for a slot whose load failed.
                    api.getInterstitial().remove(slotId);
                }

                @Override
                public void onAdLoaded(int size) {
                    Log.v(TAG, " onADLoaded " + size);
                    if (listener != null) {
                        listener.onAdDidLoad(1, callFrom, api.getSDKChannel(), slotId,
                                0, "success", adHandler);
                    }
                }

                // Ignored here; in the shown code only RewardADLoader turns this callback into a
                // reward.
                @Override
                public void onStimulateSuccess() {

                }
            }, AdType.AD_INTERSTITIAL);
            adWorker.load(slotId);
            // The holder is stored right after load() starts, not in onAdLoaded, so a second
            // load() for the slot before the SDK answers already reports success from the cache
            // check.
            HolderInterstitial holderInterstitial = new HolderInterstitial(slotId, callFrom, flContainer, adWorker, listener);
            api.getInterstitial().put(slotId, holderInterstitial);
        } catch (Exception e) {
            // Any exception while creating the worker or starting the load skips the map put.
            // Nothing is cached, and the listener gets code 101 with the message behind a
            // load-failed prefix.
            Log.e(TAG, e.getMessage());
            if (listener != null) {
                listener.onAdDidLoad(1, callFrom, api.getSDKChannel(), slotId,
                        101, "加载失败:" + e.getMessage(), null);
            }

        }
    }
}
