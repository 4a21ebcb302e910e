package app.core;

import java.util.Hashtable;

/**
 * Callback interface for asynchronous HTTP requests.
 * Implementations receive either a success or an error result.
 * This interface is used by {@link HttpService} and {@link RequestQueue}.
 */
public interface HttpCallback {

	/**
	 * Invoked when an HTTP request failed.
	 *
	 * @param statusCode      HTTP status code (or -500 on connection failures, e.g. no network)
	 * @param exception       Optional exception thrown during the request (may be {@code null})
	 * @param response        Raw response body (if available)
	 * @param responseHeaders Response headers (if available)
	 */
	void onError(int statusCode, Exception exception, String response, Hashtable<String, String> responseHeaders);

	/**
	 * Invoked when an HTTP request completed successfully.
	 *
	 * @param resultCode      HTTP status code (typically 200)
	 * @param response        Raw response body
	 * @param responseHeaders Response headers
	 */
	void onSuccess(int resultCode, String response, Hashtable<String, String> responseHeaders);
}
