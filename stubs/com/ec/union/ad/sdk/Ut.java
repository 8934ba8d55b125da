/*
 * Stand-in for the host ad SDK's utility class (com.ec.union.ad.sdk.Ut), which loads this plug-in
 * and can't be had from a registry. Only the members that the plug-in calls, written from its
 * callers.
 */
package com.ec.union.ad.sdk;

import android.content.Context;
import android.util.Log;

public class Ut {

    private static final String TAG = "ECAd";

    /** The class of that name, or null when the loader can't load it. */
    public static Class getCls(ClassLoader loader, String className) {
        try {
            return Class.forName(className, false, loader);
        } catch (Throwable e) {
            return null;
        }
    }

    public static boolean isStringEmpty(String s) {
        return s == null || s.length() == 0;
    }

    /** The application's label. */
    public static String getAppName(Context context) {
        return String.valueOf(context.getApplicationInfo().loadLabel(context.getPackageManager()));
    }

    public static void logI(String msg) {
        Log.i(TAG, msg);
    }

    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** A drawable's id by name in the app's package, 0 when there is none. */
    public static int getDrawableId(Context context, String name) {
        return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
    }
}
