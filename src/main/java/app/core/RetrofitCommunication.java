/*
 * Builds a Retrofit client for the API interface T from an RtNetworkConfiguration and exposes the
 * generated proxy in api. OkHttp interceptors run in the order they are added: optional configured
 * headers, a bearer token, gzip of request bodies, then a check that turns HTTP 410 into
 * ApiDeprecatedException. Responses pass a converter that maps empty bodies to null before the
 * Gson converter with the project serializers. deviceId and cookieJar are package-visible so
 * NetworkManager can change them later.
 */
package app.core;

import android.support.annotation.Nullable;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.newrelic.agent.android.instrumentation.okhttp3.OkHttp3Instrumentation;
import at.dradatro.server.comm.resources.data.jsonapi.v1.CommunicationStructure;
import at.dradatro.server.comm.resources.data.jsonapi.v1.Relationships;
import at.dradatro.server.comm.resources.data.jsonapi.v1.BaseResource;
import com.dradatro.android.network.base.exceptions.ApiDeprecatedException;
import com.dradatro.android.network.base.serializer.CommunicationDeserializer;
import com.dradatro.android.network.base.serializer.CommunicationSerializer;
import com.dradatro.android.network.base.serializer.RelationshipsSerializer;
import com.dradatro.android.network.base.serializer.ResourceSerializer;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.CookieJar;
import okhttp3.Dispatcher;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public abstract class RetrofitCommunication<T> {
    public T api;
    /**
     * HeaderInterceptor reads this on each request, so setDeviceId takes effect without rebuilding
     * the client. A null value omits X-Device-Token.
     */
    String deviceId;
    CookieJar cookieJar;
    private Gson gson;

    /**
     * Each communication gets its own Dispatcher, so its request concurrency limits are separate
     * from those of other communications.
     */
    private Dispatcher dispatcher;

    protected RetrofitCommunication(Class<T> classType, RtNetworkConfiguration configuration) {
        this.dispatcher = new Dispatcher();

        if (classType == null) {
            throw new IllegalArgumentException("type of interface must not be null");
        }

        String urlString = configuration.getUrl();
        if (urlString == null || urlString.isEmpty()) {
            throw new IllegalArgumentException("baseUrl must not be null");
        }

        Retrofit.Builder retrofitBuilder = new Retrofit.Builder();
        retrofitBuilder.baseUrl(urlString);
        OkHttpClient.Builder httpClientBuilder = new OkHttpClient.Builder();

        // A null header config means no HeaderInterceptor is added, so neither the configured
        // headers nor the X-Auth-Token headers are sent.
        HeaderConfig headerConfig = configuration.getHeaderConfig();
        if (headerConfig != null) {
            httpClientBuilder.addInterceptor(new HeaderInterceptor(headerConfig));
        }

        httpClientBuilder.addInterceptor(new AuthInterceptor(configuration));

        httpClientBuilder.connectTimeout(120000, TimeUnit.MILLISECONDS);
        httpClientBuilder.readTimeout(120000, TimeUnit.MILLISECONDS);

        // Every communication shares the one PlatformCookieJar instance, so cookies stored through
        // one API are visible to all of them.
        this.cookieJar = PlatformCookieJar.getInstance();
        if (this.cookieJar == null) {
            this.cookieJar = CookieJar.NO_COOKIES;
        }

        httpClientBuilder.cookieJar(this.cookieJar);
        httpClientBuilder.dispatcher(this.dispatcher);
        // Runs after the header and auth interceptors, so it wraps the final body. Requests
        // without a body pass through unchanged.
        httpClientBuilder.addInterceptor(new GzipRequestInterceptor());
        // Added last, this interceptor sees the response first on the way back and throws before
        // earlier interceptors or the caller receive a 410.
        httpClientBuilder.addInterceptor(new DeprecationInterceptor());

        retrofitBuilder.client(httpClientBuilder.build());

        // returns null for empty response bodies before the Gson converter is asked
        Converter.Factory nullableBodyConverterFactory = new NullableBodyConverterFactory();
        // Registered before the Gson factory because Retrofit asks converter factories in order.
        retrofitBuilder.addConverterFactory(nullableBodyConverterFactory);

        GsonBuilder gsonBuilder = new GsonBuilder();
        // Registering by type hierarchy makes the serializer cover subclasses of
        // CommunicationStructure, while the deserializer is bound to the exact type only.
        gsonBuilder.registerTypeHierarchyAdapter(CommunicationStructure.class, new CommunicationSerializer());
        gsonBuilder.registerTypeAdapter(CommunicationStructure.class, new CommunicationDeserializer<>(CommunicationStructure.class));
        gsonBuilder.registerTypeAdapter(Relationships.class, new RelationshipsSerializer());

        // A null serializer leaves resources to Gson's default handling.
        ResourceSerializer resourceSerializer = createResourceSerializer();
        if (resourceSerializer != null) {
            gsonBuilder.registerTypeHierarchyAdapter(BaseResource.class, resourceSerializer);
        }

        gsonBuilder.addSerializationExclusionStrategy(new SerializeExclusionStrategy()).addDeserializationExclusionStrategy(new DeserializeExclusionStrategy());
        // camelCase field names map to snake_case JSON keys, matching the case=snake accept
        // parameter. configureGson runs afterwards, so a subclass can override this.
        gsonBuilder.setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES);
        configureGson(gsonBuilder);

        this.gson = gsonBuilder.create();
        retrofitBuilder.addConverterFactory(GsonConverterFactory.create(this.gson));
        retrofitBuilder.addCallAdapterFactory(RxJavaCallAdapterFactory.create());
        retrofitBuilder.addCallAdapterFactory(RxJava2CallAdapterFactory.create());
        this.api = retrofitBuilder.build().create(classType);
    }

    /**
     * An empty hook, called after all built-in Gson settings, so a subclass can add to them or
     * replace them before the Gson instance is created.
     */
    protected void configureGson(GsonBuilder gsonBuilder) {
    }

    /**
     * Called from this constructor before any subclass constructor body runs, so implementations
     * must not rely on the subclass's own fields.
     */
    protected abstract ResourceSerializer createResourceSerializer();


    /**
     * Adds a bearer Authorization header whenever the configuration yields a non-empty access
     * token. The token is read per request, so a new token applies without rebuilding the client.
     */
    final class AuthInterceptor implements Interceptor {
        private final RtNetworkConfiguration configuration;

        AuthInterceptor(RtNetworkConfiguration configuration) {
            this.configuration = configuration;
        }

        @Override
        public final Response intercept(Chain chain) throws IOException {
            if (this.configuration == null) {
                return chain.proceed(chain.request());
            }

            Request request;
            String accessToken = this.configuration.getAccessToken();

            if (accessToken != null && accessToken.length() != 0) {
                Request.Builder newRequest = chain.request().newBuilder();
                newRequest.addHeader("Authorization", "Bearer " + this.configuration.getAccessToken());
                if (!(newRequest instanceof Request.Builder)) {
                    request = newRequest.build();
                } else {
                    request = OkHttp3Instrumentation.build(newRequest);
                }

                return chain.proceed(request);
            } else {
                return chain.proceed(chain.request());
            }
        }
    }

    final class DeprecationInterceptor implements Interceptor {
        DeprecationInterceptor() {
        }

        @Override
        public final Response intercept(Chain chain) throws IOException {
            Response response = chain.proceed(chain.request());
            if (response == null) {
                return null;
            }
            // Only HTTP 410 Gone is treated as a deprecated API. All other status codes, including
            // other errors, are passed through.
            if (response.code() == HttpURLConnection.HTTP_GONE) {
                throw new ApiDeprecatedException(response);
            }
            return response;
        }
    }

    final class GzipRequestInterceptor implements Interceptor {
        GzipRequestInterceptor() {
        }

        @Override
        public final Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            // Requests without a body, such as GET, go through unchanged and get no
            // Content-Encoding header.
            if (request.body() == null) {
                return chain.proceed(request);
            }

            Request gzipRequest;
            Request.Builder newRequestBuilder = request.newBuilder();
            newRequestBuilder.header("Content-Encoding", "gzip");
            Request.Builder newRequest = newRequestBuilder.method(request.method(), new GzipRequestBody(GzipRequestInterceptor.this, request.body()));

            if (!(newRequest instanceof Request.Builder)) {
                gzipRequest = newRequest.build();
            } else {
                gzipRequest = OkHttp3Instrumentation.build(newRequest);
            }

            return chain.proceed(gzipRequest);
        }
    }

    final class HeaderInterceptor implements Interceptor {

        private final HeaderConfig config;

        HeaderInterceptor(HeaderConfig config) {
            this.config = config;
        }

        @Override
        public final Response intercept(Chain chain) throws IOException {
            if (this.config == null) {
                return chain.proceed(chain.request());
            }

            Request request;
            Request.Builder newRequest = chain.request().newBuilder();

            // addHeader appends, so a header already on the request is sent twice rather than
            // replaced.
            for (Map.Entry<String, String> next : this.config.headers.entrySet()) {
                // Values go through NetworkUtils.stripControlChars, while keys are added as given.
                String value = NetworkUtils.stripControlChars(next.getValue());
                newRequest.addHeader(next.getKey(), value);
            }

            // Only configs from AppHeaderConfigBuilder carry credentials. For those, each request
            // gets a fresh timestamp that createHashedKey combines with the app key and secret
            // into X-Auth-Token.
            if (this.config.appCredentials != null) {
                String appKey = this.config.appCredentials.appKey;
                String appSecret = this.config.appCredentials.appSecret;
                Date date = new Date();
                newRequest.addHeader("X-Date", NetworkUtils.format(date));
                newRequest.addHeader("X-Auth-Token", NetworkUtils.createHashedKey(date, appKey, appSecret));
                // For example, the default locale de_AT gives de-AT.
                newRequest.addHeader("X-Locale", Locale.getDefault().getLanguage().toLowerCase(Locale.US) + "-" + Locale.getDefault().getCountry().toUpperCase(Locale.US));
                if (RetrofitCommunication.this.deviceId != null) {
                    newRequest.addHeader("X-Device-Token", RetrofitCommunication.this.deviceId);
                }

                newRequest.addHeader("content-type", "application/json");
                newRequest.addHeader("accept", "application/json" + ";case=snake;time_format=ms");
            }

            if (!(newRequest instanceof Request.Builder)) {
                request = newRequest.build();
            } else {
                request = OkHttp3Instrumentation.build(newRequest);
            }

            return chain.proceed(request);
        }
    }

    final class NullableBodyConverterFactory extends Converter.Factory {
        NullableBodyConverterFactory() {
        }

        @Override
        @Nullable public final Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
            // This factory claims every response type, so later factories such as Gson are reached
            // only through nextResponseBodyConverter in NullableBodyConverter.
            return new NullableBodyConverter(this, retrofit, type, annotations);
        }
    }
}
