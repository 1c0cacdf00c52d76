/*
 * Shows a Mi reward video by passing the slot id from its ADCell and the activity to
 * XIAOMIApi.showRewardVideoAd; ext is not used.
 */
package com.kwai.allin.ad.impl.xiaomi;

import android.app.Activity;

import com.kwai.allin.ad.ADCell;
import com.kwai.allin.ad.ADHandler;
import com.kwai.allin.ad.api.XIAOMIApi;

import java.util.Map;

public class RewardADHandler extends ADHandler {
    XIAOMIApi api;

    public RewardADHandler(XIAOMIApi api, ADCell adCell) {
        super(adCell);
        this.api = api;
    }

    @Override
    protected void showImpl(Activity from, Map<String, String> ext) {
        api.showRewardVideoAd(getSlotId(), from);
    }
}
