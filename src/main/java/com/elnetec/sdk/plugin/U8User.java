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

	public boolean isSupport(String method) {
		return loaded() && p().isSupportMethod(method);
	}

	public void login() {
		p().login();
	}

	public void logout() {
		p().logout();
	}

	public void switchLogin() {
		p().switchLogin();
	}

	public void showAccountCenter() {
		p().showAccountCenter();
	}

	public void submitExtraData(UserExtraData extraData) {
		p().submitExtraData(extraData);
	}

	public void exit() {
		p().exit();
	}

	public String getDeviceId() {
		return p().getDeviceId();
	}

	public String getChannelId() {
		return p().getChannelId();
	}

	public String getSDKPayGroup() {
		return p().getSDKPayGroup();
	}

	public boolean initSuccess() {
		return p().initSuccess();
	}

	public void deleteAccount() {
		p().deleteAccount();
	}

	public boolean isBoundToFb() {
		return p().isBoundToFb();
	}

	public void requestTransferCode() {
		p().requestTransferCode();
	}

	public void transferAccount(String code) {
		p().transferAccount(code);
	}
}
