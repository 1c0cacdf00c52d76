/*
 * Bundles what showInterstitialAd needs for one loaded interstitial. It keeps the SDK worker whose
 * readiness gates showing, and the FrameLayout attached full-screen just before show. It also
 * keeps the listener, slot id and call origin used to report a show that could not proceed.
 */
package com.kwai.allin.ad.impl.xiaomi;

import android.widget.FrameLayout;

import com.kwai.allin.ad.OnADListener;
import com.miui.zeus.mimo.sdk.ad.IAdWorker;

public class HolderInterstitial {

    private String slotId;
    private FrameLayout frameLayout;
    private IAdWorker worker;
    private OnADListener onADListener;
    private int callFrom;
    public HolderInterstitial(String slotId,int callFrom, FrameLayout frameLayout, IAdWorker worker, OnADListener onADListener) {
        this.slotId = slotId;
        this.frameLayout=frameLayout;
        this.callFrom=callFrom;
        this.worker = worker;
        this.onADListener = onADListener;
    }

    public String getSlotId() {
        return slotId;
    }

    public int getCallFrom() {
        return callFrom;
    }

    public IAdWorker getWorker() {
        return worker;
    }

    public OnADListener getOnADListener() {
        return onADListener;
    }

    public FrameLayout getFrameLayout() {
        return frameLayout;
    }
}
