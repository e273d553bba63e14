/*
 * Singleton with no plugin behind it; isSupport answers false for every method name, null
 * included.
 */
package com.elnetec.sdk.plugin;

/**
 * Download plugin slot; this build has no download plugin.
 */
public class U8Download {

	private static final U8Download instance = new U8Download();

	public static U8Download getInstance() {
		return instance;
	}

	public boolean isSupport(String method) {
		return false;
	}
}
