package app.core;

/**
 * Supplied by the Application. The URL and header config are read when each communication is
 * built; the access token is read on every request.
 */
public interface RtNetworkConfiguration {

    String getAccessToken();

    String getUrl();

    /**
     * @return returns {@link HeaderConfig} or null if none should be used
     */
    HeaderConfig getHeaderConfig();
}
