/*
 * Per-activity container that dims the screen and stacks overlay pages over the activity's decor
 * view. A static map records each host created through create. find looks a host up by activity
 * equality, and closeAll detaches the pages, removes their views and unregisters the host. Pages
 * sit in a list whose last entry is the top, and push moves a page there and adds its view. The
 * container starts hidden and becomes visible once a page is shown.
 */
package com.kwai.opensdk.allin.internal.addiction;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 浮层容器
 */
public class OverlayHost {

    /**
     * Keyed by the WeakReference objects themselves, so looking up an activity requires the linear
     * scan in find. Entries whose activity has been collected are skipped there.
     */
    private static Map<WeakReference<Activity>, OverlayHost> hosts = new ConcurrentHashMap<>();

    private WeakReference<Activity> activityRef;
    private final FrameLayout container;
    private List<OverlayPage> overlays = new ArrayList<>();

    public OverlayHost(Activity activity) {
        activityRef = new WeakReference<Activity>(activity);
        container = new FrameLayout(activity);
        // Half-transparent black backdrop drawn behind the pages.
        container.setBackgroundColor(Color.parseColor("#88000000"));
        container.setOnClickListener(clickListener);
        container.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        container.setVisibility(View.GONE);
        // The container is added to the window right away, so the activity must still be alive
        // when a host is constructed.
        attachToWindow();
    }

    public static OverlayHost create(Activity activity) {
        OverlayHost host = new OverlayHost(activity);
        // Only hosts built through create enter the map and are seen by find, hasHosts and
        // OverlayPage.dismiss.
        hosts.put(host.activityRef, host);
        return host;
    }

    public static Map<WeakReference<Activity>, OverlayHost> getHosts(){
        return hosts;
    }

    public static OverlayHost find(Activity activity) {
		for(Map.Entry<WeakReference<Activity>, OverlayHost> entry : hosts.entrySet()){
            if (entry != null && entry.getKey() != null && entry.getKey().get() != null
                    && activity.equals(entry.getKey().get())) {
                return entry.getValue();
            }
        }
        return null;
    }

    public static boolean hasHosts() {
        return hosts.size()>0;
    }

    private void unregister() {
        detachFromWindow();
        hosts.remove(activityRef);
    }

    private FrameLayout.LayoutParams createLayoutParams() {
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.CENTER;
        return layoutParams;
    }

    public void push(OverlayPage overlayPage) {
        // Removing first keeps a page from appearing twice in the list; pushing a page that is
        // already there moves it to the end, the top position.
        overlays.remove(overlayPage);
        overlays.add(overlayPage);
        showTopOverlay();
        overlayPage.attach(activityRef.get());
    }

    public void attachToWindow() {
        ((ViewGroup) activityRef.get().getWindow().getDecorView()).addView(container);
    }

    public void detachFromWindow() {
        ViewGroup parent = (ViewGroup) container.getParent();
        if (parent != null) {
            parent.removeView(container);
        }
    }

    public void showTopOverlay() {
        if (overlays.size() > 0) {
            container.setVisibility(View.VISIBLE);
            OverlayPage topPage = overlays.get(overlays.size() - 1);
            if (topPage != null) {
                View view = topPage.createView();
                // Views are only added here. Views of earlier pages stay in the container beneath
                // the new one until closeAll removes them all.
                container.addView(view, createLayoutParams());
            }
        }
    }

    public OverlayPage getTopOverlay() {
        if (overlays.size() > 0) {
            return overlays.get(overlays.size() - 1);
        }
        return null;
    }

    public void closeAll() {
        for (OverlayPage page : overlays) {
            page.detach();
        }
        // Views are removed before unregister, which detaches the container from the window and
        // drops this host from the static map.
        container.removeAllViews();
        unregister();
        overlays.clear();
    }

    // Consumes clicks on the dimmed background so they don't reach the views below
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
        }
    };
}
