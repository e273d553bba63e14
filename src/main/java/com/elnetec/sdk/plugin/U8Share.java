/*
 * Singleton slot for the share plugin. share passes ShareParams to the created plugin; with none
 * it does nothing, and support and isOfficialPlatform answer false.
 */
package com.elnetec.sdk.plugin;

import com.elnetec.sdk.ShareParams;
import com.elnetec.sdk.adapter.U8ShareAdapter;

/**
 * The share plugin (SDKParams share_plugin).
 */
public class U8Share extends PluginSlot<U8ShareAdapter> {

	private static final U8Share instance = new U8Share();

	private U8Share() {
		super("share_plugin", U8ShareAdapter.class, new U8ShareAdapter());
	}

	public static U8Share getInstance() {
		return instance;
	}

	/**
	 * Always false when init created no plugin.
	 */
	public boolean isSupport(String method) {
		return loaded() && plugin().isSupportMethod(method);
	}

	public void share(ShareParams params) {
		plugin().share(params);
	}

	public boolean support() {
		return plugin().support();
	}

	public boolean isOfficialPlatform() {
		return plugin().isOfficialPlatform();
	}
}
