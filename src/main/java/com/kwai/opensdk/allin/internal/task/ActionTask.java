/*
 * Runs on the main looper after its delay, or at once through onImmediateStart. It takes itself
 * out of TaskDespatchManager's queue before doing anything. Without a usable custom-UI delegate,
 * it looks up an overlay host on the last activity held by ActivityLifeCycleManager and reuses it,
 * building a host only when none is found.
 */
package com.kwai.opensdk.allin.internal.task;

import android.app.Activity;
import android.content.Intent;

import com.kwai.opensdk.allin.internal.addiction.AddictionTipOverlay;
import com.kwai.opensdk.allin.internal.addiction.AntiAddictionHostingManager;
import com.kwai.opensdk.allin.internal.addiction.OverlayHost;
import com.kwai.opensdk.allin.internal.manager.ActivityLifeCycleManager;
import com.kwai.opensdk.allin.internal.manager.TaskDespatchManager;

/**
 * Shows a hosted anti-addiction tip, or with custom UI asks the game's delegate to log out.
 */
public class ActionTask extends TaskDespatchManager.Task {

    /** Carries "extra_tip_info" and "extra_can_close". */
    private final Intent intent;

    public ActionTask(Intent intent, long delay) {
        super(delay);
        this.intent = intent;
    }

    @Override
    public void run() {
        // Removing first keeps the queue to tasks still waiting, whether this run came from the
        // delayed post or from onImmediateStart.
        TaskDespatchManager.removeTask(this);
        // Both checks are needed: with custom UI on but no delegate registered, control falls
        // through to the overlay path.
        if (AntiAddictionHostingManager.isCustomUiEnabled() && AntiAddictionHostingManager.getDelegate() != null) {
            AntiAddictionHostingManager.getDelegate().forceLogout();
            return;
        }
        // The activity may be null if none was ever set; it is passed as it is to both find and
        // create.
        Activity activity = ActivityLifeCycleManager.getInstance().getLastActivity();
        OverlayHost host = OverlayHost.find(activity);
        if (host == null) {
            host = OverlayHost.create(activity);
        }
        host.push(new AddictionTipOverlay(activity, intent));
    }

    /**
     * Cancels the pending post and runs now.
     */
    public void onImmediateStart() {
        // Removing the pending callback first stops the delayed post from running the task a
        // second time later.
        handler.removeCallbacks(this);
        run();
    }
}
