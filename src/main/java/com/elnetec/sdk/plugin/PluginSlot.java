/*
 * Generic slot behind each plugin singleton. init builds the class named under key, passing
 * ELNETEC's current activity, and plugin() answers with it or with the shared defaults, so callers
 * never get null.
 */
package com.elnetec.sdk.plugin;

import android.app.Activity;

import com.elnetec.sdk.ELNETEC;
import com.elnetec.sdk.log.Log;

/**
 * One plugin wrapper's slot: the plugin named by its SDKParams key, or the adapter's defaults when
 * there is none.
 */
abstract class PluginSlot<T> {

	private final String key;
	private final Class<T> type;
	private final T defaults;
	private T plugin;

	PluginSlot(String key, Class<T> type, T defaults) {
		this.key = key;
		this.type = type;
		this.defaults = defaults;
	}

	/**
	 * Creates the plugin with its (Activity) constructor; none when it isn't configured or can't be
	 * created.
	 */
	public void init() {
		// Cleared first so that a failed re-init leaves the defaults, not a stale plugin.
		plugin = null;
		String name = ELNETEC.getInstance().getSDKParams().getString(key);
		try {
			// A null name makes Class.forName throw, and type.cast throws when the class isn't a
			// T. Both are caught, so a bad config is only logged.
			plugin = type.cast(Class.forName(name).getConstructor(Activity.class)
					.newInstance(ELNETEC.getInstance().getContext()));
			Log.d("ELNETEC", key + " created: " + name);
		} catch (Exception e) {
			Log.e("ELNETEC", key + " " + name + " failed: " + e);
		}
	}

	boolean loaded() {
		return plugin != null;
	}

	T plugin() {
		return plugin != null ? plugin : defaults;
	}
}
