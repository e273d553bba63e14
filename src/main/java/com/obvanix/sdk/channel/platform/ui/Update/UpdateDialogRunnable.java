/*
 * Builds and shows the forced-update dialog on the UI thread, wiring the update button and the
 * exit button to their listeners.
 */
package com.obvanix.sdk.channel.platform.ui.Update;

import android.app.AlertDialog;
import android.content.Context;
import android.widget.Button;

import com.obvanix.sdk.channel.platform.tools.ResourcesUtil;

/** The forced update dialog: an update button as its view and an exit button. */
class UpdateDialogRunnable implements Runnable {
    /**
     * Shared with both listeners, which reach the context and the manager through it.
     */
    final UpdateVersionCallBack versionCallBack;

    UpdateDialogRunnable(UpdateVersionCallBack versionCallBack) {
        this.versionCallBack = versionCallBack;
    }

    public void run() {
        Context context = this.versionCallBack.context;
        Button update = new Button(context);
        // Each text is a string resource found by name through ResourcesUtil and then resolved
        // with the context.
        update.setText(context.getString(ResourcesUtil.getString("pd_channel_update_button")));
        update.setOnClickListener(new UpdateButtonListener(this));
        // Because of setCancelable(false), the back key does not close the dialog. The only ways
        // out are the update button's store page and the exit button.
        new AlertDialog.Builder(context)
                .setTitle(context.getString(ResourcesUtil.getString("pd_channel_update_title")))
                .setMessage(context.getString(ResourcesUtil.getString("pd_channel_update_message")))
                .setView(update)
                .setCancelable(false)
                .setNegativeButton(context.getString(ResourcesUtil.getString("pd_channel_update_exit")), new UpdateExitListener(this))
                .show();
    }
}
