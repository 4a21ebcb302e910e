/*
 * Adapts Retrofit's Client interface onto an OkHttp 2 client that is routed through New Relic's
 * OkHttp2 instrumentation and compresses request bodies with gzip. execute() first runs every
 * registered request interceptor on the Retrofit request. It then converts that request into an
 * OkHttp request that always carries Content-Encoding: gzip, sends it synchronously, converts the
 * OkHttp response back, and finally runs every response interceptor on the result. The shared
 * GzipRequestInterceptor, installed on the OkHttpClient at construction, sees that header and
 * compresses any body. Timeouts start at 30 s connect and 60 s read.
 */
package com.dradatro.android.content.net;

import com.newrelic.agent.android.instrumentation.okhttp2.OkHttp2Instrumentation;
import com.squareup.okhttp.Headers;
import com.squareup.okhttp.Interceptor;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;
import com.squareup.okhttp.ResponseBody;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okio.BufferedSink;
import okio.GzipSink;
import okio.Okio;

import retrofit.client.Client;
import retrofit.client.Header;
import retrofit.mime.TypedInput;
import retrofit.mime.TypedOutput;

public class RtOkHttpClient implements Client {
    protected static final int CONNECT_TIMEOUT_MILLIS = 30000;
    private static final String CONTENT_ENCODING = "Content-Encoding";
    private static final String ENCODING_GZIP = "gzip";
    protected static final int READ_TIMEOUT_MILLIS = 60000;
    private static final boolean USE_COMPRESSION = true;
    /**
     * One stateless GzipRequestInterceptor shared by every instance.
     */
    private static final Interceptor interceptor;
    private final OkHttpClient client;
    /**
     * Run order is add order. Duplicates are allowed, so an interceptor added twice runs twice,
     * and remove drops only its first occurrence.
     */
    private final List<RequestInterceptor> requestInterceptors;
    private final List<ResponseInterceptor> responseInterceptors;

    // Compresses the body of requests that carry a gzip Content-Encoding header
    static class GzipRequestInterceptor implements Interceptor {
        GzipRequestInterceptor() {
        }

        /**
         * Wraps the body so its bytes are compressed as they are written, while the content type
         * passes through unchanged.
         */
        private RequestBody gzip(final RequestBody body) {
            return new RequestBody() {
                public MediaType contentType() {
                    return body.contentType();
                }

                public long contentLength() {
                    // -1 tells OkHttp the length is unknown, because the compressed size is only
                    // known after writing. The body is then sent chunked, without a
                    // Content-Length.
                    return -1;
                }

                public void writeTo(BufferedSink sink) throws IOException {
                    BufferedSink gzipSink = Okio.buffer(new GzipSink(sink));
                    body.writeTo(gzipSink);
                    // Closing writes the gzip trailer and also closes the underlying sink.
                    gzipSink.close();
                }
            };
        }

        public Response intercept(Chain chain) throws IOException {
            Request originalRequest = chain.request();
            // Only requests that have a body and a header value of exactly gzip are compressed.
            // createRequest adds that header to every request, so every request with a body from
            // this client qualifies; body-less requests pass through as they are.
            if (originalRequest.body() != null && ENCODING_GZIP.equals(originalRequest.header(CONTENT_ENCODING))) {
                // header() replaces all existing Content-Encoding values with a single gzip. The
                // method is kept and only the body is swapped.
                Request.Builder builder = originalRequest.newBuilder().header(CONTENT_ENCODING, ENCODING_GZIP).method(originalRequest.method(), gzip(originalRequest.body()));
                originalRequest = !(builder instanceof Request.Builder) ? builder.build() : OkHttp2Instrumentation.build(builder);
            }
            return chain.proceed(originalRequest);
        }
    }

    /**
     * Called with each Retrofit request in registration order, before it is converted to an OkHttp
     * request.
     */
    public interface RequestInterceptor {
        void intercept(retrofit.client.Request request);
    }

    /**
     * Called with each converted response in registration order, just before execute returns it.
     */
    public interface ResponseInterceptor {
        void intercept(retrofit.client.Response response);
    }

    static {
        interceptor = new GzipRequestInterceptor();
    }

    public RtOkHttpClient() {
        this.requestInterceptors = new LinkedList<>();
        this.responseInterceptors = new LinkedList<>();
        this.client = new OkHttpClient();
        this.client.setReadTimeout(60000, TimeUnit.MILLISECONDS);
        this.client.setConnectTimeout(30000, TimeUnit.MILLISECONDS);
        this.client.interceptors().add(interceptor);
    }

    /**
     * Copies headers by index, so repeated names stay as separate entries in their original order.
     */
    private static List<Header> createHeaders(Headers httpHeaders) {
        int count = httpHeaders.size();
        List<Header> headers = new ArrayList<>(count);
        for (int i = 0; i < count; i++) {
            headers.add(new Header(httpHeaders.name(i), httpHeaders.value(i)));
        }
        return headers;
    }

    /**
     * A null Retrofit body maps to a null OkHttp body, meaning the request has no body.
     */
    private static RequestBody createRequestBody(final TypedOutput body) throws IOException {
        if (body == null) {
            return null;
        }
        final MediaType mediaType = MediaType.parse(body.mimeType());
        return new RequestBody() {
            public MediaType contentType() {
                return mediaType;
            }

            public long contentLength() {
                // Reports the Retrofit length as it is; the gzip interceptor later replaces it
                // with -1 for the compressed body.
                return body.length();
            }

            public void writeTo(BufferedSink sink) throws IOException {
                body.writeTo(sink.outputStream());
            }
        };
    }

    /**
     * Returns null when the length is exactly 0 or cannot be read, while -1 (unknown length) still
     * yields a body. The stream is opened only when in() is called.
     */
    private static TypedInput createResponseBody(final ResponseBody body) {
        try {
            final long length = body.contentLength();
            if (length == 0) {
                return null;
            }
            return new TypedInput() {
                public String mimeType() {
                    MediaType contentType = body.contentType();
                    // MediaType.toString gives the full header value, for example
                    // application/json; charset=utf-8, parameters included.
                    return contentType == null ? null : contentType.toString();
                }

                public long length() {
                    return length;
                }

                public InputStream in() throws IOException {
                    return body.byteStream();
                }
            };
        } catch (IOException e) {
            return null;
        }
    }

    private final void interceptRequest(retrofit.client.Request request) {
        // Iterates over a copy, so an interceptor may add or remove interceptors during the loop
        // without a ConcurrentModificationException; such changes take effect on the next call.
        for (RequestInterceptor interceptor : new ArrayList<>(this.requestInterceptors)) {
            interceptor.intercept(request);
        }
    }

    private final void interceptResponse(retrofit.client.Response response) {
        for (ResponseInterceptor interceptor : new ArrayList<>(this.responseInterceptors)) {
            interceptor.intercept(response);
        }
    }

    public final void addRequestInterceptor(RequestInterceptor interceptor) {
        // Nulls are dropped, so the loops never call a null interceptor.
        if (interceptor != null) {
            this.requestInterceptors.add(interceptor);
        }
    }

    public final void addResponseInterceptor(ResponseInterceptor interceptor) {
        if (interceptor != null) {
            this.responseInterceptors.add(interceptor);
        }
    }

    /**
     * Converts URL, method, body and headers. It is protected, so a subclass can replace the
     * conversion.
     */
    protected com.squareup.okhttp.Request createRequest(retrofit.client.Request request) throws IOException {
        Request.Builder requestBuilder = new Request.Builder().url(request.getUrl()).method(request.getMethod(), createRequestBody(request.getBody()));
        List<Header> headers = request.getHeaders();
        int count = headers.size();
        for (int i = 0; i < count; i++) {
            Header header = headers.get(i);
            String value = header.getValue();
            // Null values become empty strings because OkHttp's addHeader rejects a null value.
            if (value == null) {
                value = "";
            }
            requestBuilder.addHeader(header.getName(), value);
        }
        // Added after the caller's headers on every request, with or without a body; the gzip
        // interceptor keys on it.
        requestBuilder.addHeader(CONTENT_ENCODING, ENCODING_GZIP);
        return !(requestBuilder instanceof Request.Builder) ? requestBuilder.build() : OkHttp2Instrumentation.build(requestBuilder);
    }

    public retrofit.client.Response execute(retrofit.client.Request request) throws IOException {
        retrofit.client.Response response;
        // An IOException from conversion or from the call propagates out of execute, so the
        // response interceptors run only when a response is produced.
        interceptRequest(request);
        com.squareup.okhttp.Request convertedRequest = createRequest(request);
        OkHttpClient httpClient = this.client;
        // httpClient is always an OkHttpClient, so the call goes through OkHttp2Instrumentation.
        response = parseResponse((!(httpClient instanceof OkHttpClient) ? httpClient.newCall(convertedRequest) : OkHttp2Instrumentation.newCall(httpClient, convertedRequest)).execute());
        // Interceptors see the same response object that is returned, after conversion.
        interceptResponse(response);
        return response;
    }

    protected retrofit.client.Response parseResponse(com.squareup.okhttp.Response response) {
        // response.request() is the final request, so after a redirect that OkHttp follows, the
        // URL is the redirected one rather than the one asked for.
        return new retrofit.client.Response(response.request().urlString(), response.code(), response.message(), createHeaders(response.headers()), createResponseBody(response.body()));
    }

    public final void removeRequestInterceptor(RequestInterceptor interceptor) {
        if (interceptor != null) {
            // Removes one entry that is equal to the argument, and does nothing if none is found.
            this.requestInterceptors.remove(interceptor);
        }
    }

    public final void removeResponseInterceptor(ResponseInterceptor interceptor) {
        if (interceptor != null) {
            this.responseInterceptors.remove(interceptor);
        }
    }

    public void setConnectTimeout(int connectTimeout) {
        // Changes the shared OkHttpClient in milliseconds, so it applies to calls made after it.
        this.client.setConnectTimeout((long) connectTimeout, TimeUnit.MILLISECONDS);
    }

    public void setReadTimeout(int readTimeout) {
        this.client.setReadTimeout((long) readTimeout, TimeUnit.MILLISECONDS);
    }
}
