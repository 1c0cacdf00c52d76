/*
 * Routes the game's ad calls to per-channel IAD objects held in a map keyed by channel name, in
 * one process-wide instance. initParams creates channels by reflection from their key and hands
 * every held channel the params; onAppCreate and initWithActivity record the context and main
 * activity and forward only to channels held at that moment, so calls made before initParams reach
 * no channel. loadAd checks the channel and slot, builds an ADCell and lets the channel load
 * through it, falling back to the typed load methods when the channel declines.
 */
package com.kwai.allin.ad;

import android.app.Activity;
import android.content.Context;

import com.kwai.allin.ad.base.IAD;
import com.kwai.allin.ad.base.Log;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Entry of the ad module. Holds one IAD per channel, keyed by channel name, and hands the game's
 * calls on to them.
 */
public class ADApi {

    private static final String TAG = "ADApi";
    /**
     * Prefix of the class name a channel key maps to in initParams.
     */
    private static final String CHANNEL_PACKAGE = "com.kwai.allin.ad.api.";

    /**
     * Created eagerly, so every getApi() caller shares the same channels, context and activity.
     */
    private static final ADApi sApi = new ADApi();

    /**
     * Concurrent map, so a channel can be added in initParams while another thread iterates the
     * values.
     */
    private final Map<String, IAD> mAds = new ConcurrentHashMap<>();
    private Context mContext;
    private Activity mMainActivity;
    private boolean mDebug;

    private ADApi() {
    }

    public static ADApi getApi() {
        return sApi;
    }

    public Context getContext() {
        return mContext;
    }

    public Activity getMainActivity() {
        return mMainActivity;
    }

    public boolean getDebug() {
        return mDebug;
    }

    public void setDebug(boolean debug) {
        mDebug = debug;
    }

    public void onAppCreate(Context context) {
        // The application context is kept rather than the passed one; where getApplicationContext
        // returns null the argument itself is kept.
        Context app = context.getApplicationContext();
        mContext = app != null ? app : context;
        // Only channels already held are told; ones created later in initParams do not receive
        // this call from here.
        for (IAD iad : mAds.values()) {
            iad.onAppCreate(mContext);
        }
    }

    public void initWithActivity(Activity activity) {
        keepActivity(activity);
        for (IAD iad : mAds.values()) {
            iad.initWithActivity(activity);
        }
    }

    public void initWithActivity(Activity activity, String gameVersion) {
        keepActivity(activity);
        for (IAD iad : mAds.values()) {
            iad.initWithActivity(activity, gameVersion);
        }
    }

    private void keepActivity(Activity activity) {
        mMainActivity = activity;
        // Fills the context only if onAppCreate has not, so a context set by onAppCreate is kept.
        if (mContext == null) {
            mContext = activity.getApplicationContext();
        }
    }

    /**
     * Creates each channel not yet held ("xiaomi" gives XIAOMIApi), then passes the params to all.
     */
    public void initParams(Map<String, Param> params) {
        if (params == null) {
            return;
        }
        for (String key : params.keySet()) {
            // Null keys are skipped and a held key is not rebuilt, so calling initParams again
            // only adds new channels while existing ones keep their instance.
            if (key == null || mAds.containsKey(key)) {
                continue;
            }
            // For example the key "foo" gives CHANNEL_PACKAGE + "FOOApi"; toUpperCase uses the
            // default locale.
            String name = CHANNEL_PACKAGE + key.toUpperCase() + "Api";
            try {
                // The class needs a no-argument constructor; any failure, including a class of the
                // wrong type, is caught below and the key is left without a channel.
                IAD iad = (IAD) Class.forName(name).getDeclaredConstructor().newInstance();
                mAds.put(key, iad);
            } catch (Exception e) {
                Log.e(TAG, "create channel fail " + name + " " + e);
            }
        }
        // Every held channel, old and new, gets the whole map, not only its own entry.
        for (IAD iad : mAds.values()) {
            iad.initParams(params);
        }
    }

    /**
     * Loads an ad of type 0 banner, 1 interstitial, 2 video or 3 reward video on a channel.
     */
    public void loadAd(String channel, int type, int callFrom, String slotId, Map<String, Object> params, OnADListener listener) {
        // A null channel name counts as missing instead of being passed to the map, since
        // ConcurrentHashMap rejects null keys.
        IAD iad = channel == null ? null : mAds.get(channel);
        if (iad == null) {
            Log.e(TAG, "no channel " + channel);
            if (listener != null) {
                // Code 101 with a null handler; where the listener is null the failure is only
                // logged.
                listener.onAdDidLoad(type, callFrom, channel, slotId, 101, "load ad fail," + channel + " sdk init fail", null);
            }
            return;
        }
        // Code 102 where the channel rejects the slot id for this type; no ADCell is made.
        if (iad.checkSlotIdIllegal(slotId, type)) {
            if (listener != null) {
                listener.onAdDidLoad(type, callFrom, channel, slotId, 102, "illegal slot id", null);
            }
            return;
        }
        ADCell cell = new ADCell();
        cell.type = type;
        cell.channel = channel;
        cell.callFrom = callFrom;
        cell.slotId = slotId;
        cell.params = params;
        cell.listener = listener;
        // The channel loads through the cell and answers the listener itself; false means it
        // leaves this type to the typed methods below.
        if (iad.loadAd(slotId, type, cell)) {
            return;
        }
        switch (type) {
            case 0:
                iad.loadBanner(callFrom, slotId, params, listener);
                break;
            case 1:
                iad.loadInterstitial(callFrom, slotId, params, listener);
                break;
            case 2:
                // For types 2 and 3 the listener must implement OnADVideoListener or
                // OnADRewardListener, or the cast throws ClassCastException.
                iad.loadVideo(callFrom, slotId, params, (OnADVideoListener) listener);
                break;
            case 3:
                iad.loadRewardVideo(callFrom, slotId, params, (OnADRewardListener) listener);
                break;
            // Any other type is only logged; the listener is not called.
            default:
                Log.e(TAG, "unknown ad type " + type);
                break;
        }
    }
}
