/*
 * Analytics plugin base whose hooks do nothing and whose isSupportMethod answers false;
 * U8Analytics uses it as the fallback.
 */
package com.elnetec.sdk.adapter;

public class U8AnalyticsAdapter {

	public void onEvent(String eventId, String eventData) {
	}

	public void printAdjustEvent(int eventType) {
	}

	public void login(String userId) {
	}

	public void logout() {
	}

	public boolean isSupportMethod(String methodName) {
		return false;
	}
}
