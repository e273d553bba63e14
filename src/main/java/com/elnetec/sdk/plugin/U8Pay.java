/*
 * Singleton slot for the pay plugin. pay hands the game's PayParams on unchanged; with no plugin
 * the call does nothing and isMycardPurchase answers false.
 */
package com.elnetec.sdk.plugin;

import com.elnetec.sdk.PayParams;
import com.elnetec.sdk.adapter.U8PayAdapter;

/**
 * The pay plugin (SDKParams pay_plugin).
 */
public class U8Pay extends PluginSlot<U8PayAdapter> {

	private static final U8Pay instance = new U8Pay();

	private U8Pay() {
		super("pay_plugin", U8PayAdapter.class, new U8PayAdapter());
	}

	public static U8Pay getInstance() {
		return instance;
	}

	/**
	 * False whenever init created no plugin.
	 */
	public boolean isSupport(String method) {
		return loaded() && plugin().isSupportMethod(method);
	}

	public void pay(PayParams data) {
		plugin().pay(data);
	}

	public void getGoodsList() {
		plugin().getGoodsList();
	}

	public boolean isMycardPurchase() {
		return plugin().isMycardPurchase();
	}
}
