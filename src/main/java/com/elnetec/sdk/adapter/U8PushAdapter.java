/*
 * Push plugin base; both calls do nothing and isSupportMethod answers false.
 */
package com.elnetec.sdk.adapter;

public class U8PushAdapter {

	public void scheduleNotification(String msg) {
	}

	public void stopPush() {
	}

	public boolean isSupportMethod(String methodName) {
		return false;
	}
}
