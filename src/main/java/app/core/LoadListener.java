package app.core;

/**
 * Every callback receives the url of the request it reports on.
 */
public interface LoadListener {
    void onError(String url, Exception error);

    void onResponse(String url, ApiResponse response);

    void onCached(String url, ApiResponse response);
}
