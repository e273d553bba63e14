/*
 * Maps the generic share calls onto ZiLongSDK: share goes to doShare with the same ShareParams,
 * support goes to supportShare, and isOfficialPlatform keeps its name.
 */
package com.elnetec.sdk;

import android.app.Activity;

import com.elnetec.sdk.adapter.U8ShareAdapter;
import com.elnetec.sdk.utils.Arrays;

/**
 * Share plugin of this channel, through ZiLongSDK.
 */
public class ZiLongShare extends U8ShareAdapter {

	/**
	 * Holds the generic names checked by U8Share.isSupport, so it lists "support" even though
	 * ZiLongSDK names that call supportShare.
	 */
	private String[] supportedMethods = new String[] { "share", "support",
			"isOfficialPlatform" };

	public ZiLongShare(Activity context) {
	}

	@Override
	public void share(ShareParams params) {
		ZiLongSDK.getInstance().doShare(params);
	}

	@Override
	public boolean support() {
		return ZiLongSDK.getInstance().supportShare();
	}

	@Override
	public boolean isOfficialPlatform() {
		return ZiLongSDK.getInstance().isOfficialPlatform();
	}

	@Override
	public boolean isSupportMethod(String methodName) {
		return Arrays.contain(supportedMethods, methodName)
				|| super.isSupportMethod(methodName);
	}
}
