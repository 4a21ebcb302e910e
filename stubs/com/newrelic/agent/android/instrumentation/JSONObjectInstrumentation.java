// Stand-in for the New Relic agent's JSONObject wrappers (not served): see the class comment.
package com.newrelic.agent.android.instrumentation;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the New Relic agent's JSONObject instrumentation (monitoring is not available here):
 * plain org.json calls, nothing is measured.
 */
public final class JSONObjectInstrumentation {

	private JSONObjectInstrumentation() {
	}

	public static JSONObject init(String json) throws JSONException {
		return new JSONObject(json);
	}

	public static String toString(JSONObject object) {
		return object.toString();
	}
}
