package com.xiaomi.gamecenter.sdk;

import android.app.Activity;

import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;

import java.util.List;

/**
 * Test-only access to the Xiaomi game SDK stand-in: the one place that may make billing pay.
 */
public class MiTestSupport {

    /** Back to not initialised, and billing answering unpaid. */
    public static void reset() {
        MiCommplatform.getInstance().appInfo = null;
        MiCommplatform.getInstance().mainActivity = null;
        payWith(-18004, null);
    }

    /** Billing answers code for every order, and keeps each order in orders where given. */
    public static void payWith(final int code, final List<MiBuyInfo> orders) {
        MiCommplatform.billing = buyInfo -> {
            if (orders != null) {
                orders.add(buyInfo);
            }
            return code;
        };
    }

    public static Activity mainActivity() {
        return MiCommplatform.getInstance().mainActivity;
    }
}
