/*
 * Exit button of the forced-update dialog: it closes the game's activity, so the player cannot go
 * on with the old version.
 */
package com.obvanix.sdk.channel.platform.ui.Update;

import android.app.Activity;
import android.content.DialogInterface;

import com.obvanix.sdk.channel.platform.tools.PlatformLog;

class UpdateExitListener implements DialogInterface.OnClickListener {
    /**
     * Gives access to the version callback's context, which is the activity to finish.
     */
    final UpdateDialogRunnable dialog;

    UpdateExitListener(UpdateDialogRunnable dialog) {
        this.dialog = dialog;
    }

    public void onClick(DialogInterface dialog, int which) {
        // Finishes the Activity passed as the context, so that context must be an Activity or the
        // cast fails.
        PlatformLog.d("玩家点击退出");
        ((Activity) this.dialog.versionCallBack.context).finish();
    }
}
