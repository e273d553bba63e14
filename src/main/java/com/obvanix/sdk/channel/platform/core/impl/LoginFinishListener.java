/*
 * Continues login once a preceding HTTP key step finishes; the result and error callbacks do
 * nothing, so the finish callback alone drives the next steps.
 */
package com.obvanix.sdk.channel.platform.core.impl;

import android.app.Activity;

import com.obvanix.sdk.channel.platform.core.impl.platformPlugin.PDPushServicePlugin;
import com.obvanix.sdk.channel.platform.core.impl.platformPlugin.PDThirdPluginManager;
import com.obvanix.sdk.channel.platform.interfaces.PdHttpKeyInterface;
import com.obvanix.sdk.channel.platform.tools.PlatformLog;

class LoginFinishListener implements PdHttpKeyInterface {
    private final GameAccessImpl gameAccess;
    private final Activity activity;
    private final boolean auto;

    LoginFinishListener(GameAccessImpl gameAccessImpl, Activity activity, boolean auto) {
        this.gameAccess = gameAccessImpl;
        this.activity = activity;
        this.auto = auto;
    }

    public void onHandlerResult() {

    }

    public void onHandlerError() {

    }

    public void onHandlerFinish() {
        // Work is posted to the UI thread of the GameAccessImpl's own activity but uses the
        // activity passed in; the hot fix runs first, then the channel, third-party plugin and
        // push-service logins, all with the same auto flag.
        this.gameAccess.myActivity.runOnUiThread(new Runnable() {
            public void run() {
                gameAccess.hotFixAccessAble.doHotFix(activity);
                gameAccess.channelAccessible.login(activity, auto);
                PDThirdPluginManager.getInstance().login(activity, auto);
                PDPushServicePlugin.onPushlogin(activity, auto);
                PlatformLog.d("login() -> finish");
            }
        });
    }
}
