package com.dradatro.android.webservice.exceptions;

/**
 * A failed Facebook post through the Webservice, with the HTTP status it ended with.
 */
public class DradatroFacebookException extends Exception {

	private final int statusCode;

	public DradatroFacebookException(String message, int statusCode, Exception cause) {
		super(message, cause);
		this.statusCode = statusCode;
	}

	public int getStatusCode() {
		return statusCode;
	}
}
