package com.elnetec.sdk.plugin;

import com.elnetec.sdk.adapter.U8OtherAdapter;

/**
 * The other plugin (SDKParams other_plugin): web pages, customer service, game centers.
 */
public class U8Other {

	private static final U8Other instance = new U8Other();
	private static final U8OtherAdapter NONE = new U8OtherAdapter();
	private volatile U8OtherAdapter plugin;

	public static U8Other getInstance() {
		return instance;
	}

	public void init() {
		plugin = PluginLoader.create("other_plugin", U8OtherAdapter.class);
	}

	private U8OtherAdapter p() {
		U8OtherAdapter p = plugin;
		return p != null ? p : NONE;
	}

	public boolean isSupport(String method) {
		return plugin != null && plugin.isSupportMethod(method);
	}

	public void callWebView(String action, String tag) {
		p().callWebView(action, tag);
	}

	public boolean checkQQVip() {
		return p().checkQQVip();
	}

	public void doCenter() {
		p().doCenter();
	}

	public void doQQApi() {
		p().doQQApi();
	}

	public void doService() {
		p().doService();
	}

	public void doServiceWeb() {
		p().doServiceWeb();
	}

	public boolean isPlatformGameCenter(String platform) {
		return p().isPlatformGameCenter(platform);
	}

	public void openPlatformCenter(String platform) {
		p().openPlatformCenter(platform);
	}

	public void question() {
		p().question();
	}

	public boolean supportCenter() {
		return p().supportCenter();
	}

	public boolean unlockAchievements(int id) {
		return p().unlockAchievements(id);
	}
}
