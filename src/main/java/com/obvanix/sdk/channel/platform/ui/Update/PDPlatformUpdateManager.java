/*
 * Starts the forced-update check by sending the installed versionCode to the server. It also holds
 * the helpers the update classes share: reading the versionCode and detecting the store client.
 */
package com.obvanix.sdk.channel.platform.ui.Update;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import com.obvanix.sdk.channel.platform.network.core.network.NetworkClient;
import com.obvanix.sdk.channel.platform.tools.PlatformLog;

/**
 * Forced update: asks the platform server for the lowest allowed version; UpdateVersionCallBack
 * handles the answer.
 */
public class PDPlatformUpdateManager {

    public void doHotFix(Activity activity) {
        NetworkClient.requestVersion(versionCode(activity), new UpdateVersionCallBack(this, activity));
    }

    /** The app's versionCode, or -1 when it can't be read. */
    static long versionCode(Context context) {
        // A failed lookup yields -1, which is below any non-negative lowest version, so the check
        // then shows the update dialog.
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            PlatformLog.e("versionCode: " + e);
            return -1;
        }
    }

    /** Is the TapTap client installed. */
    static boolean isTapTapInstalled(PDPlatformUpdateManager manager, Context context) {
        // Only detects the client: a successful package lookup counts as installed, and the
        // returned info is discarded.
        try {
            context.getPackageManager().getPackageInfo("com.taptap", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
