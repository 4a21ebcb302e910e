/*
 * Sends HTTP requests through one shared OkHttp client and hands each result to an HttpCallback.
 * get, delete, put and post pass through executeRequest, which rejects a null url, method or
 * header table. request then builds the call, runs it synchronously on the calling thread, reads
 * the whole body as a UTF-8 string and copies the response headers. It reports any 2xx code as
 * success and everything else, including exceptions mapped to STATUS_NO_CONNECTION, as an error.
 * postMultipart uploads the stream behind a content Uri as a form part. getHttpClient creates the
 * client on first use, so every request shares its timeouts, cookie jar and gzip interceptor.
 */
package com.dradatro.android.webservice;

import android.content.Context;
import android.net.Uri;

import com.newrelic.agent.android.instrumentation.okhttp3.OkHttp3Instrumentation;
import app.core.GzipRequestInterceptor;
import com.dradatro.android.logging.Logger;
import com.dradatro.android.network.base.DradatroCookieJar;
import com.dradatro.android.network.base.Utils;
import app.core.HttpCallback;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.concurrent.TimeUnit;
import java.util.zip.GZIPOutputStream;

import okhttp3.Call;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.internal.Util;

import okio.BufferedSink;
import okio.Okio;
import okio.Source;

/**
 * Implements GET, PUT, POST and DELETE requests.
 */
public final class Http {

    /**
     * Both timeouts are in milliseconds and are applied by getHttpClient as connect and read
     * timeouts. They take effect only when the client is first built.
     */
    public static final int CONNECTION_TIMEOUT = 30000; // 30 seconds

    public static final int SOCKET_TIMEOUT = 60000; // 60 seconds

    private static final String CONTENT_ENCODING = "UTF8";

    /**
     * Null until getHttpClient first runs; afterwards every request and upload goes through this
     * one instance.
     */
    private static OkHttpClient httpClient;

    private static boolean webserviceInterceptorInitialized = false;

    /* http method names */
    public static final class HttpMethod {
        public static final String GET = "GET";

        public static final String POST = "POST";

        public static final String PUT = "PUT";

        public static final String DELETE = "DELETE";
    }

    /* http status codes */
    public static final class Status {
        public static final int NOT_FOUND = 404;

        public static final int FORBIDDEN = 403;

        public static final int OK = 200;

        public static final int NO_CONTENT = 204;

        public static final int REDIRECT = 302;

        public static final int CREATED = 201;

        public static final int BAD_REQUEST = 400;

        public static final int UNAUTHORIZED = 401;

        public static final int INVALID_CREDENTIALS = 402;

        public static final int USER_ALREADY_EXISTS = 460;

        public static final int PASSWORD_DOES_NOT_MATCH_POLICY = 461;

        public static final int INVALID_PARAMETERS = 415;

        public static final int SERVICE_UNAVAILABLE = 503;

        public static final int CONTENT_FORBIDDEN = 450;

        public static final int ERROR = 500;

        /**
         * Negative, so it cannot clash with a real response code; request sets it when the call
         * throws instead of returning a response.
         */
        public static final int STATUS_NO_CONNECTION = -500;
    }

    public static final class Header {
        public static final String CONTENT_ENCODING = "content-encoding";

        public static final String CONTENT_TYPE = "content-type";

        public static final String CONTENT_LENGTH = "content-length";

        public static final String LOCATION = "Location";
    }

    /**
     * Executes the request on the calling thread and reports the result to the callback, if given.
     */
    public static void get(final String url, final Hashtable<String, String> requestHeaders, final HttpCallback callback) {
        executeRequest(url, HttpMethod.GET, requestHeaders, null, callback);
    }

    /**
     * Executes the request on the calling thread and reports the result to the callback, if given.
     */
    public static void delete(final String url, final Hashtable<String, String> requestHeaders, final HttpCallback callback) {
        executeRequest(url, HttpMethod.DELETE, requestHeaders, null, callback);
    }

    /**
     * Executes the request on the calling thread and reports the result to the callback, if given.
     */
    public static void put(final String url, final Hashtable<String, String> requestHeaders, final String body, final HttpCallback callback) {
        executeRequest(url, HttpMethod.PUT, requestHeaders, body, callback);
    }

    /**
     * Executes the request on the calling thread and reports the result to the callback, if given.
     */
    public static void post(final String url, final Hashtable<String, String> requestHeaders, final String body, final HttpCallback callback) {
        executeRequest(url, HttpMethod.POST, requestHeaders, body, callback);
    }

    /**
     * body may be null and is sent only for PUT and POST; callback may be null, in which case the
     * result is dropped.
     */
    private static void executeRequest(final String url, final String method, final Hashtable<String, String> requestHeaders, final String body,
            final HttpCallback callback) {
        if (url == null) {
            throw new IllegalArgumentException("url is null");
        }
        if (method == null) {
            throw new IllegalArgumentException("method is null");
        }
        if (requestHeaders == null) {
            throw new IllegalArgumentException("requestHeaders is null");
        }

        request(url, method, requestHeaders, body, callback);
    }

    private static OkHttpClient getHttpClient() {
        // The client is built once, so changing the timeouts or interceptors here affects every
        // request made afterwards.
        if (httpClient == null) {
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            builder.connectTimeout(CONNECTION_TIMEOUT, TimeUnit.MILLISECONDS);
            builder.readTimeout(SOCKET_TIMEOUT, TimeUnit.MILLISECONDS);
            builder.cookieJar(DradatroCookieJar.getDefault());
            builder.interceptors().add(new GzipRequestInterceptor());
            httpClient = builder.build();
        }

        return httpClient;
    }

    /**
     * Reads the whole stream into a UTF-8 string and closes it.
     */
    private static String convertStreamToString(InputStream is) {
        // A read error is rethrown as a failed request; both streams are closed either way.
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        String result = "";
        try {
            long bytes = copyLarge(is, os);
            // The bytes are decoded as UTF-8 regardless of any charset the response declares.
            result = os.toString("UTF-8");
            Logger.i("WebService_lib", "Received respone with " + bytes + " bytes");
        } catch (IOException e) {
            Logger.e("WebService_lib", "HTTP::convertStreamToString IOEX", e);
            throw new RuntimeException(e);
        } finally {
            try {
                is.close();
                os.close();
            } catch (final IOException e) {
                Logger.e("WebService_lib", "HTTP::convertStreamToString, finally catch IOEX", e);
            }
        }
        return result;
    }

    /**
     * Copy bytes from a large (over 2GB) InputStream to an OutputStream.
     *
     * @param input
     *            the <code>InputStream</code> to read from
     * @param output
     *            the <code>OutputStream</code> to write to
     * @return the number of bytes copied
     * @throws IOException
     *             In case of an I/O problem
     */
    private static long copyLarge(InputStream input, OutputStream output) throws IOException {
        // count is a long, so sizes beyond the int range are still counted; the loop ends only
        // when read returns -1.
        final int EOF = -1;
        byte[] buffer = new byte[4096];
        long count = 0;
        int n = 0;
        while (EOF != (n = input.read(buffer))) {
            output.write(buffer, 0, n);
            count += n;
        }
        return count;
    }

    /**
     * Returns null when the response has no body, otherwise the full text; convertStreamToString
     * closes the body stream.
     */
    private static String getResponseContent(Response response) throws IOException {
        String responseContent = null;
        ResponseBody entity = response.body();
        if (entity != null) {
            InputStream is = entity.byteStream();
            responseContent = convertStreamToString(is);
        }
        return responseContent;
    }

    /**
     * Uploads the content behind pictureUri as a multipart form POST. The entries of fields come
     * first as plain form parts, and the file part named pictureMultipartName comes last. Nothing
     * happens, and callback is not called, when context or pictureUri is null or the stream cannot
     * be opened. requestHeaders, fields and callback must be non-null, since they are used without
     * checks. Unlike request, only status 200 counts as success, so 201 goes to onError.
     */
    public static void postMultipart(Context context, final String url, final Uri pictureUri, final String pictureMultipartName,
            final String pictureContentType, final Hashtable<String, String> requestHeaders, final Hashtable<String, String> fields,
            final HttpCallback callback) {
        if (context != null && pictureUri != null) {
            InputStream is = null;
            try {
                is = context.getContentResolver().openInputStream(pictureUri);
            } catch (Exception e) {
                Logger.e("WebService_lib", "Http.postAsyncMultipart could not open input stream", e);
            }
            // Copied to a final local so the anonymous RequestBody below can read it.
            final InputStream fileInputStream = is;
            if (is != null) {
                OkHttpClient httpclient = getHttpClient();
                final MediaType contentType = MediaType.parse(pictureContentType);
                MultipartBody.Builder builder = new MultipartBody.Builder();
                Headers.Builder headersBuilder = new Headers.Builder();
                Response response = null;

                // Header values are added as given, without the Utils.fixHeaderValueIfNecessary
                // step that request applies.
                Enumeration<String> enumeration = requestHeaders.keys();
                while (enumeration.hasMoreElements()) {
                    String key = enumeration.nextElement();
                    String value = requestHeaders.get(key);
                    headersBuilder.add(key, value);
                }

                enumeration = fields.keys();
                while (enumeration.hasMoreElements()){
                    String key = enumeration.nextElement();
                    String value = fields.get(key);
                    builder.addFormDataPart(key, value);
                }

                try {
                    RequestBody filePart = new RequestBody() {
                        @Override
                        public MediaType contentType() {
                            return contentType;
                        }

                        @Override
                        public void writeTo(BufferedSink sink) throws IOException {
                            // The file is streamed from the open input stream straight into the
                            // request rather than loaded into memory. Closing the Okio source also
                            // closes that stream.
                            Source source = null;
                            try {
                                source = Okio.source(fileInputStream);
                                sink.writeAll(source);
                            } finally {
                                Util.closeQuietly(source);
                            }
                        }
                    };
                    // pictureUri.getPath() becomes the part's filename. contentType comes from
                    // pictureContentType, which MediaType.parse turns into null if it cannot be
                    // parsed.
                    builder.addFormDataPart(pictureMultipartName, pictureUri.getPath(), filePart);
                    RequestBody body = builder.setType(MultipartBody.FORM).build();

                    Headers headers = headersBuilder.build();

                    okhttp3.Request.Builder requestBuilder = new Request.Builder()
                            .url(url)
                            .post(body)
                            .headers(headers);

                    okhttp3.Request request;
                    // requestBuilder is always a Request.Builder, so the request is always built
                    // through OkHttp3Instrumentation; the same holds for the call below.
                    if(!(requestBuilder instanceof okhttp3.Request.Builder)) {
                        request = requestBuilder.build();
                    } else {
                        request = OkHttp3Instrumentation.build(requestBuilder);
                    }


                    Call call;
                    if(!(httpclient instanceof OkHttpClient)) {
                        call = httpclient.newCall(request);
                    } else {
                        call = OkHttp3Instrumentation.newCall(httpclient, request);
                    }

                    // Runs on the calling thread and blocks until the upload and response
                    // complete.
                    response = call.execute();
                    String content = getResponseContent(response);
                    int responseCode = response.code();
                    if(responseCode == Status.OK) {
                        callback.onSuccess(responseCode, content, null);
                    } else {
                        Logger.e("WebService_lib", "Http.postAsyncMultipart: " + responseCode + " upload unsuccessful: " + content);
                        callback.onError(responseCode, null, content, null);
                    }
                } catch (final Exception e) {
                    // Any failure while building or running the call reaches onError with code 0
                    // and empty content, unlike request, which uses STATUS_NO_CONNECTION.
                    Logger.e("WebService_lib", "Http.postAsyncMultipart exception: " + e.toString() + " " + e.getMessage(), e);
                    callback.onError(0, e, "", null);
                }
            }
            // Closed here whether or not the upload succeeded, even though writeTo may already
            // have closed it.
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    Logger.e("WebService_lib", "Http.postAsyncMultipart could not close input stream", e);
                }
            }
        }
    }


    /**
     * Collects the outcome into local variables and reports it once from the finally block. Every
     * path, including exceptions, therefore reaches exactly one callback method when callback is
     * non-null.
     */
    private static void request(final String url, final String method, final Hashtable<String, String> requestHeaders, final String json,
            final HttpCallback callback) {
        int statusCode = 0;
        String content = null;
        Hashtable<String, String> responseHeaders = new Hashtable<String, String>();
        Exception ex = null;
        try {
            OkHttpClient httpclient = getHttpClient();
            okhttp3.Request.Builder getPostRequest = new Request.Builder();
            Headers.Builder headersBuilder = new Headers.Builder();
            Response response = null;

            Enumeration<String> enumeration = requestHeaders.keys();
            while (enumeration.hasMoreElements()) {
                String key = enumeration.nextElement();
                String value = requestHeaders.get(key);
                // Each value passes through Utils.fixHeaderValueIfNecessary before OkHttp sees it.
                value = Utils.fixHeaderValueIfNecessary(value);
                headersBuilder.add(key, value);
            }

            // A body is sent for POST or PUT; a null json is sent as an empty one. Any unknown
            // method becomes a GET.
            if (HttpMethod.POST.equals(method) || HttpMethod.PUT.equals(method)) {
                MediaType mediaType = MediaType.parse("application/json");
                RequestBody body = RequestBody.create(mediaType, json != null ? json : "");

                if(HttpMethod.POST.equals(method)){
                    getPostRequest = new Request.Builder().post(body);
                }else if(HttpMethod.PUT.equals(method)){
                    getPostRequest = new Request.Builder().put(body);
                }

            }else if(HttpMethod.DELETE.equals(method)) {
                getPostRequest = new Request.Builder().delete();
            }else {
                getPostRequest = new Request.Builder().get();
            }

            Headers headers = headersBuilder.build();
            okhttp3.Request.Builder requestBuilder = getPostRequest.headers(headers).url(url);

            okhttp3.Request request;
            // As in postMultipart, the instanceof tests here and below always hold, so both the
            // request and the call are created through OkHttp3Instrumentation.
            if(!(requestBuilder instanceof okhttp3.Request.Builder)) {
                request = requestBuilder.build();
            } else {
                request = OkHttp3Instrumentation.build(requestBuilder);
            }

            Call call;
            if(!(httpclient instanceof OkHttpClient)) {
                call = httpclient.newCall(request);
            } else {
                call = OkHttp3Instrumentation.newCall(httpclient, request);
            }

            // Blocks the calling thread until the response headers arrive or a timeout fires.
            response = call.execute();

            statusCode = response.code();
            // For a header sent several times, response.header keeps only the last value, so the
            // table holds one value per name.
            for (String name : response.headers().names()) {
                responseHeaders.put(name, response.header(name));
            }
            // The body is read after the code is stored, so a failure while reading still turns
            // the status code into STATUS_NO_CONNECTION.
            content = getResponseContent(response);
        } catch (SocketTimeoutException socketTimeOutEx) {
            ex = socketTimeOutEx;
            statusCode = Status.STATUS_NO_CONNECTION;
            Logger.e("WebService_lib", "socketTimeOutEx, response set to no connection, Http.request ", socketTimeOutEx);
        } catch (UnknownHostException unknownHostEx) {
            ex = unknownHostEx;
            statusCode = Status.STATUS_NO_CONNECTION;
            Logger.e("WebService_lib", "unknownHostEx, response set to no connection, Http.request ", unknownHostEx);
        } catch (Exception e) {
            // Every other failure, such as a malformed url rejected by the builder or an
            // IOException while reading the body, is reported the same way as a timeout or unknown
            // host. Only the exception passed on differs.
            statusCode = Status.STATUS_NO_CONNECTION;
            ex = e;
            Logger.e("WebService_lib", "Http.request EX", e);
        } finally {
            // Integer division picks the 2xx range: 204 gives 2 and succeeds, while 302 gives 3
            // and goes to onError with its body. STATUS_NO_CONNECTION gives -5 and also goes to
            // onError. An exception thrown by the callback here is not caught.
            if (statusCode / 100 == 2) {
                if (null != callback) {
                    callback.onSuccess(statusCode, content, responseHeaders);
                }
            } else {
                if (null != callback) {
                    callback.onError(statusCode, ex, content, responseHeaders);
                }
            }
        }
    }


    /**
     * Compress a string
     *
     * @param str
     *            string to be compressed
     * @return byte array of compressed data
     * @throws Exception
     *             if compressing fails
     */
    private static byte[] compress(String str) throws Exception {

        // getBytes uses the platform default charset. The GZIP stream must be closed before
        // toByteArray so its trailer is written; otherwise the data would be cut short.
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        GZIPOutputStream gzip = new GZIPOutputStream(out);
        gzip.write(str.getBytes());
        gzip.close();
        byte[] b = out.toByteArray();
        return b;
    }



    /**
     * Returns whole parameter value. '&' denotes the end of the parameter.
     */
    private static String getQueryStringParameter(final String url, final String parameter) {
        if (url == null) {
            throw new IllegalArgumentException("url is null");
        }
        if (parameter == null) {
            throw new IllegalArgumentException("parameter is null");
        }
        String result = null;
        // The first occurrence of parameter anywhere in the url is taken, and the value runs to
        // the next '&' or the end. For "a?x=1&y=2", "x" gives "1" and "y" gives "2".
        int start = url.indexOf(parameter);
        if (start < 0) {
            return null;
        }

        int end = url.indexOf("&", start);
        if (end < 0) {
            end = url.length();
        }
        result = url.substring(start, end);
        // Without an '=', the whole matched segment is returned, so "a?flag&y=2" with "flag" gives
        // "flag"; an absent parameter gives null.
        int n = result.indexOf("=");
        if (n >= 0) {
            result = result.substring(n + 1);
        }
        return result;
    }
}
