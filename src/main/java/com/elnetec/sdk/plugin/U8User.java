/*
 * Singleton slot that ELNETEC.init fills first, before the pay, push, share, analytics and other
 * slots. Each method passes its call to the created user plugin or to the U8UserAdapter defaults.
 */
package com.elnetec.sdk.plugin;

import com.elnetec.sdk.UserExtraData;
import com.elnetec.sdk.adapter.U8UserAdapter;

/**
 * The user plugin (SDKParams user_plugin); without one every call gives the adapter's default.
 */
public class U8User extends PluginSlot<U8UserAdapter> {

	private static final U8User instance = new U8User();

	private U8User() {
		super("user_plugin", U8UserAdapter.class, new U8UserAdapter());
	}

	public static U8User getInstance() {
		return instance;
	}

	/**
	 * Needs a created plugin; with none, isSupport("login") answers false even though login()
	 * still runs the empty default.
	 */
	public boolean isSupport(String method) {
		return loaded() && plugin().isSupportMethod(method);
	}

	public void login() {
		plugin().login();
	}

	public void logout() {
		plugin().logout();
	}

	public void switchLogin() {
		plugin().switchLogin();
	}

	public void showAccountCenter() {
		plugin().showAccountCenter();
	}

	public void submitExtraData(UserExtraData extraData) {
		plugin().submitExtraData(extraData);
	}

	public void exit() {
		plugin().exit();
	}

	/**
	 * Without a plugin, these string queries give "" and never null.
	 */
	public String getDeviceId() {
		return plugin().getDeviceId();
	}

	public String getChannelId() {
		return plugin().getChannelId();
	}

	public String getSDKPayGroup() {
		return plugin().getSDKPayGroup();
	}

	/**
	 * Answers false until a user plugin has been created and reports success itself.
	 */
	public boolean initSuccess() {
		return plugin().initSuccess();
	}

	public void deleteAccount() {
		plugin().deleteAccount();
	}

	public boolean isBoundToFb() {
		return plugin().isBoundToFb();
	}

	public void requestTransferCode() {
		plugin().requestTransferCode();
	}

	public void transferAccount(String code) {
		plugin().transferAccount(code);
	}
}
