/** Stand-in of the Emarsys SDK (mobile engage / inbox): kept on this machine, nothing is sent. */
package app.core;

import java.util.Map;

public class EngageRequest {
    public final String url;
    public final HttpMethod method;
    public final Map<String, String> headers;
    public final Map<String, Object> payload;

    EngageRequest(Builder builder) {
        url = builder.url;
        method = builder.method;
        headers = builder.headers;
        payload = builder.payload;
    }

    public static class Builder {
        public String url;
        public HttpMethod method = HttpMethod.POST;
        public Map<String, String> headers;
        public Map<String, Object> payload;

        public EngageRequest build() {
            return new EngageRequest(this);
        }
    }
}
