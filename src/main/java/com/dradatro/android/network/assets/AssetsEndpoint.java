/*
 * Declares Retrofit calls to the assets server; each is a GET whose params map is added as query
 * parameters.
 */
package com.dradatro.android.network.assets;

import com.dradatro.android.network.assets.data.bundles.BundlesStructure;
import com.dradatro.android.network.assets.data.videos.VideoStructure;

import java.util.Map;

import rx.Observable;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.QueryMap;

/**
 * Endpoint interface for communication to the assets server
 */
public interface AssetsEndpoint {

    /**
     * Only this call sends the Content-type header.
     */
    @Headers("Content-type: application/json")
    @GET("/assets/v3/results_exercise_videos.json")
    Call<VideoStructure> getResultsExerciseVideosV3(@QueryMap Map<String, String> params);

    /**
     * Retrieves the available <b>react-native bundles</b>.
     *
     * @param params query filters
     */
    @GET("/assets/v4/bundles/react_native_bundle.json")
    Call<BundlesStructure> getBundlesV4(@QueryMap Map<String, String> params);

    /**
     * Same path and params as getBundlesV4, but returned as an RxJava Observable instead of a
     * Call.
     */
    @GET("/assets/v4/bundles/react_native_bundle.json")
    Observable<BundlesStructure> getBundlesObservableV4(@QueryMap Map<String, String> params);

}
