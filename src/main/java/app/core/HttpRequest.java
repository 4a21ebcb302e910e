package app.core;

import java.util.Hashtable;

/**
 * Generic HTTP request container used internally by {@code RequestQueue}.
 */
public class HttpRequest {
	/** Target URL */
	public String url;

	/** HTTP method (GET, POST, etc.) */
	public String method;

	/** Request headers */
	public Hashtable<String, String> headers;

	/** Optional request body */
	public String body;

	/** User-supplied callback */
	public HttpCallback userCallback;

	/** Internal wrapped callback */
	public HttpCallback callback;

	/** Optional chained follow-up request */
	public HttpRequest nextRequest;

	/**
	 * @param url        Target URL
	 * @param method     HTTP method
	 * @param headers    Request headers
	 * @param body       Request body (may be {@code null})
	 * @param userCallback User callback for result handling
	 */
	public HttpRequest(String url, String method, Hashtable<String, String> headers, String body, HttpCallback userCallback) {
		// The headers table is stored by reference. RequestQueue.dispatch later adds default and
		// Authorization headers into this same table.
		this.url = url;
		this.headers = headers;
		this.body = body;
		this.userCallback = userCallback;
		this.method = method;
	}
}
