package app.core;

/**
 * One WebService call: builds the request body that is sent as JSON and parses the response body.
 *
 * @param <Q> request type
 * @param <R> response type
 */
public interface ServerCall<Q, R> {

    Q createRequest();

    R parseResponse(String response);
}
