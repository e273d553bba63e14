package com.elnetec.sdk.plugin;

import com.elnetec.sdk.adapter.U8PushAdapter;

/**
 * The push plugin (SDKParams push_plugin).
 */
public class U8Push {

	private static final U8Push instance = new U8Push();
	private static final U8PushAdapter NONE = new U8PushAdapter();
	private volatile U8PushAdapter plugin;

	public static U8Push getInstance() {
		return instance;
	}

	public void init() {
		plugin = PluginLoader.create("push_plugin", U8PushAdapter.class);
	}

	private U8PushAdapter p() {
		U8PushAdapter p = plugin;
		return p != null ? p : NONE;
	}

	public boolean isSupport(String method) {
		return plugin != null && plugin.isSupportMethod(method);
	}

	public void scheduleNotification(String msg) {
		p().scheduleNotification(msg);
	}

	public void stopPush() {
		p().stopPush();
	}
}
