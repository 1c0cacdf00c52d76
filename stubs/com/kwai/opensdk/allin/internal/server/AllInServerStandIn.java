package com.kwai.opensdk.allin.internal.server;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the SDK's server, which is not rebuilt here. It answers the login check with the
 * channel's user data echoed back, the AB config a run set with setAbConfig under "ab_config", and,
 * where a run set one with setAddictionTip, an anti-addiction tip under "addiction"
 * {"tip", "can_close", "delay"}. reset() forgets what a run set.
 */
public class AllInServerStandIn {

    private static final Map<String, Object> abConfig = new LinkedHashMap<>();
    private static boolean hasAddictionTip;
    private static String addictionTip;
    private static boolean addictionCanClose;
    private static long addictionDelay;

    public static void setAbConfig(String key, Object value) {
        abConfig.put(key, value);
    }

    public static void setAddictionTip(String tip, boolean canClose, long delayMs) {
        hasAddictionTip = true;
        addictionTip = tip;
        addictionCanClose = canClose;
        addictionDelay = delayMs;
    }

    public static void reset() {
        abConfig.clear();
        hasAddictionTip = false;
        addictionTip = null;
        addictionCanClose = false;
        addictionDelay = 0;
    }

    /**
     * data is the channel's user data as a JSON object; the answer is a JSON object.
     */
    public static String checkUserInfo(String channel, String data) {
        try {
            JSONObject answer = new JSONObject(data);
            JSONObject ab = new JSONObject();
            for (Map.Entry<String, Object> entry : abConfig.entrySet()) {
                ab.put(entry.getKey(), entry.getValue());
            }
            answer.put("ab_config", ab);
            if (hasAddictionTip) {
                JSONObject addiction = new JSONObject();
                addiction.put("tip", addictionTip);
                addiction.put("can_close", addictionCanClose);
                addiction.put("delay", addictionDelay);
                answer.put("addiction", addiction);
            }
            return answer.toString();
        } catch (JSONException e) {
            throw new IllegalArgumentException("user data is not a JSON object: " + data, e);
        }
    }
}
