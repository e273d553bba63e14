package com.elnetec.sdk.plugin;

import com.elnetec.sdk.PayParams;
import com.elnetec.sdk.adapter.U8PayAdapter;

/**
 * The pay plugin (SDKParams pay_plugin).
 */
public class U8Pay {

	private static final U8Pay instance = new U8Pay();
	private static final U8PayAdapter NONE = new U8PayAdapter();
	private volatile U8PayAdapter plugin;

	public static U8Pay getInstance() {
		return instance;
	}

	public void init() {
		plugin = PluginLoader.create("pay_plugin", U8PayAdapter.class);
	}

	private U8PayAdapter p() {
		U8PayAdapter p = plugin;
		return p != null ? p : NONE;
	}

	public boolean isSupport(String method) {
		return plugin != null && plugin.isSupportMethod(method);
	}

	public void pay(PayParams data) {
		p().pay(data);
	}

	public void getGoodsList() {
		p().getGoodsList();
	}

	public boolean isMycardPurchase() {
		return p().isMycardPurchase();
	}
}
