package com.elnetec.sdk.plugin;

import android.app.Activity;

import com.elnetec.sdk.ELNETEC;
import com.elnetec.sdk.log.Log;

import java.lang.reflect.InvocationTargetException;

final class PluginLoader {

	private PluginLoader() {
	}

	/**
	 * Creates the plugin named by SDKParams key with its (Activity) constructor; null when none is
	 * configured or it can't be created.
	 */
	static <T> T create(String key, Class<T> type) {
		String name = ELNETEC.getInstance().getSDKParams().getString(key);
		if (name == null || name.trim().isEmpty()) {
			Log.d("ELNETEC", "no plugin for " + key);
			return null;
		}
		try {
			Object plugin = Class.forName(name.trim())
					.getConstructor(Activity.class)
					.newInstance(ELNETEC.getInstance().getContext());
			Log.d("ELNETEC", key + " created: " + name);
			return type.cast(plugin);
		} catch (Exception | LinkageError e) {
			Throwable cause = e instanceof InvocationTargetException ? e
					.getCause() : e;
			Log.e("ELNETEC", key + " " + name + " failed: "
					+ android.util.Log.getStackTraceString(cause));
			return null;
		}
	}
}
