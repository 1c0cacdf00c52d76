/*
 * Loads a Mi reward video for an ADCell's slot and turns the SDK's video listener callbacks into
 * OnADRewardListener calls. load() attaches a RewardADHandler to the cell and returns success at
 * once when the API's reward map already holds the slot. Otherwise it creates a worker, registers
 * the listener, starts loading and caches a HolderRewardVideo. The listener gives the reward at
 * most once per worker, whichever of completion or stimulate-success comes first, and a failed
 * load removes the cached entry.
 */
package com.kwai.allin.ad.impl.xiaomi;

import android.content.res.Configuration;

import com.kwai.allin.ad.ADApi;
import com.kwai.allin.ad.ADCell;
import com.kwai.allin.ad.OnADRewardListener;
import com.kwai.allin.ad.api.XIAOMIApi;
import com.kwai.allin.ad.base.Log;
import com.miui.zeus.mimo.sdk.ad.AdWorkerFactory;
import com.miui.zeus.mimo.sdk.ad.IRewardVideoAdWorker;
import com.miui.zeus.mimo.sdk.listener.MimoRewardVideoListener;
import com.xiaomi.ad.common.pojo.AdType;

import java.util.Map;

public class RewardADLoader {
    private static final String TAG = "XIAOMIRewardADLoader";

    private XIAOMIApi xiaomiApi;
    private OnADRewardListener listener;
    private String slotId;
    private int callFrom;
    private Map<String, Object> params;

    private ADCell cell;

    public RewardADLoader(XIAOMIApi xiaomiApi, ADCell adCell) {
        this.xiaomiApi = xiaomiApi;
        this.callFrom = adCell.callFrom;
        this.slotId = adCell.slotId;
        this.params = adCell.params;

        // The cell's listener must be an OnADRewardListener, or this cast throws
        // ClassCastException and the loader is never built.
        this.listener = (OnADRewardListener) adCell.listener;

        this.cell = adCell;
    }

    public void load() {
        Log.d("xiaomi", "load start");
        final RewardADHandler adHandler = new RewardADHandler(xiaomiApi, cell);
        // Set before the cache check, so the cell carries a handler on every path, including
        // failures where the listener itself gets a null handler.
        cell.adHandler = adHandler;
        HolderRewardVideo video = xiaomiApi.getRewardMap().get(slotId);
        // 已经加载过了，并且没有被使用
        if (video != null) {
            if (listener != null) {
                listener.onAdDidLoad(3, callFrom, xiaomiApi.getSDKChannel(), slotId,
                        0, "success", adHandler);
            }
            return;
        }
        try {
            final IRewardVideoAdWorker ad = AdWorkerFactory.getRewardVideoAdWorker(ADApi.getApi().getContext(), slotId, AdType.AD_REWARDED_VIDEO);
            ad.setListener(new MimoRewardVideoListener() {
                // Shared by onVideoComplete and onStimulateSuccess for this worker. For example,
                // completion followed by stimulate-success gives one onAdDidReward, from
                // completion; the later call sees the flag set and does nothing.
                boolean hasAdDidReward = false;

                public void onVideoStart() {
                    Log.v(TAG, " reward play start");
                }

                public void onVideoPause() {

                }

                public void onVideoComplete() {
                    Log.v(TAG, "reward play complete");
                    if (listener != null) {
                        listener.onAdDidCompletion(slotId, 3, callFrom, xiaomiApi.getSDKChannel(),
                                0, "complete");
                    }
                    // Completion is reported every time, but the reward only if stimulate-success
                    // has not already given it.
                    if (listener != null && !hasAdDidReward) {
                        hasAdDidReward = true;
                        listener.onAdDidReward(callFrom, xiaomiApi.getSDKChannel(), slotId, 0,
                                " reward success");
                    }
                }

                public void onAdPresent() {
                    Log.v(TAG, " reward play start");
                    if (listener != null) {
                        listener.onAdDidShow(3, callFrom, xiaomiApi.getSDKChannel(), slotId);
                    }
                }

                public void onAdClick() {
                    Log.i(TAG, " on AD cick");
                    if (listener != null) {
                        listener.onAdDidClick(3, callFrom, xiaomiApi.getSDKChannel(), slotId);
                    }
                }

                public void onAdDismissed() {
                    Log.d(TAG, " onAdDismissed");
                    if (listener != null) {
                        listener.onAdDidClose(3, callFrom, xiaomiApi.getSDKChannel(), slotId);
                    }
                }

                public void onAdFailed(String msg) {
                    String errorMsg = "reward ad load error " + msg;
                    Log.d(TAG, errorMsg);
                    if (listener != null) {
                        listener.onAdDidLoad(3, callFrom, xiaomiApi.getSDKChannel(), slotId,
                                101, errorMsg, null);
                    }
                    // Clears the cached holder so the next load() for this slot creates a new
                    // worker instead of reporting a failed one as loaded.
                    xiaomiApi.getRewardMap().remove(slotId);
                }

                public void onAdLoaded(int size) {
                    Log.d(TAG, "reward on adloaded");
                    if (listener != null) {
                        listener.onAdDidLoad(3, callFrom, xiaomiApi.getSDKChannel(), slotId,
                                0, "success", adHandler);
                    }
                }

                public void onStimulateSuccess() {
                    Log.d(TAG, "reward onStimulateSuccess");
                    // The flag is set only when a listener is present, so with no listener neither
                    // path marks the reward as given.
                    if (!hasAdDidReward) {
                        if (listener != null) {
                            hasAdDidReward = true;
                            listener.onAdDidReward(callFrom, xiaomiApi.getSDKChannel(), slotId, 0,
                                    "success");
                        }
                    }
                }
            });
            ad.load();

            // Orientation is read after load() has started and defaults to portrait when ADApi has
            // no main activity.
            boolean isLandscape = false;
            if (ADApi.getApi().getMainActivity() != null) {
                isLandscape = ADApi.getApi().getMainActivity().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
            }
            video = new HolderRewardVideo(slotId, isLandscape, callFrom, ad, listener);
            // Cached before onAdLoaded fires, so repeat load() calls for this slot report success
            // right away while the first load is still running.
            xiaomiApi.getRewardMap().put(slotId, video);
        } catch (Exception e) {
            // An exception from creating the worker, setting the listener or starting the load
            // skips the cache, so a later load() tries again; the listener gets code 101 and a
            // null handler.
            Log.e(TAG, e.getMessage());
            if (listener != null) {
                listener.onAdDidLoad(3, callFrom, xiaomiApi.getSDKChannel(), slotId, 101,
                        "加载失败:" + e.getMessage(), null);
            }
        }
    }
}
