/*
 * Share plugin base: share does nothing, and every query, support included, answers false.
 */
package com.elnetec.sdk.adapter;

import com.elnetec.sdk.ShareParams;

public class U8ShareAdapter {

	public void share(ShareParams params) {
	}

	public boolean support() {
		return false;
	}

	public boolean isOfficialPlatform() {
		return false;
	}

	public boolean isSupportMethod(String methodName) {
		return false;
	}
}
