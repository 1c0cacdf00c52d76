/*
 * Holds one loaded banner. It keeps the FrameLayout handed to the SDK worker, the worker itself,
 * the placement Position, the listener and call origin, and the container the view is later
 * attached to.
 */
package com.kwai.allin.ad.impl.xiaomi;

import android.widget.FrameLayout;

import com.kwai.allin.ad.OnADListener;
import com.kwai.allin.ad.Position;
import com.miui.zeus.mimo.sdk.ad.IAdWorker;

public class HolderBanner {

    private Position position;
    private String slotId;
    private FrameLayout frameLayout;
    /**
     * Keeping the worker here keeps it reachable for as long as the holder stays in the map or in
     * a handler.
     */
    private IAdWorker adWorker;
    private OnADListener onADListener;
    /**
     * Null until showBannerView attaches the view. BannerADHandler treats null as hidden, and
     * removeBannerView skips the removal.
     */
    private FrameLayout container;
    private int callFrom;

    /**
     * The container is not a constructor argument; only showBannerView sets it.
     */
    public HolderBanner(Position position, String slotId, int callFrom, FrameLayout frameLayout, IAdWorker adWorker,OnADListener onADListener) {
        this.position = position;
        this.slotId = slotId;
        this.frameLayout =frameLayout;
        this.adWorker = adWorker;
        this.onADListener = onADListener;
        this.callFrom=callFrom;
    }

    public IAdWorker getAdWorker()
    {
        return adWorker;
    }

    public int getCallFrom() {
        return callFrom;
    }

    public Position getPosition() {
        return position;
    }

    public String getSlotId() {
        return slotId;
    }

    public FrameLayout getFrameLayout() {
        return frameLayout;
    }

    public OnADListener getOnADListener() {
        return onADListener;
    }

    public FrameLayout getContainer() {
        return container;
    }

    public void setContainer(FrameLayout container) {
        this.container = container;
    }
}
