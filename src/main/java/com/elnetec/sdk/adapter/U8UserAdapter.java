/*
 * U8User falls back to this instance when no user plugin exists, so the game gets "" from
 * getDeviceId and getChannelId and false from initSuccess instead of a null value.
 */
package com.elnetec.sdk.adapter;

import com.elnetec.sdk.UserExtraData;

/**
 * User plugin base: every method does nothing or answers false / "".
 */
public class U8UserAdapter {

	public void login() {
	}

	public void showAccountCenter() {
	}

	public void logout() {
	}

	public void switchLogin() {
	}

	public void submitExtraData(UserExtraData extraData) {
	}

	public void exit() {
	}

	public String getDeviceId() {
		return "";
	}

	public String getChannelId() {
		return "";
	}

	public boolean initSuccess() {
		return false;
	}

	public String getSDKPayGroup() {
		return "";
	}

	public String getUserLoginType() {
		return "";
	}

	public void doBindGuest(String type) {
	}

	public void deleteAccount() {
	}

	public boolean isBoundToFb() {
		return false;
	}

	public void requestTransferCode() {
	}

	public void transferAccount(String code) {
	}

	/**
	 * A subclass that doesn't override this reports no method as supported.
	 */
	public boolean isSupportMethod(String methodName) {
		return false;
	}
}
