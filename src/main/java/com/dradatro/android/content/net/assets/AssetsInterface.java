/*
 * Declares two Retrofit calls to the same bundle metadata endpoint, taking a query map: one
 * returns an RxJava Observable, the other blocks and throws RetrofitError on failure.
 */
package com.dradatro.android.content.net.assets;

import java.util.Map;

import retrofit.RetrofitError;
import retrofit.http.GET;
import retrofit.http.QueryMap;

import rx.Observable;

public interface AssetsInterface {
    @GET("/assets/v4/bundles/react_native_bundle.json")
    Observable<BundlesResponse> getBundlesObservable(
        @QueryMap Map<String,String> queryMap);

    @GET("/assets/v4/bundles/react_native_bundle.json")
    BundlesResponse getBundles(@QueryMap Map<String,String> queryMap) throws RetrofitError;

}
