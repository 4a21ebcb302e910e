/*
 * Declares the Retrofit calls of the user service that return a Call: changing one privacy
 * setting, listing a user's privacy settings, and searching users. The caller runs each Call
 * itself.
 */
package com.dradatro.android.network.users;

import com.dradatro.android.network.users.data.privacy.PrivacyStructure;
import com.dradatro.android.network.users.data.usersearch.UserSearchStructure;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.PATCH;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.QueryMap;

/**
 * User service of the hubs API: user search and privacy settings.
 */
public interface UserEndpoint {

    /**
     * The privacyPath value fills one path segment, and Retrofit URL-encodes it, so a slash in it
     * does not add a level.
     */
    @PATCH("/users/v2/users/{userId}/privacy_settings/{privacyPath}")
    Call<PrivacyStructure> setPrivacyV2(@Path("userId") String userId, @Path("privacyPath") String privacyPath, @Body PrivacyStructure request);

    /**
     * The filter map's entries become query parameters of the list request.
     */
    @GET("/users/v2/users/{userId}/privacy_settings")
    Call<PrivacyStructure> getPrivacySettingsIndexV2(@Path("userId") String userId, @QueryMap Map<String, String> filter);

    /**
     * A search is a POST whose body holds the terms and page; the same structure type comes back
     * with the matches.
     */
    @POST("/users/v1/user_searches")
    Call<UserSearchStructure> searchUserV1(@Body UserSearchStructure request);
}
