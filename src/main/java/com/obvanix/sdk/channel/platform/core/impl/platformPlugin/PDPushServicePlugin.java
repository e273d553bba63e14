package com.obvanix.sdk.channel.platform.core.impl.platformPlugin;

import android.app.Activity;

import com.obvanix.sdk.channel.platform.tools.PlatformLog;
import com.tencent.android.tpush.stat.StatReporter;

/** The push service's part of the login chain: a push-login stat event. */
public class PDPushServicePlugin {
    public static void onPushlogin(Activity activity, boolean auto) {
        PlatformLog.d("onPushlogin auto=" + auto);
        StatReporter.report(activity, "push_login");
    }
}
