/*
 * Exposes the platform integration through the U8UserAdapter interface by forwarding each user
 * call to the shared ZiLongSDK instance. Creating this adapter starts platform init, so it must
 * exist before the other calls rely on the SDK.
 */
package com.elnetec.sdk;

import android.app.Activity;
import android.util.Log;

import com.elnetec.sdk.adapter.U8UserAdapter;
import com.elnetec.sdk.utils.Arrays;

public class ZiLongUser extends U8UserAdapter {

	/**
	 * Names this adapter reports as supported in isSupportMethod; getUserLoginType and doBindGuest
	 * are left to the superclass.
	 */
	private String[] supportedMethods = new String[] { "login",
			"showAccountCenter", "logout", "switchLogin", "submitExtraData",
			"exit", "getDeviceId", "getChannelId", "initSuccess",
			"getSDKPayGroup" };

	public ZiLongUser(Activity context) {
		// Constructing this adapter starts platform init with the SDK params held by ELNETEC.
		ZiLongSDK.getInstance().initSDK(context,
				ELNETEC.getInstance().getSDKParams());
	}

	@Override
	public void login() {
		ZiLongSDK.getInstance().login();
	}

	@Override
	public void showAccountCenter() {
		ZiLongSDK.getInstance().showUserCenter();
	}

	@Override
	public void logout() {
		ZiLongSDK.getInstance().logout();
	}

	@Override
	public void switchLogin() {
		// Performs the same platform logout as logout; no separate switch request is made.
		ZiLongSDK.getInstance().logout();
	}

	@Override
	public void submitExtraData(UserExtraData extraData) {
		Log.d("ELNETEC", "ZiLong submitExtraData");
		ZiLongSDK.getInstance().submitExtraData(extraData);
	}

	@Override
	public void exit() {
		ZiLongSDK.getInstance().exit();
	}

	@Override
	public String getDeviceId() {
		return ZiLongSDK.getInstance().getDeviceId();
	}

	@Override
	public String getChannelId() {
		return ZiLongSDK.getInstance().getChannelId();
	}

	@Override
	public boolean initSuccess() {
		return ZiLongSDK.getInstance().initSuccess();
	}

	@Override
	public String getSDKPayGroup() {
		return ZiLongSDK.getInstance().getSDKPayGroup();
	}

	@Override
	public String getUserLoginType() {
		return ZiLongSDK.getInstance().getUserLoginType();
	}

	@Override
	public void doBindGuest(String type) {
		ZiLongSDK.getInstance().doBindGuest(type);
	}

	@Override
	public boolean isSupportMethod(String methodName) {
		// True when the name is listed above or the superclass supports it.
		return Arrays.contain(supportedMethods, methodName)
				|| super.isSupportMethod(methodName);
	}
}
