// Stand-in for the Xiaomi ad SDK (Mimo), not the real one.
package com.xiaomi.ad.common;

public class MimoSdkConfig {

    private static final String VERSION = "0.0.0-standin";

    public static String getCurrentVersionString() {
        return VERSION;
    }
}
