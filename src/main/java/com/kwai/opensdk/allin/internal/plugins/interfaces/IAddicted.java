package com.kwai.opensdk.allin.internal.plugins.interfaces;

import com.kwai.opensdk.allin.client.listener.AllInAntiAddictDelegate;

/**
 * A channel's own anti-addiction, used when the SDK does not host it.
 */
public interface IAddicted {

    void syncAntiAddictStatus();

    void registerAntiAddictDelegate(AllInAntiAddictDelegate delegate);

    void enableCustomUI(boolean enable);
}
