/*
 * Bridges the friends feature to React Native JavaScript. getFriends reads a user's cached friend
 * list and resolves a promise with an array of plain maps. requestFriendship, acceptFriendship and
 * deleteFriendship send friendship requests through the social network client and settle their
 * promise from the response. Each successful change calls startSync, which launches the sync
 * intent service with the module's friends configuration. Between initialize and
 * onCatalystInstanceDestroy the module is registered on the default EventBus and relays each
 * FriendsLoadedEvent to JavaScript. Across calls it keeps only that configuration and the
 * subscription of the latest friends read.
 */
package com.dradatro.android.content.react.modules;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.dradatro.android.common.contentProvider.BaseContentProviderManager;
import com.dradatro.android.friends.FriendsConfiguration;
import com.dradatro.android.friends.model.communication.RequestBuilder;
import com.dradatro.android.friends.model.data.Friend;
import com.dradatro.android.friends.model.data.FriendsUser;
import com.dradatro.android.friends.model.data.Friendship;
import com.dradatro.android.friends.model.events.FriendsLoadedEvent;
import com.dradatro.android.friends.model.service.SyncUserIntentService;
import at.dradatro.server.comm.resources.data.jsonapi.v1.RelationshipResource;
import com.dradatro.android.network.social.data.friendship.FriendshipStructure;

import java.util.ArrayList;
import java.util.List;

import app.core.ReactNativeManager;
import app.core.AppEvent;
import app.core.FriendsCache;
import app.core.FriendsQueryOperation;
import app.core.SocialNetwork;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class FriendsModule extends ReactContextBaseJavaModule {

    private static final String TAG = "FriendsModule";
    /**
     * These codes reach JavaScript through promise.reject when an id argument is null or empty, so
     * callers can tell a bad friend id (100) from a bad friendship id (200).
     */
    private static final String ERROR_CODE_INVALID_FRIEND_ID = "100";
    private static final String ERROR_CODE_INVALID_FRIENDSHIP_ID = "200";

    /**
     * Each getFriends call replaces this with its own subscription, and onCatalystInstanceDestroy
     * unsubscribes whatever it holds at that moment, so a read still pending at teardown does not
     * deliver to its promise.
     */
    private Subscription getFriendsSubscription;

    /**
     * Given at construction and attached to every intent that startSync builds.
     */
    private FriendsConfiguration friendsConfiguration;

    public FriendsModule(ReactApplicationContext reactContext, FriendsConfiguration friendsConfiguration) {
        super(reactContext);
        this.friendsConfiguration = friendsConfiguration;
    }

    /**
     * TAG doubles as the bridge name, so changing it changes the name JavaScript uses to look up
     * this module.
     */
    @Override
    public String getName() {
        return TAG;
    }

    @Override
    public void initialize() {
        // Registering lets onEvent receive FriendsLoadedEvent; EventBus keeps this subscriber
        // until the matching unregister in onCatalystInstanceDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onCatalystInstanceDestroy() {
        // Unregistering first stops further relays. The subscription is only cancelled if one
        // exists and is still active, so teardown before any getFriends call does nothing more.
        EventBus.getDefault().unregister(this);
        if (getFriendsSubscription != null && !getFriendsSubscription.isUnsubscribed()) {
            getFriendsSubscription.unsubscribe();
        }
    }

    /**
     * Under EventBus's default thread mode this runs on the thread that posted the event. The
     * empty Bundle carries no payload, so listeners learn only that the event happened.
     */
    @Subscribe
    public void onEvent(FriendsLoadedEvent friendsLoadedEvent) {
        ReactNativeManager.getInstance().sendEvent(AppEvent.FriendsLoaded.toString(), new Bundle());
    }

    /**
     * Reads the friends for userId off the main thread and converts them to a bridge array. The
     * array resolves the promise on the main thread; any exception from the query or the
     * conversion rejects it instead.
     */
    @ReactMethod
    public void getFriends(String userId, final Promise promise) {
        Context context = getReactApplicationContext();
        Observable<WritableArray> observable = Observable
                .fromCallable(() -> {
                    // The list starts empty; when the cache read throws, the error is passed on
                    // and rejects the promise.
                    List<Friend> friendsList = new ArrayList<>();
                    try {
                        // execute runs the query synchronously on the io thread, and its result is
                        // read only after execute returns. The result is then cast to a friend
                        // list.
                        FriendsCache friendsCache = FriendsCache.getInstance(context);
                        BaseContentProviderManager.ContentProviderManagerOperation contentProviderOperation = new FriendsQueryOperation(friendsCache, userId, 0);
                        contentProviderOperation.execute();
                        friendsList = (List<Friend>) contentProviderOperation.getResult();
                    } catch (Exception e) {
                        throw e;
                    }
                    return friendsList;
                })
                .map(friendsList -> {
                    // The conversion also runs on the io thread, because observeOn below only
                    // moves delivery to the main thread.
                    return friendsListToWritableArray(friendsList);
                });
        // requests are passed on to the io scheduler unless the source was created locally
        getFriendsSubscription = observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((Action1<WritableArray>) promise::resolve, (Action1<Throwable>) promise::reject);
    }

    @ReactMethod
    public void requestFriendship(String userId, String friendId, final Promise promise) {
        // TextUtils.isEmpty is true for both null and "", so either rejects with code 100 before
        // any request is built. userId is not checked.
        if (TextUtils.isEmpty(friendId)) {
            promise.reject(ERROR_CODE_INVALID_FRIEND_ID, "requestFriendship error: friendId is invalid!");
            return;
        }

        // The local Friend holds only the friend id and a friendship with a null id. The new id
        // comes back in the response and is resolved to JavaScript below.
        FriendsUser friendsUser = new FriendsUser(friendId, null, null, null, null, null, null);
        Friendship friendship = new Friendship(null, 2, userId, friendId, true);
        Friend friend = new Friend(friendsUser, friendship);

        final FriendshipStructure requestBody = RequestBuilder.getRequestFriendshipRequest(friend);
        // enqueue runs the call asynchronously, so this method returns at once and the promise
        // settles later in one of the two callbacks.
        Call<FriendshipStructure> postCall = SocialNetwork.getInstance().requestFriendshipV1(userId, requestBody);
        postCall.enqueue(new Callback<FriendshipStructure>() {
            @Override
            public void onResponse(Call<FriendshipStructure> call, Response<FriendshipStructure> response) {
                // A non-2xx response still arrives in onResponse, so it is turned into a rejection
                // here. onFailure covers only errors where no response could be handled.
                if (!response.isSuccessful()) {
                    promise.reject(new IllegalStateException("response is not successful!"));
                    return;
                }
                // The sync service is started before JavaScript receives the result.
                startSync();
                WritableMap map = Arguments.createMap();
                // This requires a successful body whose data list has at least one entry, the
                // first of them a RelationshipResource. Its id is returned as friendshipId.
                map.putString("friendshipId", ((RelationshipResource) response.body().getData().get(0)).getId());
                promise.resolve(map);
            }

            @Override
            public void onFailure(Call<FriendshipStructure> call, Throwable t) {
                promise.reject(t);
            }
        });
    }

    @ReactMethod
    public void acceptFriendship(String userId, String friendshipId, final Promise promise) {
        // A null or empty friendshipId rejects with code 200 and sends nothing.
        if (TextUtils.isEmpty(friendshipId)) {
            promise.reject(ERROR_CODE_INVALID_FRIENDSHIP_ID, "acceptFriendship error: friendshipId is invalid!");
            return;
        }
        // Here the Friend carries the calling user's id and the existing friendship id, with no
        // friend id. friendshipId is also passed to acceptFriendshipV1 as a separate argument next
        // to the body.
        FriendsUser friendsUser = new FriendsUser(userId, null, null, null, null, null, null);
        Friendship friendship = new Friendship(friendshipId, 2, userId, null, true);
        Friend friend = new Friend(friendsUser, friendship);
        final FriendshipStructure requestBody = RequestBuilder.getAcceptFriendshipRequest(friend);
        Call<FriendshipStructure> postCall = SocialNetwork.getInstance().acceptFriendshipV1(userId, friendshipId, requestBody);
        postCall.enqueue(new Callback<FriendshipStructure>() {
            @Override
            public void onResponse(Call<FriendshipStructure> call, Response<FriendshipStructure> response) {
                if (!response.isSuccessful()) {
                    promise.reject(new IllegalStateException("response is not successful!"));
                    return;
                }
                startSync();
                // The promise resolves with null, so the caller learns only that the change
                // completed.
                promise.resolve(null);
            }

            @Override
            public void onFailure(Call<FriendshipStructure> call, Throwable t) {
                promise.reject(t);
            }
        });
    }

    @ReactMethod
    public void deleteFriendship(String userId, String friendshipId, final Promise promise) {
        if (TextUtils.isEmpty(friendshipId)) {
            promise.reject(ERROR_CODE_INVALID_FRIENDSHIP_ID, "deleteFriendship error: friendshipId is invalid!");
            return;
        }
        // Unlike accept, this sends no request body, only the user id and the friendship id.
        Call<FriendshipStructure> deleteCall = SocialNetwork.getInstance().deleteFriendshipV1(userId, friendshipId);
        deleteCall.enqueue(new Callback<FriendshipStructure>() {
            @Override
            public void onResponse(Call<FriendshipStructure> call, Response<FriendshipStructure> response) {
                if (!response.isSuccessful()) {
                    promise.reject(new IllegalStateException("response is not successful!"));
                    return;
                }
                startSync();
                promise.resolve(null);
            }

            @Override
            public void onFailure(Call<FriendshipStructure> call, Throwable t) {
                promise.reject(t);
            }
        });
    }

    /**
     * Also callable from JavaScript directly. Each call starts the service with a fresh intent.
     * The configuration travels as the friendsConfig extra, so it must be Serializable or
     * Parcelable for putExtra to take it.
     */
    @ReactMethod
    public void startSync() {
        Intent syncUserIntent = new Intent(getReactApplicationContext(), SyncUserIntentService.class);
        syncUserIntent.putExtra("friendsConfig", friendsConfiguration);
        getReactApplicationContext().startService(syncUserIntent);
    }

    /**
     * Maps each Friend to one map, keeping list order. Ids, status, timestamps and the initiator
     * flag come from its friendship; name and avatar come from its user. An empty list yields an
     * empty array.
     */
    private WritableArray friendsListToWritableArray(List<Friend> friendsList) {
        WritableArray writableArray = Arguments.createArray();
        for (Friend friend : friendsList) {
            WritableMap map = Arguments.createMap();
            map.putString("friendshipId", friend.friendship.id);
            map.putString("friendId", friend.friendship.friendId);
            map.putInt("status", friend.friendship.status);
            // The bridge stores timestamps as doubles, the only numeric kind JavaScript has; whole
            // numbers stay exact only up to 2^53.
            map.putDouble("updatedAt", friend.friendship.updatedAt);
            map.putDouble("createdAt", friend.friendship.createdAt);
            map.putBoolean("initiator", friend.friendship.initiator);
            map.putString("friendFirstName", friend.friendsUser.firstName);
            map.putString("friendLastName", friend.friendsUser.lastName);
            map.putString("friendAvatarURL",friend.friendsUser.avatarUrl);
            writableArray.pushMap(map);
        }
        return writableArray;
    }

}
