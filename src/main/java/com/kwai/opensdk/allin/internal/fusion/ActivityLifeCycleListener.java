package com.kwai.opensdk.allin.internal.fusion;

import android.app.Activity;

/**
 * Told by GlobalData when an activity of the app is created or destroyed.
 */
public interface ActivityLifeCycleListener {

    void onCreate(Activity activity);

    void onDestroy(Activity activity);
}
