package com.dradatro.android.network.base.exceptions;

import java.io.IOException;

import okhttp3.Response;

/**
 * The server answered 410: this version of the API is no longer served and the app must be updated.
 */
public class ApiDeprecatedException extends IOException {
	private final Response response;

	public ApiDeprecatedException(Response response) {
		super("API deprecated: " + response.request().url());
		this.response = response;
	}

	public Response getResponse() {
		return response;
	}
}
