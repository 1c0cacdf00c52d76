/*
 * Forwards to android.util.Log at debug, verbose and error level; String.valueOf turns a null
 * message into the text "null".
 */
package com.kwai.opensdk.allin.internal.log;

import android.util.Log;

public class Flog {

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void v(String tag, String msg) {
        Log.v(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
