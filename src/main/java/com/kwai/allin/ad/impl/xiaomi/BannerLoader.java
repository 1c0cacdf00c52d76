/*
 * Loads one banner for a slot through the Mimo SDK. load() creates an empty FrameLayout, obtains a
 * banner worker bound to it and starts loadAndShow. It then stores a HolderBanner in the api's
 * banner map for showBannerAd to attach later. SDK callbacks forward load, show, click and close
 * events to the game's listener, passing a BannerADHandler on success. A failure, whether thrown
 * during setup or reported by onAdFailed, reaches the listener as code 101 with no handler.
 */
package com.kwai.allin.ad.impl.xiaomi;

import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.kwai.allin.ad.ADApi;
import com.kwai.allin.ad.OnADListener;
import com.kwai.allin.ad.Position;
import com.kwai.allin.ad.api.XIAOMIApi;
import com.kwai.allin.ad.base.Log;
import com.miui.zeus.mimo.sdk.ad.AdWorkerFactory;
import com.miui.zeus.mimo.sdk.ad.IAdWorker;
import com.miui.zeus.mimo.sdk.listener.MimoAdListener;
import com.xiaomi.ad.common.pojo.AdType;

import java.util.Map;

public class BannerLoader
{

    private final static String TAG = "XIAOMIBannerLoader";
    int callFrom;

    String slotId;
    OnADListener listener;
    Map<String, Object> params;
    XIAOMIApi xiaomiApi;
    /**
     * Set only by onAdLoaded on this same loader instance. Together with a stored holder, it lets
     * load() report success without a new SDK request.
     */
    private boolean mReady;

    public BannerLoader(XIAOMIApi xiaomiApi, int callFrom, String slotId, Map<String, Object> params, OnADListener listener)
    {
        this.xiaomiApi = xiaomiApi;
        this.callFrom = callFrom;
        this.slotId = slotId;
        this.params = params;
        this.listener = listener;
    }


    public void load()
    {
        // Position precedence: the call's params first, then the channel config, then a default
        // Position.
        final Position position = BannerUtils.getPosition(params, XIAOMIApi.getParam());

        // Created up front so the early-return path and onAdLoaded hand out this same handler.
        // Type 0 is the banner code.
        final BannerADHandler handler = new BannerADHandler(xiaomiApi, slotId, xiaomiApi.getSDKChannel(), callFrom, 0);

        HolderBanner holderBanner = xiaomiApi.getBannerMap().get(slotId);
        if (holderBanner != null && mReady)
        {
            if (listener != null)
            {
                listener.onAdDidLoad(0, callFrom, xiaomiApi.getSDKChannel(), slotId, 0, "success", handler);
            }
            Log.v(TAG, " has temp banner so call on adDidLoad");
            return;
        }
        try
        {

            final FrameLayout viewGroup = new FrameLayout(ADApi.getApi().getContext());
            IAdWorker bannerAd = AdWorkerFactory.getAdWorker(ADApi.getApi().getContext(), viewGroup, new MimoAdListener() {
                @Override
                public void onStimulateSuccess() {

                }

                @Override
                public void onAdPresent() {
                    if (listener != null)
                    {
                        listener.onAdDidShow(0, callFrom, xiaomiApi.getSDKChannel(), slotId);
                    }
                }

                @Override
                public void onAdClick() {
                    Log.v(TAG, "bannbr onADClick");
                    if (listener != null)
                    {
                        listener.onAdDidClick(0, callFrom, xiaomiApi.getSDKChannel(), slotId);
                    }
                }

                @Override
                public void onAdDismissed() {
                    Log.v(TAG, " banner dismiss");
                    if (listener != null)
                    {
                        listener.onAdDidClose(0, callFrom, xiaomiApi.getSDKChannel(), slotId);
                    }
                    // Removes the banner view from wherever showBannerView attached it, so a
                    // closed banner leaves nothing on screen.
                    ViewGroup parent = (ViewGroup) viewGroup.getParent();
                    if (parent != null)
                    {
                        parent.removeView(viewGroup);
                    }
                }

                @Override
                public void onAdFailed(String msg) {
                    Log.e(TAG, "banner  ready fail " + msg);
                    if (listener != null)
                    {
                        listener.onAdDidLoad(0, callFrom, xiaomiApi.getSDKChannel(), slotId, 101, "banner ad onADFailToLoad " + msg, null);
                    }
                    // A failed load drops its own holder, so a later show for this slot finds nothing
                    // unless a later load for the slot has stored a holder of its own.
                    HolderBanner holder = xiaomiApi.getBannerMap().get(slotId);
                    if (holder != null && holder.getFrameLayout() == viewGroup)
                    {
                        xiaomiApi.getBannerMap().remove(slotId, holder);
                    }
                }

                @Override
                public void onAdLoaded(int size) {
                    Log.v(TAG, "banner ad ready");
                    mReady = true;
                    if (listener != null)
                    {
                        listener.onAdDidLoad(0, callFrom, xiaomiApi.getSDKChannel(), slotId, 0, "success", handler);
                    }
                }
            }, AdType.AD_BANNER);
            bannerAd.loadAndShow(slotId);
            // The holder goes into the map after the request starts, replacing any earlier holder
            // for the same slot id.
            holderBanner = new HolderBanner(position, slotId, callFrom, viewGroup, bannerAd, listener);
            xiaomiApi.getBannerMap().put(slotId, holderBanner);
            // Reached only when the worker, the request and the holder were all set up without
            // throwing.
            Statistics.reportLoadStart(slotId, 0, callFrom);
        }
        catch (Exception e)
        {
            // Catches any exception while building the worker or starting the load. If the throw
            // happens before put, no holder is stored.
            Log.e(TAG, e.getMessage());
            if (listener != null)
            {
                listener.onAdDidLoad(0, callFrom, xiaomiApi.getSDKChannel(), slotId, 101, "load banner ad fail,exception:" + e.getMessage(), null);
            }
        }

    }
}
