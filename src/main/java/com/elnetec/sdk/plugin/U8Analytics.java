package com.elnetec.sdk.plugin;

import com.elnetec.sdk.adapter.U8AnalyticsAdapter;

/**
 * The analytics plugin (SDKParams analytics_plugin).
 */
public class U8Analytics {

	private static final U8Analytics instance = new U8Analytics();
	private static final U8AnalyticsAdapter NONE = new U8AnalyticsAdapter();
	private volatile U8AnalyticsAdapter plugin;

	public static U8Analytics getInstance() {
		return instance;
	}

	public void init() {
		plugin = PluginLoader.create("analytics_plugin",
				U8AnalyticsAdapter.class);
	}

	private U8AnalyticsAdapter p() {
		U8AnalyticsAdapter p = plugin;
		return p != null ? p : NONE;
	}

	public boolean isSupport(String method) {
		return plugin != null && plugin.isSupportMethod(method);
	}

	public void onEvent(String eventId, String eventData) {
		p().onEvent(eventId, eventData);
	}

	public void printAdjustEvent(int eventType) {
		p().printAdjustEvent(eventType);
	}

	public void login(String userId) {
		p().login(userId);
	}

	public void logout() {
		p().logout();
	}
}
