package app.core;

import android.content.Context;
import android.net.Uri;

import com.newrelic.agent.android.instrumentation.okhttp3.OkHttp3Instrumentation;
import com.dradatro.android.webservice.Http;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.concurrent.TimeUnit;

import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.internal.Util;

import okio.BufferedSink;
import okio.Okio;
import okio.Source;

/**
 * Low-level HTTP client wrapper around OkHttp.
 * Provides synchronous request execution and helper methods for JSON and multipart uploads.
 * <p>
 * Intended to be used internally by {@link RequestQueue} and other infrastructure components.
 */
public final class HttpService {
	private static boolean enabled = false;
	/**
	 * Shared by all requests and created on first use by getClient.
	 */
	private static OkHttpClient client;

	/**
	 * Executes a GET request.
	 *
	 * @param url            Target URL
	 * @param requestHeaders Optional request headers (must not be {@code null})
	 * @param callback       Callback for success or error
	 * @throws IllegalArgumentException If URL or headers are {@code null}
	 */
	public static void get(String url, Hashtable<String, String> requestHeaders, HttpCallback callback) {
		executeRequest(url, "GET", requestHeaders, null, callback);
	}

	/**
	 * Executes a DELETE request.
	 *
	 * @param url            Target URL
	 * @param requestHeaders Optional request headers (must not be {@code null})
	 * @param callback       Callback for success or error
	 */
	public static void delete(String url, Hashtable<String, String> requestHeaders, HttpCallback callback) {
		executeRequest(url, "DELETE", requestHeaders, null, callback);
	}

	/**
	 * Executes a PUT request with a JSON body.
	 *
	 * @param url            Target URL
	 * @param requestHeaders Optional request headers (must not be {@code null})
	 * @param requestBody    Serialized JSON payload
	 * @param callback       Callback for success or error
	 */
	public static void put(String url, Hashtable<String, String> requestHeaders, String requestBody, HttpCallback callback) {
		executeRequest(url, "PUT", requestHeaders, requestBody, callback);
	}

	/**
	 * Executes a POST request with a JSON body.
	 *
	 * @param url            Target URL
	 * @param requestHeaders Optional request headers (must not be {@code null})
	 * @param requestBody    Serialized JSON payload (may be {@code null})
	 * @param callback       Callback for success or error
	 */
	public static void post(String url, Hashtable<String, String> requestHeaders, String requestBody, HttpCallback callback) {
		executeRequest(url, "POST", requestHeaders, requestBody, callback);
	}

	/**
	 * Internal entry point for executing HTTP requests.
	 */
	private static void executeRequest(String url, String method, Hashtable<String, String> requestHeaders, String requestBody, HttpCallback callback) {
		// These checks throw before any request is built, so the callback is not invoked.
		if (url == null) {
			throw new IllegalArgumentException("url is null");
		}
		if (requestHeaders == null) {
			throw new IllegalArgumentException("requestHeaders is null");
		}
		doRequest(url, method, requestHeaders, requestBody, callback);
	}

	/**
	 * Lazily initializes and returns the shared OkHttpClient instance.
	 */
	private static OkHttpClient getClient() {
		if (client == null) {
			// create new
			var builder = new OkHttpClient.Builder();
			// The connect timeout is 30 s and the read timeout 60 s. Session cookies are kept in
			// the shared PlatformCookieJar across every call made through this client.
			builder.connectTimeout(Http.CONNECTION_TIMEOUT, TimeUnit.MILLISECONDS);
			builder.readTimeout(Http.SOCKET_TIMEOUT, TimeUnit.MILLISECONDS);
			builder.cookieJar(PlatformCookieJar.getInstance());
			// add gzip interceptor
			builder.interceptors().add(new GzipRequestInterceptor());
			client = builder.build();
		}
		return client;
	}

	/**
	 * Reads an InputStream fully into a String using UTF-8.
	 */
	private static String readStream(InputStream in) {
		var buf = new ByteArrayOutputStream();
		// A read error is rethrown, so callers see it as a failed request rather than an empty body.
		String result = "";
		try {
			long bytes = copyStream(in, buf);
			result = buf.toString("UTF-8");
			Logger.withTag("WebService_lib").i("Received respone with " + bytes + " bytes");
		} catch (IOException e) {
			Logger.withTag("WebService_lib").e(e, "HTTP::convertStreamToString IOEX");
			throw new RuntimeException(e);
		} finally {
			try {
				in.close();
				buf.close();
			} catch (IOException e) {
				Logger.withTag("WebService_lib").e(e, "HTTP::convertStreamToString, finally catch IOEX");
			}
		}
		return result;
	}

	/**
	 * Copies data from an InputStream to an OutputStream using a buffer.
	 *
	 * @return Number of bytes copied
	 */
	private static long copyStream(InputStream from, OutputStream to) throws IOException {
		// A 4096-byte buffer. The loop ends only when read returns -1.
		byte[] buf = new byte[0x1000]; // 4K
		long total = 0;
		while (true) {
			int r = from.read(buf);
			if (r == -1) {
				break;
			}
			to.write(buf, 0, r);
			total += r;
		}
		return total;
	}

	/**
	 * Uploads a multipart/form-data request using the provided media stream and headers.
	 * The file content is streamed from the given {@code contentUri} using the context's
	 * content resolver, and uploaded as part of a multipart POST request.
	 * <p>
	 * Custom headers are applied to the request, and additional form fields can be added
	 * via the {@code formFields} argument.
	 * <p>
	 * The HTTP response is read and passed to the given {@code callback}.
	 * On success (HTTP 200), {@code callback.onSuccess} is invoked with the raw response body.
	 * On failure or exception, {@code callback.onError} is invoked with the status code and message.
	 *
	 * @param ctx            The application context
	 * @param url            The upload endpoint URL
	 * @param contentUri     The content URI pointing to the file to upload
	 * @param fileFieldName  The form field name for the uploaded file part
	 * @param mediaType      The MIME type of the file (e.g. "image/jpeg", "video/mp4")
	 * @param requestHeaders A map of HTTP headers to include in the request
	 * @param formFields     Additional form fields to include in the multipart request
	 * @param callback       Callback to handle the response or error
	 */
	public static void postMultipart(Context ctx, String url, Uri contentUri, String fileFieldName, String mediaType, Hashtable<String, String> requestHeaders, Hashtable<String, String> formFields, HttpCallback callback) {
		// Returns without invoking the callback here, and also when the stream cannot be opened
		// below.
		if (ctx == null || contentUri == null) {
			return;
		}

		InputStream inputStream = null;
		try {
			inputStream = ctx.getContentResolver().openInputStream(contentUri);
		} catch (final Exception e) {
			Logger.withTag("WebService_lib").e(e, "Http.postAsyncMultipart could not open input stream");
		}

		// A final copy, so the anonymous RequestBody can capture the stream.
		InputStream input = inputStream;
		if (inputStream == null) {
			return;
		}

		// Reuse shared client
		var client = getClient();

		MediaType partMediaType = MediaType.parse(mediaType);
		MultipartBody.Builder multipartBuilder = new MultipartBody.Builder();
		Headers.Builder headerBuilder = new Headers.Builder();

		// Both tables must be non-null. A null one throws NullPointerException here, outside the
		// try block, and the callback is not called.
		Enumeration<String> keys = requestHeaders.keys();
		while (keys.hasMoreElements()) {
			String key = keys.nextElement();
			headerBuilder.add(key, NetworkUtils.stripControlChars(requestHeaders.get(key)));
		}
		keys = formFields.keys();
		while (keys.hasMoreElements()) {
			String key = keys.nextElement();
			multipartBuilder.addFormDataPart(key, formFields.get(key));
		}

		try {
			// No contentLength override, so the part length is unknown (-1). The body can be
			// written only once, because writeTo consumes the stream and closes it through the
			// Okio source.
			var body = new RequestBody() {
				@Override
				public MediaType contentType() {
					return partMediaType;
				}

				@Override
				public void writeTo(BufferedSink sink) throws IOException {
					Source source = null;
					try {
						source = Okio.source(input);
						sink.writeAll(source);
					} finally {
						Util.closeQuietly(source);
					}
				}};

			// upload body part
			multipartBuilder.addFormDataPart(fileFieldName, contentUri.getPath(), body);
			// The file part's filename is taken from contentUri.getPath().
			RequestBody requestBody = multipartBuilder.setType(MultipartBody.FORM).build();
			Headers headers = headerBuilder.build();
			var request = OkHttp3Instrumentation.build(
					new Request.Builder().url(url).post(requestBody).headers(headers)
			);
			var call = OkHttp3Instrumentation.newCall(client, request);
			var response = call.execute();
			String resultString = null;
			var entity = response.body();
			if (entity != null) {
				resultString = readStream(entity.byteStream());
			}
			int responseCode = response.code();
			// Only exactly 200 counts as success here, whereas doRequest accepts any 2xx status.
			if (responseCode == Http.Status.OK) {
				callback.onSuccess(responseCode, resultString, null);
			} else {
				String error = "Http.postAsyncMultipart: " + responseCode + " upload unsuccessful: " + resultString;
				Logger.withTag("WebService_lib").e(error);
				callback.onError(responseCode, null, resultString, null);
			}
		} catch (final Exception e) {
			final String error = "Http.postAsyncMultipart exception: " + e.toString() + " " + e.getMessage();
			Logger.withTag("WebService_lib").e(e, error);
			callback.onError(0, e, "", null);
		}

		// Runs after every outcome, including failures before writeTo ever read the stream.
		if (inputStream != null) {
			try {
				inputStream.close();
			} catch (final IOException e) {
				final String errorMsg = "Http.postAsyncMultipart could not close input stream";
				Logger.withTag("WebService_lib").e(e, errorMsg);
			}
		}
	}

	/**
	 * Executes an HTTP request and propagates results to the callback.
	 */
	private static void doRequest(String url, String method, Hashtable<String, String> requestHeaders, String requestBody, HttpCallback callback) {
		// The finally block always invokes exactly one callback method, on the calling thread.
		String responseBody = null;
		int statusCode = 0;
		var exception = (Exception)null;
		var responseHeaders = new Hashtable<String, String>();
		try {
			// Reuse shared client
			var client = getClient();
			// build request
			var requestBuilder = new Request.Builder();
			var headerBuilder = new Headers.Builder();
			Enumeration<String> keys = requestHeaders.keys();
			while (keys.hasMoreElements()) {
				String key = keys.nextElement();
				headerBuilder.add(key, NetworkUtils.stripControlChars(requestHeaders.get(key)));
			}
			// check for POST or PUT; a null body is sent as an empty one
			if ("POST".equals(method) || "PUT".equals(method)) {
				// Always sent as application/json, whatever Content-Type the header table holds.
				var body = RequestBody.create(MediaType.parse("application/json"), requestBody != null ? requestBody : "");
				// set attributes
				if ("POST".equals(method)) {
					requestBuilder = new Request.Builder().post(body);
				} else if ("PUT".equals(method)) {
					requestBuilder = new Request.Builder().put(body);
				}
			} else if ("DELETE".equals(method)) {
				requestBuilder = new Request.Builder().delete();
			} else {
				requestBuilder = new Request.Builder().get();
			}
			// set headers and url
			requestBuilder = requestBuilder.headers(headerBuilder.build()).url(url);
			var request = OkHttp3Instrumentation.build(requestBuilder);
			var call = OkHttp3Instrumentation.newCall(client, request);
			// execute request and read result
			var response = call.execute();
			statusCode = response.code();
			for (String name : response.headers().names()) {
				responseHeaders.put(name, response.header(name));
			}
			var entity = response.body();
			if (entity != null) {
				responseBody = readStream(entity.byteStream());
			}
		} catch (SocketTimeoutException e) {
			// Every exception maps to -500. Timeouts and unknown hosts differ only in the log
			// message.
			statusCode = Http.Status.STATUS_NO_CONNECTION;
			exception = e;
			Logger.withTag("WebService_lib").e(exception, "socketTimeOutEx, response set to no connection, Http.request ");
		} catch (UnknownHostException e) {
			statusCode = Http.Status.STATUS_NO_CONNECTION;
			exception = e;
			Logger.withTag("WebService_lib").e(exception,"unknownHostEx, response set to no connection, Http.request ");
		} catch (final Exception e) {
			statusCode = Http.Status.STATUS_NO_CONNECTION;
			exception = e;
			Logger.withTag("WebService_lib").e(e, "Http.request EX");
		} finally {
			// 204 / 100 = 2 counts as success. 301 / 100 = 3 and -500 / 100 = -5 go to onError.
			if (statusCode / 100 == 2) {
				if (callback != null) {
					callback.onSuccess(statusCode, responseBody, responseHeaders);
				}
			} else {
				if (callback != null) {
					callback.onError(statusCode, exception, responseBody, responseHeaders);
				}
			}
		}
	}
}
