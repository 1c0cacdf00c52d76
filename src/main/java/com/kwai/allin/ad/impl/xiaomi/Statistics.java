/*
 * Sends one "allin_sdk_ad_load_start" event through Log.report, tagged with the xiaomi product,
 * the slot id, and type and callFrom turned into strings.
 */
package com.kwai.allin.ad.impl.xiaomi;

import com.kwai.allin.ad.base.Log;

import java.util.HashMap;
import java.util.Map;

public class Statistics {
    public static void reportLoadStart(String slotId, int type, int callFrom) {
        Map<String, String> logParams = new HashMap<>();
        logParams.put("ad_product", "xiaomi");
        logParams.put("ad_slot", slotId);
        logParams.put("ad_type", "" + type);
        logParams.put("ad_source", "" + callFrom);
        Log.report("allin_sdk_ad_load_start", logParams);
    }
}
