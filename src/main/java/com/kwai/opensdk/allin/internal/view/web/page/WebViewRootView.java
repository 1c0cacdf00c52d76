/*
 * An abstract FrameLayout base whose hooks have empty bodies, except onConfigurationChanged, which
 * only calls super. A subclass overrides just what it needs, as WebPageView does for back and
 * destroy.
 */
package com.kwai.opensdk.allin.internal.view.web.page;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.widget.FrameLayout;

/**
 * The content of AllInWebViewActivity, which hands it its lifecycle calls. The base does nothing
 * with them.
 */
public abstract class WebViewRootView extends FrameLayout {

    public WebViewRootView(Context context) {
        super(context);
    }

    /**
     * The signature matches Activity.onActivityResult, so the host can forward its arguments
     * unchanged.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onBackPressed() {
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    public void onDestroy() {
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    public void onKeyboardVisibilityChanged(boolean visible) {
    }
}
