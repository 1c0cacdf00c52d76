/*
 * Holds what a loaded Mi reward video slot needs later: slot id, orientation at load time, SDK
 * worker, reward listener and caller tag. RewardADLoader builds one right after starting a load
 * and caches it in the API's reward map by slot id, where its presence makes later loads of that
 * slot report success at once.
 */
package com.kwai.allin.ad.impl.xiaomi;

import com.kwai.allin.ad.OnADRewardListener;
import com.miui.zeus.mimo.sdk.ad.IRewardVideoAdWorker;

public class HolderRewardVideo {
    private String slotId;
    /**
     * True only if ADApi's main activity was in landscape at load time; false also when there was
     * no main activity.
     */
    private boolean isLandscape;
    /**
     * As built by RewardADLoader, a worker whose load() has already been called.
     */
    private IRewardVideoAdWorker worker;
    private OnADRewardListener onADRewardListener;
    private int callFrom;

    public HolderRewardVideo(String slotId, boolean landscape, int callFrom, IRewardVideoAdWorker worker, OnADRewardListener onADRewardListener) {
        this.slotId = slotId;
        this.callFrom = callFrom;
        isLandscape = landscape;
        this.worker = worker;
        this.onADRewardListener = onADRewardListener;
    }

    public String getSlotId() {
        return slotId;
    }

    public void setSlotId(String slotId) {
        this.slotId = slotId;
    }

    public boolean isLandscape() {
        return isLandscape;
    }

    public void setLandscape(boolean landscape) {
        isLandscape = landscape;
    }

    public IRewardVideoAdWorker getWorker() {
        return worker;
    }

    public void setWorker(IRewardVideoAdWorker worker) {
        this.worker = worker;
    }

    public OnADRewardListener getOnADRewardListener() {
        return onADRewardListener;
    }

    public void setOnADRewardListener(OnADRewardListener onADRewardListener) {
        this.onADRewardListener = onADRewardListener;
    }

    public int getCallFrom() {
        return callFrom;
    }

    public void setCallFrom(int callFrom) {
        this.callFrom = callFrom;
    }
}
