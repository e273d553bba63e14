package com.elnetec.sdk.plugin;

import com.elnetec.sdk.ShareParams;
import com.elnetec.sdk.adapter.U8ShareAdapter;

/**
 * The share plugin (SDKParams share_plugin).
 */
public class U8Share {

	private static final U8Share instance = new U8Share();
	private static final U8ShareAdapter NONE = new U8ShareAdapter();
	private volatile U8ShareAdapter plugin;

	public static U8Share getInstance() {
		return instance;
	}

	public void init() {
		plugin = PluginLoader.create("share_plugin", U8ShareAdapter.class);
	}

	private U8ShareAdapter p() {
		U8ShareAdapter p = plugin;
		return p != null ? p : NONE;
	}

	public boolean isSupport(String method) {
		return plugin != null && plugin.isSupportMethod(method);
	}

	public void share(ShareParams params) {
		p().share(params);
	}

	public boolean support() {
		return p().support();
	}

	public boolean isOfficialPlatform() {
		return p().isOfficialPlatform();
	}
}
