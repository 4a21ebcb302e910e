/*
 * Gzip-compresses outgoing OkHttp request bodies. Requests with no body or no Content-Encoding
 * header pass through untouched; the others get Content-Encoding set to gzip and a body that
 * streams the original bytes through a GzipSink.
 */
package app.core;

import com.newrelic.agent.android.instrumentation.okhttp3.OkHttp3Instrumentation;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import okio.BufferedSink;
import okio.GzipSink;
import okio.Okio;

public final class GzipRequestInterceptor implements Interceptor {
	@Override
	public final Response intercept(Chain chain) throws IOException {
		var originalRequest = chain.request();
		// Only requests with a body that already carry a Content-Encoding header are gzip-compressed
		if (originalRequest.body() == null
				|| originalRequest.header("Content-Encoding") == null) {
			return chain.proceed(originalRequest);
		}
		var builder = originalRequest.newBuilder().header("Content-Encoding", "gzip");
		Request request = OkHttp3Instrumentation.build(
				builder.method(originalRequest.method(), new RequestBody() {
					@Override
					public final MediaType contentType() {
						return body.contentType();
					}

					@Override
					public final long contentLength() {
						// Returning -1 tells OkHttp the length is unknown, so no Content-Length is
						// set.
						return -1;
					} // We don't know the compressed length in advance!

					@Override
					public final void writeTo(BufferedSink sink) throws IOException {
						BufferedSink gzipSink = Okio.buffer(new GzipSink(sink));
						body.writeTo(gzipSink);
						// Closing writes out the gzip trailer, completing the compressed stream.
						gzipSink.close();
					}

					// The original uncompressed body, to which content type and bytes delegate.
					private final RequestBody body = originalRequest.body();
				})
		);
		return chain.proceed(request);
	}
}
