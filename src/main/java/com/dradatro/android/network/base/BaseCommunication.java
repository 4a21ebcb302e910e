package com.dradatro.android.network.base;

import at.dradatro.server.comm.resources.data.jsonapi.v1.BaseResource;
import at.dradatro.server.comm.resources.data.jsonapi.v1.CommunicationStructure;
import at.dradatro.server.comm.resources.data.jsonapi.v1.Relationships;

import com.facebook.stetho.okhttp3.StethoInterceptor;
import com.google.gson.FieldNamingPolicy;
import com.google.gson.GsonBuilder;
import com.dradatro.android.logging.Logger;
import com.dradatro.android.network.base.annotations.ExcludeStrategyDeserialize;
import com.dradatro.android.network.base.annotations.ExcludeStrategySerialize;
import com.dradatro.android.network.base.serializer.CommunicationDeserializer;
import com.dradatro.android.network.base.serializer.CommunicationSerializer;
import com.dradatro.android.network.base.serializer.RelationshipsSerializer;
import com.dradatro.android.network.base.serializer.ResourceSerializer;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.CookieJar;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.logging.HttpLoggingInterceptor;

import okio.BufferedSink;
import okio.GzipSink;
import okio.Okio;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the Retrofit client and the interface implementation once, in the constructor. The
 * protected hooks below are called from that constructor, so subclass overrides run before the
 * subclass's own fields are initialized and must not depend on them.
 */
public abstract class BaseCommunication<T> {

    /**
     * Connect timeout in Milliseconds.
     */
    private static final int CONNECT_TIME_OUT_MILLIS = 2 * 60 * 1000;

    /**
     * Read timeout in Milliseconds.
     */
    private static final int READ_TIME_OUT_MILLIS = 2 * 60 * 1000;

    /**
     * Kept so that the clear methods act on the same jar the client uses.
     */
    private CookieJar cookieJar;
    private T communicationInterface;
    /**
     * Read by HeaderInterceptor on every request, so setDeviceId takes effect for requests made
     * after the call.
     */
    private String deviceId;

    /**
     * Constructor
     *
     * @param typeOfInterface Type of the respective interface.
     * @param baseUrl         Base for all API calls.
     */
    protected BaseCommunication(Class<T> typeOfInterface, String baseUrl) {
        this(typeOfInterface, baseUrl, false);
    }

    /**
     * Constructor
     *
     * @param typeOfInterface Type of the respective interface.
     * @param baseUrl         Base for all API calls.
     * @param logEnabled      If enabled some log message will be sent to logcat.
     */
    protected BaseCommunication(Class<T> typeOfInterface, String baseUrl, boolean logEnabled) {
        this(typeOfInterface, baseUrl, null, logEnabled);
    }

    /**
     * Constructor
     *
     * @param typeOfInterface  Type of the respective interface.
     * @param baseUrl          Base for all API calls.
     * @param httpHeaderValues Headers that will be attached to every http request.
     */
    protected BaseCommunication(Class<T> typeOfInterface, String baseUrl, HttpHeaderValues httpHeaderValues) {
        this(typeOfInterface, baseUrl, httpHeaderValues, false);
    }

    /**
     * Constructor
     *
     * @param typeOfInterface  Type of the respective interface.
     * @param baseUrl          Base for all API calls.
     * @param httpHeaderValues Headers that will be attached to every http request.
     * @param logEnabled       If enabled some log message will be sent to logcat.
     */
    protected BaseCommunication(Class<T> typeOfInterface, String baseUrl,
                                HttpHeaderValues httpHeaderValues, boolean logEnabled) {

        if (typeOfInterface == null) {
            throw new IllegalArgumentException("type of interface must not be null");
        }

        // An empty baseUrl is rejected as well, not only null.
        if (baseUrl == null || baseUrl.isEmpty()) {
            throw new IllegalArgumentException("baseUrl must not be null");
        }

        // create new retrofit builder
        Retrofit.Builder builder = new Retrofit.Builder();

        // set base url
        builder.baseUrl(baseUrl);

        // create okhttp client
        OkHttpClient.Builder okHttpClientBuilder = new OkHttpClient.Builder();

        // add log interceptor
        if (logEnabled) {
            HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
                @Override
                public void log(String message) {
                    Logger.d(getTag(), message);
                }
            });
            // BASIC logs only request and response lines, not headers or bodies.
            loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BASIC);

            // Application interceptors run in the order they are added: logging, headers, any
            // added in setupOkHttpClientBuilder, gzip, then custom responses. Logging therefore
            // sees requests before the headers are added.
            okHttpClientBuilder.addInterceptor(loggingInterceptor);

            // Add the Stetho Interceptor so that Stetho gets the rest calls from Retrofit
            okHttpClientBuilder.addNetworkInterceptor(new StethoInterceptor());
        }

        // add header interceptor
        if (httpHeaderValues != null) {
            okHttpClientBuilder.addInterceptor(new HeaderInterceptor(httpHeaderValues));
        }

        // 2 * 60 * 1000 = 120000 ms, so both connect and read time out after two minutes.
        okHttpClientBuilder.connectTimeout(CONNECT_TIME_OUT_MILLIS, TimeUnit.MILLISECONDS);
        okHttpClientBuilder.readTimeout(READ_TIME_OUT_MILLIS, TimeUnit.MILLISECONDS);

        // Set default cookie jar if none is set
        cookieJar = getCookieJar();
        // A null jar means no cookies. NO_COOKIES is not a DefaultCookieJar, so both clear methods
        // then do nothing.
        if (cookieJar == null) {
            cookieJar = CookieJar.NO_COOKIES;
        }
        okHttpClientBuilder.cookieJar(cookieJar);

        // Runs after the defaults, so a subclass can override the timeouts and the cookie jar.
        // Interceptors it adds run between the header and gzip interceptors.
        setupOkHttpClientBuilder(okHttpClientBuilder);

        // Add gzip request interceptor
        if (useCompression()) {
            // Added after the header interceptor, so Content-Encoding is set on a request that
            // already carries the other headers.
            okHttpClientBuilder.addInterceptor(new GzipInterceptor());
        }

        // Add custom response interceptor
        CustomResponseInterface customResponseInterface = getCustomResponseInterface();
        if (customResponseInterface != null) {
            // Added last so getResponse sees the request with headers and compression already
            // applied. A non-null answer skips the network and all network interceptors.
            okHttpClientBuilder.addInterceptor(new CustomResponseInterceptor(customResponseInterface));
        }

        builder.client(okHttpClientBuilder.build());

        // create gson factory
        GsonBuilder gsonBuilder = new GsonBuilder();
        // The serializer covers CommunicationStructure and its subclasses. The deserializer below
        // is registered for the exact type only.
        gsonBuilder.registerTypeHierarchyAdapter(CommunicationStructure.class, new CommunicationSerializer());
        gsonBuilder.registerTypeAdapter(CommunicationStructure.class, getCommunicationDeserializer());

        gsonBuilder.registerTypeAdapter(Relationships.class, getRelationshipsSerializer());

        ResourceSerializer resourceSerializer = getResourceSerializer();
        // Without a resource serializer, Gson's default handling applies to BaseResource.
        if (resourceSerializer != null) {
            gsonBuilder.registerTypeAdapter(BaseResource.class, resourceSerializer);
        }

        gsonBuilder.addSerializationExclusionStrategy(new ExcludeStrategySerialize())
                .addDeserializationExclusionStrategy(new ExcludeStrategyDeserialize());

        // The same flag picks case=snake or case=camel in the Accept header, so the JSON field
        // names and the requested case stay in step.
        if (useSnakeCase()) {
            gsonBuilder.setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES);
        }

        // Called after all defaults, so a subclass's registrations can override them.
        setupGsonBuilder(gsonBuilder);
        GsonConverterFactory gsonFactory = GsonConverterFactory.create(gsonBuilder.create());
        builder.addConverterFactory(gsonFactory);

        if (useRxJava()) {
            // Without this adapter, interface methods must return Retrofit Call types instead of
            // Observables.
            builder.addCallAdapterFactory(RxJavaCallAdapterFactory.create());
        }

        // build retrofit
        Retrofit retrofit = builder.build();

        // create interface
        communicationInterface = retrofit.create(typeOfInterface);
    }

    /**
     * @return the CookieJar to use for all requests. Return null if you do not want to use any Cookies.
     */
    protected CookieJar getCookieJar() {
        return DradatroCookieJar.getDefault();
    }

    /**
     * Wrapper to clear all Cookies from currently used cookieJar. If {@link #getCookieJar()} return NULL, then
     * {@link okhttp3.CookieJar#NO_COOKIES} will be used, which cannot be cleared.
     * <p>
     * Only cookie jars that are a {@link DefaultCookieJar} get cleared.
     */
    public void clearAllCookies() {
        if (cookieJar instanceof DefaultCookieJar) {
            ((DefaultCookieJar) cookieJar).clearAllCookies();
        }
    }

    /**
     * Wrapper to clear Dradatro cookies from currently used cookieJar. If {@link #getCookieJar()} return NULL,
     * then {@link okhttp3.CookieJar#NO_COOKIES} will be used, which cannot be cleared.
     * <p>
     * Only cookie jars that are a {@link DradatroCookieJar} get cleared.
     */
    public void clearDradatroCookies() {
        if (cookieJar instanceof DradatroCookieJar) {
            ((DradatroCookieJar) cookieJar).clearDradatroCookies();
        }
    }

    /**
     * @return interface implementation to use communication.
     */
    public T getCommunicationInterface() {
        return communicationInterface;
    }

    /**
     * @return serializer for relationship objects. May override for specific serializer behaviour.
     */
    protected RelationshipsSerializer getRelationshipsSerializer() {
        return new RelationshipsSerializer();
    }

    /**
     * @return resource serializer for the respective communication. Necessary for handling different resource types.
     */
    protected abstract ResourceSerializer getResourceSerializer();

    /**
     * @return deserializer for communication structure.
     */
    private CommunicationDeserializer getCommunicationDeserializer() {
        return new CommunicationDeserializer<>(CommunicationStructure.class);
    }

    /**
     * @return tag for logging.
     */
    protected String getTag() {
        return "BaseCommunictaion";
    }

    /**
     * @return true if gzip writer interceptor should get added.
     */
    protected boolean useCompression() {
        return true;
    }

    /**
     * @return true if all restful fields get transformed into lower case with underscore (case=snake). Change accordingly
     * to specific communication needs.
     */
    protected boolean useSnakeCase() {
        return true;
    }

    /**
     * Called before the Gson instance gets created. Use for further custom builder changes.
     *
     * @param builder {@link GsonBuilder} instance that is used to create the Gson instance.
     */
    protected void setupGsonBuilder(GsonBuilder builder) {

    }

    /**
     * Called before the OkHttpClient gets built. Use for further custom builder changes.
     *
     * @param builder {@link OkHttpClient.Builder} instance that is used to build the client.
     */
    protected void setupOkHttpClientBuilder(OkHttpClient.Builder builder) {

    }

    /**
     * @return {@link CustomResponseInterface} Override if you need a custom response for some url.
     */
    protected CustomResponseInterface getCustomResponseInterface() {
        return null;
    }

    /**
     * @return true if RxJava will be used with the communication client. Otherwise false.
     */
    protected boolean useRxJava() {
        return true;
    }

    /**
     * Mutator for current DeviceId
     *
     * @param deviceId device id sent with Dradatro headers, may be null
     */
    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    /**
     * Provides a custom response body for a request, or null to perform the real request.
     */
    public interface CustomResponseInterface {
        String getResponse(Request request);
    }

    /**
     * Interceptor for applying Http headers to each request.
     */
    private class HeaderInterceptor implements Interceptor {

        private final HttpHeaderValues httpHeaderValues;

        public HeaderInterceptor(HttpHeaderValues httpHeaderValues) {
            this.httpHeaderValues = httpHeaderValues;
        }

        @Override
        public Response intercept(Chain chain) throws IOException {

            final Request.Builder requestBuilder = chain.request().newBuilder();

            if (httpHeaderValues == null) {
                return chain.proceed(requestBuilder.build());
            }

            // add headers
            for (Map.Entry<String, String> pair : httpHeaderValues.getHeaders().entrySet()) {
                final String fixedValue = Utils.fixHeaderValueIfNecessary(pair.getValue());
                // addHeader appends, so a header of the same name that is already on the request
                // is kept alongside this value rather than replaced.
                requestBuilder.addHeader(pair.getKey(), fixedValue);
            }

            if (httpHeaderValues.useDradatroHeaders()) {

                final String appKey = httpHeaderValues.getVariableHeaders().getAppKey();
                final String appSecret = httpHeaderValues.getVariableHeaders().getAppSecret();

                // add request date
                final Date requestDate = new Date();
                // The same Date is used for X-Date and for the auth token, so the two headers
                // always describe the same moment.
                requestBuilder.addHeader(HttpHeaderValues.DradatroHeader.REQUEST_DATE, Utils.format(requestDate));

                // add auth token
                requestBuilder.addHeader(HttpHeaderValues.DradatroHeader.AUTH_TOKEN, Utils.authToken(requestDate, appKey, appSecret));

                // add locale
                final String locale = Locale.getDefault().getLanguage().toLowerCase(Locale.US) +
                        "-" + Locale.getDefault().getCountry().toUpperCase(Locale.US);
                requestBuilder.addHeader(HttpHeaderValues.DradatroHeader.LOCALE, locale);

                //
                // add the device id as a header, if set
                //
                if (deviceId != null) {
                    requestBuilder.addHeader(HttpHeaderValues.DradatroHeader.UDID, deviceId);
                }

                //
                // add accept and content-type header
                //
                StringBuilder builder = new StringBuilder();
                builder.append(Constants.HttpHeaderValues.ACCEPT_TYPE_JSON);
                builder.append(";");

                //
                // add case
                //
                if (useSnakeCase()) {
                    builder.append(Constants.HttpHeaderValues.ACCEPT_SNAKE_CASE);
                } else {
                    builder.append(Constants.HttpHeaderValues.ACCEPT_CAMEL_CASE);
                }

                builder.append(";");

                //
                // add time format
                //
                builder.append(Constants.HttpHeaderValues.ACCEPT_TIMEFORMAT_MS);

                String acceptValue = builder.toString();

                // When Dradatro headers are on, this is added to every request, including
                // requests without a body.
                requestBuilder.addHeader(Constants.HttpHeader.CONTENT_TYPE, Constants.HttpHeaderValues.CONTENT_TYPE_JSON);
                requestBuilder.addHeader(Constants.HttpHeader.ACCEPT, acceptValue);
            }

            return chain.proceed(requestBuilder.build());
        }
    }

    /**
     * Interceptor that returns a custom response instead of a real one, if one is provided.
     */
    private class CustomResponseInterceptor implements Interceptor {

        private final CustomResponseInterface customResponseInterface;

        private CustomResponseInterceptor(CustomResponseInterface customResponseInterface) {
            this.customResponseInterface = customResponseInterface;
        }

        @Override
        public Response intercept(Chain chain) throws IOException {

            // Called for every request that passes this interceptor. Null lets the request go on
            // to the network.
            final String customResponse = customResponseInterface.getResponse(chain.request());

            if (customResponse == null) {
                return chain.proceed(chain.request());
            }

            Response.Builder builder = new Response.Builder()
                    .message(customResponse)
                    .request(chain.request())
                    .protocol(Protocol.HTTP_2);

            ResponseBody body = ResponseBody.create(
                    MediaType.parse("application/json"), customResponse.getBytes()
            );
            // A provided body always comes back as a 200 response with an application/json content
            // type.
            return builder.body(body).code(HttpURLConnection.HTTP_OK).build();
        }
    }

    /**
     * Interceptor for making a post body to gzip.
     */
    private class GzipInterceptor implements Interceptor {

        @Override
        public Response intercept(Chain chain) throws IOException {

            Request originalRequest = chain.request();
            // Requests without a body, such as GETs, pass through unchanged.
            if (originalRequest.body() == null) {
                return chain.proceed(originalRequest);
            }

            Request compressedRequest = originalRequest
                    .newBuilder()
                    .header(Constants.HttpHeader.CONTENT_ENCODING, Constants.HttpHeaderValues.CONTENT_ENCODING_GZIP)
                    .method(originalRequest.method(), gzip(originalRequest.body()))
                    .build();
            return chain.proceed(compressedRequest);
        }

        private RequestBody gzip(final RequestBody body) {
            return new RequestBody() {
                @Override
                public MediaType contentType() {
                    return body.contentType();
                }

                @Override
                public long contentLength() {
                    // -1 marks the length as unknown, because the compressed size is only known
                    // after writing, so the body is sent without a fixed Content-Length.
                    return -1;
                }

                @Override
                public void writeTo(BufferedSink sink) throws IOException {
                    BufferedSink gzipSink = Okio.buffer(new GzipSink(sink));
                    body.writeTo(gzipSink);
                    // Closing finishes the gzip stream and writes its trailer. Without it the
                    // server receives a truncated body.
                    gzipSink.close();
                }
            };
        }
    }
}
