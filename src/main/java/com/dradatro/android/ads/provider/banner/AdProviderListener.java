package com.dradatro.android.ads.provider.banner;

/**
 * listener for ad providers, that indicates the state of a ad request
 */
public interface AdProviderListener {

	/**
	 * Indicates that the ad request to the ad provider is successful
	 */
	void success();

	/**
	 * Indicates, that the last ad request has failed, or an error was occurred
	 */
	void backfill();
}
