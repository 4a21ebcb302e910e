// Stand-in for the New Relic agent's Gson wrappers (not served): see the class comment.
package com.newrelic.agent.android.instrumentation;

import com.google.gson.Gson;

import java.io.Reader;
import java.lang.reflect.Type;

/**
 * Stand-in for the New Relic agent's Gson instrumentation (monitoring is not available here):
 * each call is passed straight to Gson, nothing is measured.
 */
public final class GsonInstrumentation {

	private GsonInstrumentation() {
	}

	public static <T> T fromJson(Gson gson, String json, Class<T> classOfT) {
		return gson.fromJson(json, classOfT);
	}

	public static <T> T fromJson(Gson gson, String json, Type typeOfT) {
		return gson.fromJson(json, typeOfT);
	}

	public static <T> T fromJson(Gson gson, Reader json, Class<T> classOfT) {
		return gson.fromJson(json, classOfT);
	}

	public static <T> T fromJson(Gson gson, Reader json, Type typeOfT) {
		return gson.fromJson(json, typeOfT);
	}

	public static String toJson(Gson gson, Object src) {
		return gson.toJson(src);
	}
}
