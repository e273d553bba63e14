/*
 * Share settings, read from the platform configuration on every call rather than stored here.
 */
package com.obvanix.sdk.channel.platform.tools.ShareUtils.tools;

import com.obvanix.sdk.channel.platform.core.PlatformConfig;

public class Constants {
    /** The Weibo app key (sina_appid of the platform config). */
    public static String getSinaAppid() {
        return PlatformConfig.getChannelParam("sina_appid");
    }
}
