/*
 * U8PayAdapter subclass that PluginSlot can create by name. pay, getGoodsList and isMycardPurchase
 * each pass straight to ZiLongSDK, and isSupportMethod reports those three names as supported.
 */
package com.elnetec.sdk;

import android.app.Activity;

import com.elnetec.sdk.adapter.U8PayAdapter;
import com.elnetec.sdk.utils.Arrays;

/**
 * Pay plugin of this channel; every call goes to the shared ZiLongSDK instance.
 */
public class ZiLongPay extends U8PayAdapter {

	private String[] supportedMethods = new String[] { "pay", "getGoodsList",
			"isMycardPurchase" };

	/**
	 * Public Activity constructor, required by PluginSlot's reflective lookup.
	 */
	public ZiLongPay(Activity context) {
	}

	@Override
	public void pay(PayParams data) {
		ZiLongSDK.getInstance().pay(data);
	}

	@Override
	public void getGoodsList() {
		ZiLongSDK.getInstance().getGoodsList();
	}

	@Override
	public boolean isMycardPurchase() {
		return ZiLongSDK.getInstance().isMycardPurchase();
	}

	@Override
	public boolean isSupportMethod(String methodName) {
		return Arrays.contain(supportedMethods, methodName)
				|| super.isSupportMethod(methodName);
	}
}
