package com.elnetec.sdk.plugin;

import android.app.Activity;

import com.elnetec.sdk.ELNETEC;
import com.elnetec.sdk.log.Log;

import java.lang.reflect.InvocationTargetException;

/**
 * One plugin wrapper's slot: the plugin named by its SDKParams key, or the adapter's defaults when
 * there is none.
 */
abstract class PluginSlot<T> {

	private final String key;
	private final Class<T> type;
	private final T none;
	private volatile T plugin;

	PluginSlot(String key, Class<T> type, T none) {
		this.key = key;
		this.type = type;
		this.none = none;
	}

	/**
	 * Creates the plugin with its (Activity) constructor; none when it isn't configured or can't be
	 * created.
	 */
	public void init() {
		plugin = null;
		String name = ELNETEC.getInstance().getSDKParams().getString(key);
		if (name == null || name.trim().isEmpty()) {
			Log.d("ELNETEC", "no plugin for " + key);
			return;
		}
		try {
			plugin = type.cast(Class.forName(name.trim()).getConstructor(Activity.class)
					.newInstance(ELNETEC.getInstance().getContext()));
			Log.d("ELNETEC", key + " created: " + name);
		} catch (Exception | LinkageError e) {
			Throwable cause = e instanceof InvocationTargetException ? e.getCause() : e;
			Log.e("ELNETEC", key + " " + name + " failed: " + android.util.Log.getStackTraceString(cause));
		}
	}

	boolean loaded() {
		return plugin != null;
	}

	T p() {
		T p = plugin;
		return p != null ? p : none;
	}
}
