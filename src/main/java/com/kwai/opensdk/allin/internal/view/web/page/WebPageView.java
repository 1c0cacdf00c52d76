package com.kwai.opensdk.allin.internal.view.web.page;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * A WebView filling the page, loading the intent's "extra_url".
 */
public class WebPageView extends WebViewRootView {

    protected final Activity activity;
    protected final WebView webView;

    public WebPageView(Activity activity, Intent intent) {
        super(activity);
        this.activity = activity;
        webView = new WebView(activity);
        // Links open in this WebView, so back can go through its history.
        webView.setWebViewClient(new WebViewClient());
        addView(webView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        String url = intent != null ? intent.getStringExtra("extra_url") : null;
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
    }

    /**
     * Back in the page's history, else closes the activity.
     */
    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            activity.finish();
        }
    }

    @Override
    public void onDestroy() {
        webView.destroy();
    }
}
