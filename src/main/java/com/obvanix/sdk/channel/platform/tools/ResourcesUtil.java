package com.obvanix.sdk.channel.platform.tools;

import android.content.Context;

import com.obvanix.sdk.mbi.manager.MBIServiceManager;

public class ResourcesUtil {
    /** The id of the string resource with that name; 0 when there is none. */
    public static int getString(String name) {
        Context context = MBIServiceManager.getContext();
        return context.getResources().getIdentifier(name, "string", context.getPackageName());
    }
}
