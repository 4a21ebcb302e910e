package com.dradatro.android.webservice;

/**
 * Builds the request body of one Webservice call and parses its response body.
 *
 * @param <Q> request type, sent as JSON
 * @param <R> response type
 */
public interface WebserviceHelper<Q, R> {

	Q getRequest(Object... args);

	R getResponse(String response);
}
