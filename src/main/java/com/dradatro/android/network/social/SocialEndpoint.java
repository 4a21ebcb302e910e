/*
 * Declares the Retrofit calls for listing, requesting, accepting and deleting a user's
 * friendships. Each method returns a Call that the caller runs itself. The leading slash makes
 * each path absolute against the host of the base URL.
 */
package com.dradatro.android.network.social;

import com.dradatro.android.network.social.data.friendship.FriendshipStructure;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.PATCH;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

/**
 * Social service of the hubs API: the friendships of a user.
 */
public interface SocialEndpoint {

    /**
     * Filter and page are two separate query maps, so their entries are merged into one query
     * string; Retrofit leaves out sort when it is null.
     */
    @GET("/social/v1/users/{userId}/friendships")
    Call<FriendshipStructure> getFriendshipsV1(@Path("userId") String userId, @QueryMap Map<String, String> filter, @QueryMap Map<String, String> page, @Query("sort") String sort);

    @POST("/social/v1/users/{userId}/friendships")
    Call<FriendshipStructure> requestFriendshipV1(@Path("userId") String userId, @Body FriendshipStructure request);

    /**
     * Accepting sends the changed friendship as the PATCH body to the friendship's own address.
     */
    @PATCH("/social/v1/users/{userId}/friendships/{friendshipId}")
    Call<FriendshipStructure> acceptFriendshipV1(@Path("userId") String userId, @Path("friendshipId") String friendshipId, @Body FriendshipStructure request);

    /**
     * A DELETE sends no body; only the two path ids pick the friendship.
     */
    @DELETE("/social/v1/users/{userId}/friendships/{friendshipId}")
    Call<FriendshipStructure> deleteFriendshipV1(@Path("userId") String userId, @Path("friendshipId") String friendshipId);
}
