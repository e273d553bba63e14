/*
 * Receives the server's lowest allowed version and compares it with the installed versionCode.
 * When the app is older, it posts the update dialog to the activity's UI thread. Errors are only
 * logged, so a failed check lets the game go on.
 */
package com.obvanix.sdk.channel.platform.ui.Update;

import android.app.Activity;
import android.content.Context;

import com.obvanix.sdk.channel.platform.network.core.network.callback.OnNetworkCallBack;
import com.obvanix.sdk.channel.platform.network.core.network.core.error.HandleError;
import com.obvanix.sdk.channel.platform.network.core.network.core.status.HandleStatus;
import com.obvanix.sdk.channel.platform.tools.PlatformLog;

/** The version answer: below the lowest allowed version, the update dialog is shown. */
class UpdateVersionCallBack implements OnNetworkCallBack<Integer, String> {
    final PDPlatformUpdateManager manager;
    final Context context;

    UpdateVersionCallBack(PDPlatformUpdateManager manager, Context context) {
        this.manager = manager;
        this.context = context;
    }

    public void onHandlerResult(Object[] objects, HandleStatus handleStatus, Integer lowestVersion) {
        long versionCode = PDPlatformUpdateManager.versionCode(context);
        PlatformLog.d("版本检查 versionCode=" + versionCode + " lowest=" + lowestVersion);
        // Example: installed 12 with lowest 15 shows the dialog, while 15 or higher does nothing.
        // The cast needs the context to be an Activity, which is what doHotFix passes.
        if (versionCode < lowestVersion) {
            ((Activity) context).runOnUiThread(new UpdateDialogRunnable(this));
        }
    }

    public void onHandlerError(Object[] objects, HandleStatus handleStatus, String errorResult, HandleError handleError) {
        PlatformLog.e("版本检查失败: " + errorResult);
    }

    public void onHandlerFinish(Object[] objects, HandleStatus handleStatus) {
    }
}
