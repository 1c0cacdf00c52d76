/*
 * Full-screen activity that hosts a web page view and passes that view its lifecycle, back-key,
 * configuration, activity-result and permission events. onCreate picks the view type from an
 * intent extra and installs it as the whole content. It then registers a keyboard-visibility
 * listener that forwards changes to the same view. rootView is assigned in onCreate, and every
 * other callback here dereferences it, so it must be set before any of them run.
 */
package com.kwai.opensdk.allin.internal.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.kwai.opensdk.allin.internal.utils.AndroidBug5497Workaround;
import com.kwai.opensdk.allin.internal.view.web.page.GameWebPageView;
import com.kwai.opensdk.allin.internal.view.web.page.WebPageView;
import com.kwai.opensdk.allin.internal.view.web.page.WebViewRootView;

/**
 * Lib内部用于加载h5地址的页面
 */
public class AllInWebViewActivity extends Activity { // NO_UCD

    private static final String TAG = "AllInWebViewActivity";

    private WebViewRootView rootView;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        rootView.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // super is not called, so the view alone handles back presses, whether that means
        // navigating inside the page or closing the screen.
        rootView.onBackPressed();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        rootView.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView below, because the framework
        // rejects feature requests once content has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);             //取消 title bar
        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // A missing intent, missing extras or an extra of 0 leaves the id at 0 and selects
        // WebPageView. Any non-zero value, for example 1, selects GameWebPageView.
        int gameWebviewId = 0;
        if (getIntent() != null && getIntent().getExtras() != null) {
            gameWebviewId = getIntent().getExtras().getInt("game_webview_id");
        }
        if (gameWebviewId == 0) {
            rootView = new WebPageView(this, getIntent());
        } else {
            rootView = new GameWebPageView(this, getIntent());
        }

        setContentView(rootView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        AndroidBug5497Workaround.assistActivity(this, new AndroidBug5497Workaround.KeyBoardVisibleListener() {
            @Override
            public void onChange(boolean visible) {
                // The listener reads the field at each callback, so it always reaches the view
                // created above.
                rootView.onKeyboardVisibilityChanged(visible);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        rootView.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        rootView.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
