/*
 * Holds the HTTP method, URL, content type and body that a request subclass fills in, and exposes
 * them through final getters.
 */
package app.core;

public abstract class BaseRequest {
    protected HttpMethod method;
    protected String url = "";
    protected String contentType;
    protected byte[] body;

    public BaseRequest(final String url) {
        // A null url leaves the empty-string default in place.
        if (url != null) {
            this.url = url;
        }
    }

    public final String getUrl() {
        return url;
    }

    public final String getContentType() {
        return contentType;
    }

    public final byte[] getBody() {
        return body;
    }

    public final HttpMethod getMethod() {
        return method;
    }
}
