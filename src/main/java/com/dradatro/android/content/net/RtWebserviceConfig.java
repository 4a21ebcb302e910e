/*
 * Holds the web-service settings as one serializable object: base URL, app key, version, secret
 * and access token. Instances are created only through newInstance, because the constructor is
 * private.
 */
package com.dradatro.android.content.net;

import java.io.Serializable;

public class RtWebserviceConfig implements Serializable {

	/**
	 * INSTANCE VARIABLES
	 */

	public String baseUrlHubs, appKey, appVersion, appSecret, accessToken;

	/**
	 * C'TOR
	 */

	private RtWebserviceConfig() {}

	/**
	 * STATIC METHODS
	 */

	public static RtWebserviceConfig newInstance(String baseUrlHubs, String appKey, String appVersion, String appSecret, String accessToken) {
		// The fields stay public, so callers can still change them after creation.
		RtWebserviceConfig config = new RtWebserviceConfig();
		config.baseUrlHubs = baseUrlHubs;
		config.appKey = appKey;
		config.appVersion = appVersion;
		config.appSecret = appSecret;
		config.accessToken = accessToken;
		return config;
	}
}
