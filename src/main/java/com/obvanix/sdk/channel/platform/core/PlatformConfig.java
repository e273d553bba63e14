package com.obvanix.sdk.channel.platform.core;

import android.content.Context;

import com.obvanix.sdk.channel.platform.tools.PlatformLog;
import com.obvanix.sdk.game.platform.interfaces.PlatformConfigAble;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

/** The channel parameters of assets/platform_config.properties. */
public class PlatformConfig implements PlatformConfigAble {
    private static PlatformConfig current;
    private final Properties params;

    private PlatformConfig(Properties params) {
        this.params = params;
    }

    /** Reads the config; null when it can't be read. */
    public static PlatformConfig load(Context context) {
        try (InputStream in = context.getAssets().open("platform_config.properties")) {
            Properties params = new Properties();
            params.load(new InputStreamReader(in, StandardCharsets.UTF_8));
            current = new PlatformConfig(params);
            return current;
        } catch (Exception e) {
            PlatformLog.e("platform_config.properties: " + e);
            return null;
        }
    }

    /** The value of key, or null when the key or the config is missing. */
    public static String getChannelParam(String key) {
        return current == null ? null : current.params.getProperty(key);
    }
}
