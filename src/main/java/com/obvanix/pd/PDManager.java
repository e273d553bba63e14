/*
 * Process-wide holder for the PD SDK's context and server settings. PdChannel.init fills it, and
 * the login screen, the WeChat entry code, the HTTP requests and the account database read it
 * afterwards.
 */
package com.obvanix.pd;

import android.content.Context;

/** Holds the PD SDK's context and server settings, given by the PD channel at init. */
public class PDManager {
    /**
     * Eagerly created, so getInstance never returns null, although its fields stay null until
     * init.
     */
    private static final PDManager instance = new PDManager();
    private Context context;
    private final PdInfo pdInfo = new PdInfo();

    public static PDManager getInstance() { return instance; }

    public void init(Context context, String wxKey, String pdUrl, String wxApiUrl) {
        // Keeping the application context means the stored context stays valid after the activity
        // passed to init is gone.
        this.context = context.getApplicationContext();
        pdInfo.wxKey = wxKey;
        pdInfo.pdUrl = pdUrl;
        pdInfo.wxApiUrl = wxApiUrl;
    }

    public Context getContext() { return context; }

    public PdInfo getPdInfo() { return pdInfo; }

    /**
     * Its fields are written only by PDManager.init, so every getter returns null before that
     * call.
     */
    public static class PdInfo {
        private String wxKey;
        private String pdUrl;
        private String wxApiUrl;

        public String getWxKey() { return wxKey; }
        public String getPdUrl() { return pdUrl; }
        public String getWxApiUrl() { return wxApiUrl; }
    }
}
