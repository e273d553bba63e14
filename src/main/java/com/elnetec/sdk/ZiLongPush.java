/*
 * Push plugin for this channel. scheduleNotification becomes ZiLongSDK.addLocalNotification and
 * stopPush becomes clearLocalNotification, so the generic push names map onto differently named
 * channel calls.
 */
package com.elnetec.sdk;

import android.app.Activity;

import com.elnetec.sdk.adapter.U8PushAdapter;
import com.elnetec.sdk.utils.Arrays;

/**
 * Local notifications through ZiLongSDK.
 */
public class ZiLongPush extends U8PushAdapter {

	/**
	 * Holds the generic method names, not the ZiLongSDK ones, because U8Push.isSupport is asked by
	 * those.
	 */
	private String[] supportedMethods = new String[] { "scheduleNotification",
			"stopPush" };

	public ZiLongPush(Activity context) {
	}

	@Override
	public void scheduleNotification(String msg) {
		ZiLongSDK.getInstance().addLocalNotification(msg);
	}

	@Override
	public void stopPush() {
		ZiLongSDK.getInstance().clearLocalNotification();
	}

	@Override
	public boolean isSupportMethod(String methodName) {
		return Arrays.contain(supportedMethods, methodName)
				|| super.isSupportMethod(methodName);
	}
}
