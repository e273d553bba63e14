package com.obvanix.sdk.mbi.manager;

import android.content.Context;

public class MBIServiceManager {
    private static Context context;

    public static void init(Context context) {
        Context app = context.getApplicationContext();
        MBIServiceManager.context = app != null ? app : context;
    }

    public static Context getContext() {
        return context;
    }
}
