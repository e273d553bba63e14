package com.obvanix.sdk.channel.platform.core.impl.platformPlugin;

import android.app.Activity;

import com.obvanix.sdk.mbi.manager.MBILogManager;
import com.obvanix.sdk.mbi.manager.MBIServiceManager;

/** Third-party plugins of the login chain; this build has only the MBI login event. */
public class PDThirdPluginManager {
    private static final PDThirdPluginManager instance = new PDThirdPluginManager();

    public static PDThirdPluginManager getInstance() {
        return instance;
    }

    public void login(Activity activity, boolean auto) {
        MBILogManager.printGameEventLog(MBIServiceManager.getContext(), "login", "auto=" + auto);
    }
}
