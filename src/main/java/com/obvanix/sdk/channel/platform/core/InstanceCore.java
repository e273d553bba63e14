/*
 * Gives every caller the same PdChannel instance, which is created once when this class is
 * initialized.
 */
package com.obvanix.sdk.channel.platform.core;

public class InstanceCore {
    private static final PdChannel channel = new PdChannel();

    public static PdChannel getChannelAccessible() {
        return channel;
    }
}
