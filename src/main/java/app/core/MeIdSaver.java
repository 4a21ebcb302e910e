/*
 * Accepts only JSON responses that contain "api_me_id" and stores that value under "meId" in the
 * SDK's shared preferences.
 */
package app.core;

import org.json.JSONException;
import org.json.JSONObject;

public final class MeIdSaver extends ResponseHandler
{
	SdkPreferences settings;

	public MeIdSaver(SdkPreferences sdkPreferences)
	{
		settings = sdkPreferences;
	}

	@Override
	protected final boolean isValidResponse(ApiResponse apiResponse)
	{
		JSONObject jsonObject = apiResponse.getJson();
		// onResponse reads the JSON without a null test, so it depends on this check passing
		// first.
		return jsonObject != null && jsonObject.has("api_me_id");
	}

	@Override
	protected final void onResponse(ApiResponse apiResponse)
	{
		JSONObject jsonObject = apiResponse.getJson();
		try {
			String meId = jsonObject.getString("api_me_id");
			// commit writes synchronously; on a JSONException the stored id is left unchanged.
			settings.sharedPreferences.edit().putString("meId", meId).commit();
		} catch (JSONException e) {
			// ignored
		}
	}
}
