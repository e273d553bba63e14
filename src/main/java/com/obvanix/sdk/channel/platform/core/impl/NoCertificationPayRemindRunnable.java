/*
 * When run, shows the AAS forbidden screen through the AasUtils singleton, tagged
 * "NoCertificationPayRemindFragment" and carrying the message given at construction.
 */
package com.obvanix.sdk.channel.platform.core.impl;

import com.obvanix.sdk.channel.platform.tools.AasUtils;

class NoCertificationPayRemindRunnable implements Runnable {
    private final Runnable loginRunnable;
    private final String msg;

    NoCertificationPayRemindRunnable(Runnable loginRunnable, String msg) {
        this.loginRunnable = loginRunnable;
        this.msg = msg;
    }

    public void run() {
        AasUtils.getInstance().showAasForbidden("NoCertificationPayRemindFragment", this.msg);
    }
}
