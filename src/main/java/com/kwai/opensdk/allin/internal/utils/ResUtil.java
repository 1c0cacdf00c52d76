/*
 * The three public lookups share one helper, which passes the context's own package name to
 * getIdentifier.
 */
package com.kwai.opensdk.allin.internal.utils;

import android.content.Context;

/**
 * Resources looked up by name in the app's package.
 */
public class ResUtil {

    public static int getLayout(Context context, String name) {
        return getIdentifier(context, name, "layout");
    }

    public static int getId(Context context, String name) {
        return getIdentifier(context, name, "id");
    }

    public static String getString(Context context, String name) {
        return context.getString(getIdentifier(context, name, "string"));
    }

    /**
     * getIdentifier returns 0 when nothing matches. getLayout and getId then return 0, and
     * getString passes 0 to Context.getString, which throws Resources.NotFoundException.
     */
    private static int getIdentifier(Context context, String name, String type) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
