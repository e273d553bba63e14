/*
 * Base for the other plugin: void calls do nothing and boolean queries answer false. U8Other calls
 * this default instance when no plugin exists, so callers get false rather than an exception.
 */
package com.elnetec.sdk.adapter;

public class U8OtherAdapter {

	public void callWebView(String action, String tag) {
	}

	public boolean checkQQVip() {
		return false;
	}

	public void doCenter() {
	}

	public void doQQApi() {
	}

	public void doService() {
	}

	public void doServiceWeb() {
	}

	public boolean isPlatformGameCenter(String platform) {
		return false;
	}

	public void openPlatformCenter(String platform) {
	}

	public void question() {
	}

	public boolean supportCenter() {
		return false;
	}

	public boolean unlockAchievements(int id) {
		return false;
	}

	public boolean isSupportMethod(String methodName) {
		return false;
	}
}
