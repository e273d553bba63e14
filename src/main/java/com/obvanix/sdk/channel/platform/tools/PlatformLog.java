/*
 * Logs under one tag; debug lines print only after setDebug(true), error lines always.
 */
package com.obvanix.sdk.channel.platform.tools;

import android.util.Log;

public class PlatformLog {
    private static final String TAG = "PDPlatform";
    private static boolean debug = false;

    public static void setDebug(boolean on) {
        debug = on;
    }

    public static void d(String msg) {
        if (debug) {
            Log.d(TAG, msg);
        }
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }
}
