/*
 * Thin wrapper over android.util.Log for the ad module, plus report, which writes an event and its
 * params under one fixed tag.
 */
package com.kwai.allin.ad.base;

import java.util.Map;

/**
 * Ad module log, onto android.util.Log.
 */
public class Log {

    private static final String REPORT_TAG = "ADReport";

    public static void d(String tag, String msg) {
        // String.valueOf turns a null message into "null" before it reaches android.util.Log.
        android.util.Log.d(tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        android.util.Log.i(tag, String.valueOf(msg));
    }

    public static void v(String tag, String msg) {
        android.util.Log.v(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        android.util.Log.e(tag, String.valueOf(msg));
    }

    /**
     * Writes the event and its params as one log line.
     */
    public static void report(String event, Map<String, String> params) {
        // The map prints through its toString, so an event "show" with {slot=a} becomes the line
        // "show {slot=a}"; a null map prints as "null".
        android.util.Log.i(REPORT_TAG, event + " " + params);
    }
}
