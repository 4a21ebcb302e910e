/*
 * Starts the background friends sync service with a fixed configuration. Separately, it publishes
 * a sticky event carrying the friends count and the open-request count read from the local friends
 * cache.
 */
package app.core;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.dradatro.android.common.contentProvider.BaseContentProviderManager;
import com.dradatro.android.friends.FriendsConfiguration;
import com.dradatro.android.friends.model.events.FriendsLoadedEvent;
import com.dradatro.android.friends.model.service.SyncUserIntentService;

import kotlin.jvm.internal.Intrinsics;

import org.greenrobot.eventbus.EventBus;

public final class FriendsSyncLauncher {
    public static final FriendsSyncLauncher INSTANCE = new FriendsSyncLauncher();

    private FriendsSyncLauncher() {
    }

    public static final void startFriendsSync(Context context) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        // The service receives the configuration as a Parcelable extra under "friendsConfig":
        // pages of 100, source "friends", no user to highlight and no sync when shown.
        Intent intent = new Intent(context, SyncUserIntentService.class);
        Intrinsics.checkParameterIsNotNull("friends", "source");
        Bundle data = new Bundle();
        Intrinsics.checkParameterIsNotNull("friends", "source");
        FriendsConfiguration friendsConfiguration = new FriendsConfiguration();
        friendsConfiguration.syncPageSize = 100;
        friendsConfiguration.userIdToHighlight = null;
        friendsConfiguration.source = "friends";
        friendsConfiguration.syncFriendsWhenShown = false;
        data.putParcelable("friendsConfig", friendsConfiguration);
        intent.putExtras(data);
        context.startService(intent);
    }

    /**
     * Runs both count operations synchronously on the calling thread before posting.
     */
    public static final void postFriendsLoadedEvent(Context context, String userId, boolean success) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(userId, "userId");
        FriendsLoadedEvent friendsLoadedEvent = new FriendsLoadedEvent();
        FriendsCache friendsCache = FriendsCache.getInstance(context);
        BaseContentProviderManager.ContentProviderManagerOperation friendsCountOperation =
                friendsCache.createFriendsCountOperation(userId);
        friendsCountOperation.execute();
        // getResult is cast to Integer and unboxed, so a null result throws NullPointerException
        // and a non-Integer result throws ClassCastException.
        friendsLoadedEvent.friendsCount = ((Integer) friendsCountOperation.getResult()).intValue();
        FriendsCache openRequestsCache = FriendsCache.getInstance(context);
        BaseContentProviderManager.ContentProviderManagerOperation openRequestsCountOperation =
                openRequestsCache.createOpenRequestsCountOperation(userId);
        openRequestsCountOperation.execute();
        friendsLoadedEvent.openRequestsCount = ((Integer) openRequestsCountOperation.getResult()).intValue();
        friendsLoadedEvent.success = success;
        // Sticky, so EventBus keeps this as the latest FriendsLoadedEvent and also delivers it to
        // subscribers that register later.
        EventBus.getDefault().postSticky(friendsLoadedEvent);
    }
}
