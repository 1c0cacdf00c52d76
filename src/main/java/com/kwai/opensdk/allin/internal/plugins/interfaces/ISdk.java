package com.kwai.opensdk.allin.internal.plugins.interfaces;

import android.app.Application;

import com.kwai.opensdk.allin.client.listener.AllInExitListener;

/**
 * The channel's init and exit.
 */
public interface ISdk {

    String getChannel();

    String getVersion();

    void initSDK(Application application);

    /**
     * True when the SDK itself hosts anti-addiction (tips from the server) for this channel.
     */
    boolean needHostingAddictionByAllIn();

    /**
     * Returns false when the channel does not handle exit, so the SDK answers the listener.
     */
    boolean onExit(AllInExitListener listener);

    void onInit();
}
