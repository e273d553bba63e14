/*
 * Empty callbacks that the game subclasses and registers with ELNETEC.setSDKListener; any event
 * the subclass doesn't override is dropped. onAuthResult and every COS outcome, including onResult
 * codes 38 and 40, run on the main thread. An account switch from ELNETEC reaches the overload
 * that takes a String.
 */
package com.elnetec.sdk.adapter;

import com.elnetec.sdk.InitResult;
import com.elnetec.sdk.PayResult;
import com.elnetec.sdk.verify.UToken;

/**
 * ELNETEC's listener; the game overrides what it needs.
 */
public class DefaultELNETECListener {

	public void onInitResult(InitResult result) {
	}

	public void onResult(int code, String msg) {
	}

	public void onLoginResult(String msg) {
	}

	public void onSwitchAccount() {
	}

	public void onSwitchAccount(String msg) {
	}

	public void onAuthResult(UToken token) {
	}

	public void onPayResult(PayResult result) {
	}

	public void onLogout() {
	}

	public void onExit() {
	}

	public void onRequestTransferCode(int code, String msg, String transferCode) {
	}

	public void onShareSuccess() {
	}

	public void onShareFailed() {
	}

	public void onShareCancel() {
	}

	public void onCosUploadSuccess(String srcPath, String cosPath,
			String accessUrl, String sourceUrl, String opUrl) {
	}

	public void onCosDownloadSuccess(String url, String savePath) {
	}
}
