package com.obvanix.sdk.channel.platform.ui.Update;

import android.app.AlertDialog;
import android.content.Context;
import android.widget.Button;

import com.obvanix.sdk.channel.platform.tools.ResourcesUtil;

/** The forced update dialog: an update button as its view and an exit button. */
class PDPlatformUpdateManager$1$1 implements Runnable {
    final PDPlatformUpdateManager$1 this$1;

    PDPlatformUpdateManager$1$1(PDPlatformUpdateManager$1 this$1) {
        this.this$1 = this$1;
    }

    public void run() {
        Context context = this.this$1.val$context;
        Button update = new Button(context);
        update.setText(context.getString(ResourcesUtil.getString("pd_channel_update_button")));
        update.setOnClickListener(new PDPlatformUpdateManager$1$1$2(this));
        new AlertDialog.Builder(context)
                .setTitle(context.getString(ResourcesUtil.getString("pd_channel_update_title")))
                .setMessage(context.getString(ResourcesUtil.getString("pd_channel_update_message")))
                .setView(update)
                .setCancelable(false)
                .setNegativeButton(context.getString(ResourcesUtil.getString("pd_channel_update_exit")), new PDPlatformUpdateManager$1$1$1(this))
                .show();
    }
}
