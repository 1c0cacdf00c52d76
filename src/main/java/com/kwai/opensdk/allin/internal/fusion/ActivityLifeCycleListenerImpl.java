/*
 * Implements both lifecycle callbacks with empty bodies, so neither creating nor destroying an
 * activity triggers any work.
 */
package com.kwai.opensdk.allin.internal.fusion;

import android.app.Activity;

public class ActivityLifeCycleListenerImpl implements ActivityLifeCycleListener {

    @Override
    public void onCreate(Activity activity) {
    }

    @Override
    public void onDestroy(Activity activity) {
    }
}
