/*
 * Runs on the IntentService worker thread to pull the signed-in user's friendships from the social
 * network API into the local friends cache. Each intent supplies a FriendsConfiguration that sets
 * the page size. performSync then picks a full sync or an incremental one. A full sync runs once
 * the weekly deadline has passed: it clears both tables and resets the cursor. An incremental sync
 * starts from the stored friendsUpdatedAt cursor. Each successful response is split into active
 * and inactive friends and saved, the cursor is advanced, and while the server reports more data
 * performSync calls itself again. The run ends with a loaded event carrying true, or false on any
 * failure.
 */
package com.dradatro.android.friends.model.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.dradatro.android.friends.FriendsConfiguration;
import com.dradatro.android.friends.model.data.Friend;
import com.dradatro.android.friends.model.data.Friendship;
import com.dradatro.android.friends.model.facade.UsersFacade;
import com.dradatro.android.network.social.data.friendship.FriendshipFilter;
import com.dradatro.android.network.social.data.friendship.FriendshipMeta;
import com.dradatro.android.network.social.data.friendship.FriendshipPage;
import com.dradatro.android.network.social.data.friendship.FriendshipStructure;

import java.util.ArrayList;
import java.util.List;

import app.core.SessionPreferences;
import app.core.FriendMapper;
import app.core.FriendsCache;
import app.core.FriendsSaveOperation;
import app.core.FriendsSyncLauncher;
import app.core.FriendsSyncPrefs;
import app.core.SocialNetwork;

import retrofit2.Call;
import retrofit2.Response;

public class SyncUserIntentService extends IntentService {

    private FriendsConfiguration configuration;
    /**
     * Carries only the page size; it is rebuilt for each intent and reused by every request in
     * that run.
     */
    private FriendshipPage friendshipPage;


    public SyncUserIntentService() {
        super("SyncIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent == null) {
            Log.w(SyncUserIntentService.class.getSimpleName(), "intent null");
            return;
        }


        // A missing friendsConfig extra ends the run after a warning, without posting any loaded
        // event.
        this.configuration = intent.getParcelableExtra("friendsConfig");

        if (configuration == null) {
            Log.w(SyncUserIntentService.class.getSimpleName(), "Not configuration provided");
            return;
        }

        friendshipPage = new FriendshipPage();
        // A size of 0 or less keeps the FriendshipPage default.
        if (configuration.syncPageSize > 0) {
            friendshipPage.setSize(configuration.syncPageSize);
        }

        performSync();
    }

    private void performSync() {
        try {

            long updatedSince = 0L;
            Context applicationContext = getApplicationContext();
            if (FriendsSyncPrefs.instance == null) {
                FriendsSyncPrefs.instance = new FriendsSyncPrefs(applicationContext);
            }
            // A deadline of 0, never set or reset by an upgrade, is always due, so the first run
            // after install or upgrade is a full sync.
            if (FriendsSyncPrefs.instance.prefs.getLong("friendsNextFullSync", 0L) <= System.currentTimeMillis()) {
                // is time for full sync
                if (FriendsSyncPrefs.instance == null) {
                    FriendsSyncPrefs.instance = new FriendsSyncPrefs(getApplicationContext());
                }
                // next full sync in one week
                FriendsSyncPrefs.instance.prefs.edit().putLong("friendsNextFullSync", System.currentTimeMillis() + 604800000L).putLong("friendsUpdatedAt", 0L).apply();
                // Both tables are emptied before the fetch with updatedSince 0, so rows the server
                // no longer returns do not survive a full sync.
                FriendsCache friendsCache = FriendsCache.getInstance(getApplicationContext());
                friendsCache.resolver.delete(UsersFacade.CONTENT_URI_USERS, null, null);
                friendsCache.resolver.delete(UsersFacade.CONTENT_URI_FRIENDSHIPS, null, null);

            } else {
                //updated friendships only
                if (FriendsSyncPrefs.instance == null) {
                    FriendsSyncPrefs.instance = new FriendsSyncPrefs(getApplicationContext());
                }
                // An incremental sync resumes from the stored friendsUpdatedAt cursor, which a full
                // sync resets to 0 and storeFriendships advances after each response.
                updatedSince = FriendsSyncPrefs.instance.prefs.getLong("friendsUpdatedAt", 0L);
            }

            FriendshipFilter friendshipFilter = new FriendshipFilter();
            friendshipFilter.setUpdatedSince(updatedSince);
            Call<FriendshipStructure> call = SocialNetwork.getInstance().getFriendshipsV1(
                    SessionPreferences.getInstance().userId
                            .get()
                            .toString(),
                    friendshipFilter.toMap(),
                    friendshipPage.toMap(),
                    null
            );

            // execute() blocks this worker thread until the response arrives; an I/O failure
            // throws and is handled by the catch below.
            Response<FriendshipStructure> response = call.execute();
            // On a non-success response nothing is stored and the cursor stays where it was, so
            // the next run asks from the same point.
            if (response.isSuccessful()) {
                FriendshipStructure friendships = response.body();
                // Storing comes before the moreDataAvailable check, so the cursor is saved before
                // the next request reads it.
                storeFriendships(friendships);

                friendshipFilter.setUpdatedSince(((FriendshipMeta) friendships.getMeta())
                        .lastUpdatedAt);

                if (((FriendshipMeta) friendships.getMeta()).moreDataAvailable) {
                    // On this recursive call the full-sync deadline has just been pushed a week
                    // ahead. The call therefore takes the incremental branch and starts from the
                    // cursor storeFriendships just saved.
                    performSync();
                } else {
                    FriendsSyncLauncher.postFriendsLoadedEvent(getApplicationContext(), SessionPreferences.getInstance().userId.get()
                            .toString(), true);
                }

            } else {
                Log.e(SyncUserIntentService.class.getSimpleName(), "ERROR receiving data");
                FriendsSyncLauncher.postFriendsLoadedEvent(getApplicationContext(), SessionPreferences.getInstance().userId.get()
                        .toString(), false);
            }

        } catch (Exception e) {
            // Any exception, whether from the request or from storing a page, ends the whole sync
            // with a false event. Pages saved earlier stay cached along with their advanced
            // cursor.
            Log.e(SyncUserIntentService.class.getSimpleName(), "ERROR receiving data", e);
            FriendsSyncLauncher.postFriendsLoadedEvent(getApplicationContext(), SessionPreferences.getInstance().userId.get()
                    .toString(), false);
        }
    }

    private void storeFriendships(FriendshipStructure friendshipStructure) {
        // split deleted and declined (inactive) from all other (active) friendships
        List<Friend> activeFriends = new ArrayList<>();
        List<Friend> inactiveFriends = new ArrayList<>();
        List<Friend> allFriends = FriendMapper.mapFriends(friendshipStructure, SessionPreferences.getInstance().userId.get()
                .toString());
        for (Friend friend : allFriends) {
            if (friend.friendship.status == Friendship.STATUS_DELETED || friend.friendship.status == Friendship.STATUS_DECLINED) {
                inactiveFriends.add(friend);
            } else {
                activeFriends.add(friend);
            }
        }

        FriendsCache friendsCache = FriendsCache.getInstance(this);
        // Inactive and active friends reach the cache together in one save operation.
        friendsCache.execute(new FriendsSaveOperation(friendsCache, inactiveFriends, activeFriends));

        // A null lastUpdatedAt leaves the cursor unchanged, so the next incremental request
        // repeats the previous updatedSince.
        if (((FriendshipMeta) friendshipStructure.getMeta()).lastUpdatedAt != null) {
            if (FriendsSyncPrefs.instance == null) {
                FriendsSyncPrefs.instance = new FriendsSyncPrefs(getApplicationContext());
            }
            FriendsSyncPrefs.instance.prefs.edit().putLong("friendsUpdatedAt", ((FriendshipMeta) friendshipStructure.getMeta()).lastUpdatedAt.longValue()).apply();
        }
    }

}
