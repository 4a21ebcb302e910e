/*
 * Builds a Retrofit AssetsInterface proxy. The proxy sends requests to the given base URL through
 * an RtOkHttpClient registered via New Relic instrumentation. An RtRequestInterceptor built from
 * the app credentials is attached, and a Gson converter maps snake_case JSON to camelCase fields.
 */
package com.dradatro.android.content.net.assets;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.GsonBuilder;
import com.newrelic.agent.android.instrumentation.retrofit.RetrofitInstrumentation;
import com.dradatro.android.content.net.RtOkHttpClient;
import com.dradatro.android.content.net.RtRequestInterceptor;
import com.dradatro.android.content.net.RtWebserviceConfig;

import retrofit.RestAdapter;
import retrofit.converter.Converter;
import retrofit.converter.GsonConverter;

public abstract class AssetsUtils {

    public static AssetsInterface getAssetsInterface(RtWebserviceConfig config){
        // Pulls the endpoint and credential fields from the config. The hubs base URL is used as
        // the endpoint.
        return getAssetsInterface(config.baseUrlHubs, config.appKey, config.appVersion, config.appSecret, config.accessToken);
}

    public static AssetsInterface getAssetsInterface(String baseUrl, String appKey, String appVersion, String appSecret, String accessToken){
        RestAdapter.Builder restAdapterBuilder = new RestAdapter.Builder();

        // base url
        restAdapterBuilder.setEndpoint(baseUrl);

        // okhttp client
        RtOkHttpClient okHttpClient = new RtOkHttpClient();

        if (restAdapterBuilder instanceof RestAdapter.Builder) {
            RetrofitInstrumentation.setClient(restAdapterBuilder, okHttpClient);
        } else {
            restAdapterBuilder.setClient(okHttpClient);
        }

        // request interceptor
        RtRequestInterceptor requestInterceptor = new RtRequestInterceptor(appKey, appVersion, appSecret, accessToken);
        // Retrofit invokes the interceptor before each request, so the key, version, secret and
        // token are available to every call made through this proxy.
        restAdapterBuilder.setRequestInterceptor(requestInterceptor);

        // converter
        GsonBuilder gsonBuilder = new GsonBuilder();
        gsonBuilder.serializeNulls();
        // Java fields map to underscored JSON names. For example, md5Checksum reads from
        // md5_checksum and downloadUrl reads from download_url.
        gsonBuilder.setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES);
        Converter gsonConverter = new GsonConverter(gsonBuilder.create());
        restAdapterBuilder.setConverter(gsonConverter);

        //create interface instance
        RestAdapter restAdapter = restAdapterBuilder.build();
        // Each call creates a new adapter, client and converter, so callers should reuse the
        // returned proxy rather than rebuild it per request.
        return restAdapter.create(AssetsInterface.class);
    }
}
