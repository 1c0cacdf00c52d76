package com.kwai.opensdk.allin.internal.view.web.page;

import android.app.Activity;
import android.content.Intent;

/**
 * The page used when the activity is started with a game webview id.
 */
public class GameWebPageView extends WebPageView {

    public GameWebPageView(Activity activity, Intent intent) {
        super(activity, intent);
    }
}
