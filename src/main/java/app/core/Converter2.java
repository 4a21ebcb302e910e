package app.core;

/**
 * Converter that creates a request object and parses a raw response string.
 *
 * @param <Request> the request type
 * @param <Response> the response type
 */
public interface Converter2<Request, Response> {

	/**
	 * Creates the request object.
	 *
	 * @return Request
	 */
	Request createRequest();

	/**
	 * Parses the raw response string into a Response.
	 *
	 * @param response the raw response
	 * @return Response
	 */
	Response parseResponse(String response);
}
