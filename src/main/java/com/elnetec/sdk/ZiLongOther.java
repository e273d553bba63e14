/*
 * Channel implementation of U8OtherAdapter. Each override passes one call to the ZiLongSDK
 * singleton and returns its answer for the boolean queries. PluginSlot creates it by reflection,
 * which needs the public constructor taking an Activity.
 */
package com.elnetec.sdk;

import android.app.Activity;

import com.elnetec.sdk.adapter.U8OtherAdapter;
import com.elnetec.sdk.utils.Arrays;

/**
 * Web pages, customer service, QQ VIP and game centers through ZiLongSDK. unlockAchievements is
 * not supported.
 */
public class ZiLongOther extends U8OtherAdapter {

	/**
	 * Must list exactly the overridden methods, because U8Other.isSupport asks by name; a method
	 * added without its name here would be reported as unsupported.
	 */
	private String[] supportedMethods = new String[] { "callWebView",
			"checkQQVip", "doCenter", "doQQApi", "doService", "doServiceWeb",
			"isPlatformGameCenter", "openPlatformCenter", "question",
			"supportCenter" };

	/**
	 * Required signature: PluginSlot looks up a public constructor with a single Activity
	 * parameter.
	 */
	public ZiLongOther(Activity context) {
	}

	@Override
	public void callWebView(String action, String tag) {
		ZiLongSDK.getInstance().callWebView(action, tag);
	}

	@Override
	public boolean checkQQVip() {
		return ZiLongSDK.getInstance().checkQQVip();
	}

	@Override
	public void doCenter() {
		ZiLongSDK.getInstance().doCenter();
	}

	@Override
	public void doQQApi() {
		ZiLongSDK.getInstance().doQQApi();
	}

	@Override
	public void doService() {
		ZiLongSDK.getInstance().doService();
	}

	@Override
	public void doServiceWeb() {
		ZiLongSDK.getInstance().doServiceWeb();
	}

	@Override
	public boolean isPlatformGameCenter(String platform) {
		return ZiLongSDK.getInstance().isPlatformGameCenter(platform);
	}

	@Override
	public void openPlatformCenter(String platform) {
		ZiLongSDK.getInstance().openPlatformCenter(platform);
	}

	@Override
	public void question() {
		ZiLongSDK.getInstance().question();
	}

	@Override
	public boolean supportCenter() {
		return ZiLongSDK.getInstance().supportCenter();
	}

	@Override
	public boolean isSupportMethod(String methodName) {
		return Arrays.contain(supportedMethods, methodName)
				|| super.isSupportMethod(methodName);
	}
}
