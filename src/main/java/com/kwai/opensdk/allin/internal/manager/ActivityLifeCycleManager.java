/*
 * A process-wide singleton with a single mutable field; whichever caller sets it last wins.
 */
package com.kwai.opensdk.allin.internal.manager;

import android.app.Activity;

/**
 * Holds the activity last created or resumed, set by GlobalData.
 */
public class ActivityLifeCycleManager {

    private static final ActivityLifeCycleManager instance = new ActivityLifeCycleManager();

    /**
     * Starts as null, so getLastActivity returns null until the first set. Only setLastActivity
     * changes it.
     */
    private Activity lastActivity;

    public static ActivityLifeCycleManager getInstance() {
        return instance;
    }

    public Activity getLastActivity() {
        return lastActivity;
    }

    public void setLastActivity(Activity lastActivity) {
        this.lastActivity = lastActivity;
    }
}
