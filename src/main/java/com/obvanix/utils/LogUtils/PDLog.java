/*
 * Thin wrapper over android.util.Log with a fixed tag. String.valueOf turns a null message into
 * the text null.
 */
package com.obvanix.utils.LogUtils;

import android.util.Log;

public class PDLog {
    private static final String TAG = "PDLog";

    public static void i(String msg) { Log.i(TAG, String.valueOf(msg)); }

    public static void e(String msg) { Log.e(TAG, String.valueOf(msg)); }

    public static void e(Throwable t) { Log.e(TAG, String.valueOf(t), t); }
}
