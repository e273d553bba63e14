/*
 * Every hook is empty, so the default instance ELNETEC holds before setActivityCallback swallows
 * each lifecycle event, and a subclass reacts only to the ones it overrides.
 */
package com.elnetec.sdk;

import android.content.Intent;

/**
 * Activity lifecycle forwarded by ELNETEC; a channel overrides what it needs.
 */
public class ActivityCallbackAdapter {

	public void onCreate() {
	}

	public void onStart() {
	}

	public void onResume() {
	}

	public void onPause() {
	}

	public void onStop() {
	}

	public void onDestroy() {
	}

	public void onRestart() {
	}

	public void onNewIntent(Intent newIntent) {
	}

	public void onBackPressed() {
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	public void onRequestPermissionsResult(int requestCode,
			String[] permissions, int[] grantResults) {
	}
}
