/*
 * Declares the user service calls as RxJava 1 types; with Retrofit's Rx adapter, each request runs
 * when it is subscribed. The first three calls match UserEndpoint path for path and body for body.
 * The interface adds a provider link lookup and the marketing consent post.
 */
package com.dradatro.android.network.users;

import com.dradatro.android.network.users.data.consent.MarketingConsentStructure;
import com.dradatro.android.network.users.data.link.UserLinkStructure;
import com.dradatro.android.network.users.data.privacy.PrivacyStructure;
import com.dradatro.android.network.users.data.usersearch.UserSearchStructure;

import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.PATCH;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;
import rx.Completable;
import rx.Observable;

/**
 * UserEndpoint as RxJava calls, plus the user link and the marketing consent.
 */
public interface UserEndpointReactive {

    /**
     * Uses the same path and body as the Call version; privacyPath is URL-encoded as one segment.
     */
    @PATCH("/users/v2/users/{userId}/privacy_settings/{privacyPath}")
    Observable<PrivacyStructure> setPrivacyV2(@Path("userId") String userId, @Path("privacyPath") String privacyPath, @Body PrivacyStructure request);

    /**
     * The filter entries become query parameters.
     */
    @GET("/users/v2/users/{userId}/privacy_settings")
    Observable<PrivacyStructure> getPrivacySettingsIndexV2(@Path("userId") String userId, @QueryMap Map<String, String> filter);

    /**
     * The POST body carries the search; the answer holds the matches.
     */
    @POST("/users/v1/user_searches")
    Observable<UserSearchStructure> searchUserV1(@Body UserSearchStructure request);

    /**
     * The authorization code and redirect address go as query parameters, and the provider picks
     * the path segment.
     */
    @GET("/users/v1/user_links/{provider}")
    Observable<UserLinkStructure> getUserLink(@Path("provider") String provider, @Query("code") String authCode, @Query("redirect_uri") String redirectUri);

    /**
     * Completable drops the response body; with the Rx adapter, a non-2xx answer arrives as an
     * error instead of completion.
     */
    @POST("/users/v1/users/{userId}/marketing_consents")
    Completable postMarketingConsent(@Path("userId") String userId, @Body MarketingConsentStructure body);
}
