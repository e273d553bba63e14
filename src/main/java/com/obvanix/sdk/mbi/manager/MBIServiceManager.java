/*
 * Keeps one application context for the MBI code; getContext returns null until init has run.
 */
package com.obvanix.sdk.mbi.manager;

import android.content.Context;

public class MBIServiceManager {
    private static Context context;

    public static void init(Context context) {
        MBIServiceManager.context = context.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }
}
