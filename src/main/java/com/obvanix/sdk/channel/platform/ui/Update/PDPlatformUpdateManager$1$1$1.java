package com.obvanix.sdk.channel.platform.ui.Update;

import android.app.Activity;
import android.content.DialogInterface;

import com.obvanix.sdk.channel.platform.tools.PlatformLog;

class PDPlatformUpdateManager$1$1$1 implements DialogInterface.OnClickListener {
    final /* synthetic */ PDPlatformUpdateManager$1$1 this$2;

    PDPlatformUpdateManager$1$1$1(PDPlatformUpdateManager$1$1 this$2) {
        this.this$2 = this$2;
    }

    public void onClick(DialogInterface dialog, int which) {
        // Finishes the Activity passed as the context, so that context must be an Activity or the
        // cast fails.
        PlatformLog.d("玩家点击退出");
        ((Activity) this.this$2.this$1.val$context).finish();
    }
}
