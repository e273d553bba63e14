/*
 * Read-only view over the loaded properties; getString gives null for any key the file lacks.
 */
package com.elnetec.sdk;

import java.util.Properties;

/**
 * The keys of assets/developer_config.properties.
 */
public class SDKParams {

	private final Properties props;

	public SDKParams(Properties props) {
		this.props = props;
	}

	public String getString(String key) {
		return props.getProperty(key);
	}
}
