/*
 * Singleton slot for the other plugin. Each method passes its arguments to the created plugin, or
 * to a U8OtherAdapter that does nothing and answers false when init found no class.
 */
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

	/**
	 * Checks loaded first, so with no plugin every name answers false without asking the defaults.
	 */
	public boolean isSupport(String method) {
		return loaded() && plugin().isSupportMethod(method);
	}

	public void callWebView(String action, String tag) {
		plugin().callWebView(action, tag);
	}

	public boolean checkQQVip() {
		return plugin().checkQQVip();
	}

	public void doCenter() {
		plugin().doCenter();
	}

	public void doQQApi() {
		plugin().doQQApi();
	}

	public void doService() {
		plugin().doService();
	}

	public void doServiceWeb() {
		plugin().doServiceWeb();
	}

	public boolean isPlatformGameCenter(String platform) {
		return plugin().isPlatformGameCenter(platform);
	}

	public void openPlatformCenter(String platform) {
		plugin().openPlatformCenter(platform);
	}

	public void question() {
		plugin().question();
	}

	public boolean supportCenter() {
		return plugin().supportCenter();
	}

	/**
	 * A plugin that doesn't override this answers false, as ZiLongOther does.
	 */
	public boolean unlockAchievements(int id) {
		return plugin().unlockAchievements(id);
	}
}
