package app.core;

/**
 * Callback receiving either an error or a result object.
 */
public interface ResultCallback2 {
	/**
	 * Invoked if an error occurs.
	 *
	 * @param errorCode    Error code
	 * @param exception    Associated exception (may be {@code null})
	 * @param errorMessage Error message
	 */
	void onError(int errorCode, Exception exception, String errorMessage);

	/**
	 * Invoked on successful completion.
	 *
	 * @param resultCode Success code
	 * @param result     Result object
	 */
	void onSuccess(int resultCode, Object result);
}
