/*
 * Singleton slot for the analytics plugin. Each call goes to the created plugin or, when there is
 * none, to a do-nothing U8AnalyticsAdapter.
 */
package com.elnetec.sdk.plugin;

import com.elnetec.sdk.adapter.U8AnalyticsAdapter;

/**
 * The analytics plugin (SDKParams analytics_plugin).
 */
public class U8Analytics extends PluginSlot<U8AnalyticsAdapter> {

	private static final U8Analytics instance = new U8Analytics();

	private U8Analytics() {
		super("analytics_plugin", U8AnalyticsAdapter.class, new U8AnalyticsAdapter());
	}

	public static U8Analytics getInstance() {
		return instance;
	}

	/**
	 * With no plugin, isSupport("onEvent") answers false, yet onEvent still runs silently on the
	 * defaults.
	 */
	public boolean isSupport(String method) {
		return loaded() && plugin().isSupportMethod(method);
	}

	public void onEvent(String eventId, String eventData) {
		plugin().onEvent(eventId, eventData);
	}

	public void printAdjustEvent(int eventType) {
		plugin().printAdjustEvent(eventType);
	}

	public void login(String userId) {
		plugin().login(userId);
	}

	public void logout() {
		plugin().logout();
	}
}
