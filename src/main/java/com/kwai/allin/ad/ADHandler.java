/*
 * Base for the object a channel hands back with a loaded ad, carrying its slot, channel, caller
 * and type; subclasses supply showImpl, and the hidden and dismiss hooks do nothing unless
 * overridden.
 */
package com.kwai.allin.ad;

import android.app.Activity;

import java.util.Map;

/**
 * Handle the game gets with a loaded ad, to show it.
 */
public abstract class ADHandler {

    protected String mSlotId;
    protected String mChannel;
    protected int mFrom;
    protected int mType;

    public ADHandler(String slotId, String channel, int from, int type) {
        mSlotId = slotId;
        mChannel = channel;
        mFrom = from;
        mType = type;
    }

    /**
     * Copies the cell's fields, so a handler built from an ADCell reports the slot and type the
     * load used.
     */
    public ADHandler(ADCell cell) {
        this(cell.slotId, cell.channel, cell.callFrom, cell.type);
    }

    public String getSlotId() {
        return mSlotId;
    }

    public void show(Activity activity, Map<String, String> ext) {
        showImpl(activity, ext);
    }

    protected abstract void showImpl(Activity activity, Map<String, String> ext);

    public boolean isHidden() {
        return false;
    }

    public void setHidden(boolean hidden) {
    }

    public void dismiss() {
    }
}
