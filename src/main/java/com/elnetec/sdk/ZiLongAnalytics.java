/*
 * Channel analytics plugin that PluginSlot builds by reflection through its Activity constructor.
 * Only onEvent is overridden, and it hands each event to ZiLongSDK.printGameEventLog.
 */
package com.elnetec.sdk;

import android.app.Activity;

import com.elnetec.sdk.adapter.U8AnalyticsAdapter;
import com.elnetec.sdk.utils.Arrays;

/**
 * Game events go to the platform's event log; login, logout and adjust events are not supported.
 */
public class ZiLongAnalytics extends U8AnalyticsAdapter {

	private String[] supportedMethods = new String[] { "onEvent" };

	public ZiLongAnalytics(Activity context) {
	}

	@Override
	public void onEvent(String eventId, String eventData) {
		ZiLongSDK.getInstance().printGameEventLog(eventId, eventData);
	}

	@Override
	public boolean isSupportMethod(String methodName) {
		// Only onEvent can answer true, because the base answers false for every name.
		return Arrays.contain(supportedMethods, methodName)
				|| super.isSupportMethod(methodName);
	}
}
