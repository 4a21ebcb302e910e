/*
 * Wraps another request body so its bytes are gzip-compressed as they are written, keeping the
 * wrapped body's content type.
 */
package app.core;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.BufferedSink;
import okio.GzipSink;
import okio.Okio;

final class GzipRequestBody extends RequestBody {
    final RetrofitCommunication.GzipRequestInterceptor interceptor;
    final RequestBody body;

    GzipRequestBody(RetrofitCommunication.GzipRequestInterceptor interceptor, RequestBody body) {
        this.interceptor = interceptor;
        this.body = body;
    }

    @Override
    public final MediaType contentType() {
        return this.body.contentType();
    }

    @Override
    public final long contentLength() {
        // The compressed size is unknown before writing, so -1 tells OkHttp the length is not
        // known in advance.
        return -1;
    }

    @Override
    public final void writeTo(BufferedSink sink) throws IOException {
        BufferedSink gzipSink = Okio.buffer(new GzipSink(sink));
        this.body.writeTo(gzipSink);
        // Closing the gzip sink flushes the remaining compressed bytes and writes the gzip
        // trailer.
        gzipSink.close();
    }
}
