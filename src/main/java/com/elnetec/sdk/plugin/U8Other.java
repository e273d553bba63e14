package com.elnetec.sdk.plugin;

import com.elnetec.sdk.adapter.U8OtherAdapter;

/**
 * The other plugin (SDKParams other_plugin): web pages, customer service, game centers.
 */
public class U8Other extends PluginSlot<U8OtherAdapter> {

	private static final U8Other instance = new U8Other();

	private U8Other() {
		super("other_plugin", U8OtherAdapter.class, new U8OtherAdapter());
	}

	public static U8Other getInstance() {
		return instance;
	}

	public boolean isSupport(String method) {
		return loaded() && p().isSupportMethod(method);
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
