/*
 * Handles the update button by opening the app's store page. It prefers the store client's deep
 * link, falls back to the web page, and always starts activities through the dialog's context.
 */
package com.obvanix.sdk.channel.platform.ui.Update;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.obvanix.sdk.channel.platform.tools.PlatformLog;

class UpdateButtonListener implements View.OnClickListener {
    /**
     * Through the dialog's version callback, this gives access to the manager and to the context
     * used to start activities.
     */
    final UpdateDialogRunnable dialog;

    UpdateButtonListener(UpdateDialogRunnable dialog) {
        this.dialog = dialog;
    }

    /**
     * Runs on each tap. Nothing here dismisses the dialog, so it stays open and the player can tap
     * again after coming back.
     */
    public void onClick(View v) {
        Intent intent;
        // If the store client is installed, open its deep link. If that launch throws, fall back
        // to the web page using the same intent.
        if (PDPlatformUpdateManager.isTapTapInstalled(this.dialog.versionCallBack.manager, this.dialog.versionCallBack.context)) {
            PlatformLog.d("已经安装TapTap");
            intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            intent.setData(Uri.parse("taptap://taptap.com/app?app_id=YOUR_TAPTAP_APP_ID&source=outer|update"));
            try {
                this.dialog.versionCallBack.context.startActivity(intent);
                // Returning after a successful launch stops the web-page path below from also
                // opening.
                return;
            } catch (Exception e) {
                PlatformLog.e("调用Tap强更异常");
                intent.setData(Uri.parse("https://www.taptap.com/app/YOUR_TAPTAP_APP_ID"));
                this.dialog.versionCallBack.context.startActivity(intent);
                return;
            }
        }
        // With no store client installed, the web page opens directly in whatever app handles
        // VIEW.
        intent = new Intent();
        intent.setAction("android.intent.action.VIEW");
        intent.setData(Uri.parse("https://www.taptap.com/app/YOUR_TAPTAP_APP_ID"));
        this.dialog.versionCallBack.context.startActivity(intent);
    }
}
