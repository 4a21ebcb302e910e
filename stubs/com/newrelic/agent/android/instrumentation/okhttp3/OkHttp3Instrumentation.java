// Stand-in for the New Relic agent's OkHttp 3 wrappers (not served): see the class comment.
package com.newrelic.agent.android.instrumentation.okhttp3;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * Stand-in for the New Relic agent's OkHttp 3 instrumentation (monitoring is not available here):
 * builds the request and the call as OkHttp does, nothing is measured.
 */
public final class OkHttp3Instrumentation {

	private OkHttp3Instrumentation() {
	}

	public static Request build(Request.Builder builder) {
		return builder.build();
	}

	public static Call newCall(OkHttpClient client, Request request) {
		return client.newCall(request);
	}
}
