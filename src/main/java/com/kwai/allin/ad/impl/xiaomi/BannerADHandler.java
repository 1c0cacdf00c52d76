/*
 * Handler given to the game once a banner loads. It shows the banner through XIAOMIApi and keeps
 * the holder it showed, so it can hide, reveal or remove that view later. When the game dismisses
 * the banner, it reports the close to the listener.
 */
package com.kwai.allin.ad.impl.xiaomi;

import android.app.Activity;
import android.view.View;

import com.kwai.allin.ad.ADHandler;
import com.kwai.allin.ad.api.XIAOMIApi;
import com.kwai.allin.ad.base.Log;

import java.util.Map;

public class BannerADHandler extends ADHandler
{

    HolderBanner mHolderBanner;
    XIAOMIApi mApi;

    public BannerADHandler(XIAOMIApi api, String logInfo, String channelInfo, int from, int type)
    {
        super(logInfo, channelInfo, from, type);
        mApi = api;
    }

    @Override
    protected void showImpl(Activity cx, Map<String, String> data)
    {
        // Read before showBannerAd removes the map entry, so afterwards this field is the
        // handler's only reference to the holder.
        mHolderBanner = mApi.getBannerMap().get(getSlotId());
        mApi.showBannerAd(getSlotId(), cx);
    }

    @Override
    public boolean isHidden()
    {
        // A banner that was never shown, or was already dismissed, counts as hidden.
        if (null == mHolderBanner)
        {
            return true;
        }
        if (mHolderBanner.getContainer() == null)
        {
            return true;
        }
        return mHolderBanner.getContainer().getVisibility() == View.GONE;
    }

    @Override
    public void setHidden(boolean hidden)
    {
        if (mHolderBanner != null && mHolderBanner.getContainer() != null)
        {
            mHolderBanner.getContainer().setVisibility(hidden ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    public void dismiss()
    {
        if (mHolderBanner != null)
        {
            Log.v(XIAOMIApi.CHANNEL, " banner dismiss by game");
            if (mHolderBanner.getOnADListener() != null)
            {
                mHolderBanner.getOnADListener().onAdDidClose(0, mFrom, mApi.getSDKChannel(), getSlotId());
            }
            // Detaches the view from its recorded container. Clearing the field makes a second
            // dismiss do nothing.
            BannerUtils.removeBannerView(mHolderBanner);
            mHolderBanner = null;
        }
    }
}
