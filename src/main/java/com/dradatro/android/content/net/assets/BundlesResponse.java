/*
 * Gson maps the response's "included" array onto this list of archives.
 */
package com.dradatro.android.content.net.assets;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class BundlesResponse {

	@SerializedName("included")
	public List<ReactNativeArchive> reactNativeArchives;
}
