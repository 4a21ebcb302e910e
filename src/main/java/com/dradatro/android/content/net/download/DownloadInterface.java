/*
 * Retrofit service that issues a streaming GET to an absolute URL and returns the body either as a
 * Call or as an RxJava Observable of the full response.
 */
package com.dradatro.android.content.net.download;


import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.http.GET;
import retrofit2.http.Streaming;
import retrofit2.http.Url;
import rx.Observable;

public interface DownloadInterface {

    @GET @Streaming
    Call<ResponseBody> download(@Url String url);

    @GET @Streaming
    Observable<Response<ResponseBody>> downloadObservable(@Url String url);
}
