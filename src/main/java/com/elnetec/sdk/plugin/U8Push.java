/*
 * Singleton slot for the push plugin; both calls go to the created plugin or to a do-nothing
 * adapter.
 */
package com.elnetec.sdk.plugin;

import com.elnetec.sdk.adapter.U8PushAdapter;

/**
 * The push plugin (SDKParams push_plugin).
 */
public class U8Push extends PluginSlot<U8PushAdapter> {

	private static final U8Push instance = new U8Push();

	private U8Push() {
		super("push_plugin", U8PushAdapter.class, new U8PushAdapter());
	}

	public static U8Push getInstance() {
		return instance;
	}

	/**
	 * Checks loaded first, so with no plugin every method name answers false.
	 */
	public boolean isSupport(String method) {
		return loaded() && plugin().isSupportMethod(method);
	}

	public void scheduleNotification(String msg) {
		plugin().scheduleNotification(msg);
	}

	public void stopPush() {
		plugin().stopPush();
	}
}
