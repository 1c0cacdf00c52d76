/*
 * Base class for pages shown inside an OverlayHost. It holds a weak reference to its activity,
 * keeps an attached flag that attach sets and detach clears, and provides empty hooks for intents
 * and results. dismiss acts globally: it closes every registered host, not only the one holding
 * this page.
 */
package com.kwai.opensdk.allin.internal.addiction;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import java.lang.ref.WeakReference;
import java.util.Map;

public abstract class OverlayPage {

    private WeakReference<Activity> activityRef;
    protected boolean attached;
    private int requestCode   ;
    private int resultCode    ;
    private Intent resultData    = null;


    public OverlayPage(Activity activity, Intent intent) {
        activityRef = new WeakReference<>(activity);
    }

    public abstract View createView();

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    public void attach(Activity activity) {
        attached = true;
    }

    public void handleIntent(Intent intent) {

    }

    public void dismiss() {
        Map<WeakReference<Activity>, OverlayHost> map = OverlayHost.getHosts();
        // Before each host is closed, its top page receives onActivityResult with this page's
        // stored codes and data. Nothing in this class assigns them, so they are 0, 0 and null
        // unless a subclass sets them.
        for(Map.Entry<WeakReference<Activity>, OverlayHost> entry : map.entrySet()){
            OverlayPage page = entry.getValue().getTopOverlay();
            if (page != null) {
                page.onActivityResult(requestCode, resultCode, resultData);
            }
            if(map!=null){
                entry.getValue().closeAll();
            }
		}
        // Clearing the map after the loop leaves no registered hosts, so hasHosts then returns
        // false.
        map.clear();
    }

    public void onNewIntent(Intent intent) {
    }

    public void detach() {
        attached = false;
    }

    public Activity getActivity() {
        return activityRef.get();
    }
}
