/*
 * Turns friends deep links into navigation to FriendOverviewActivity. The links come in two forms:
 * HTTPS routes on a web host, and routes under the package scheme. Each route method writes the
 * highlighted user id and a sync flag into the one shared FriendsConfiguration. It then packs that
 * object into a Bundle and wraps it in an ActivityNavigationAction. Last, it gives the resulting
 * handler list to the EventQueue singleton. The plain overview and suggestion routes put the
 * inherited actions list ahead of the screen, while the two notification-inbox routes send the
 * screen alone.
 */
package com.dradatro.android.friends.deeplinking;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import app.core.ActionSequence;
import app.core.ActivityNavigationAction;
import app.core.DeepLinkSchemes;
import app.core.EventHandler;
import app.core.EventQueue;
import app.core.ExtraName;
import app.core.FriendsViewBinder;
import app.core.RouteAlias;
import app.core.RoutePath;

import com.dradatro.android.deeplinking.engine.data.DeepLinkScheme;
import com.dradatro.android.friends.FriendsConfiguration;
import com.dradatro.android.friends.view.FriendOverviewActivity;

import java.util.ArrayList;
import java.util.List;

public class FriendsDeepLinkHandler extends ActionSequence {

    /**
     * Single instance reused by every route, so each call overwrites its userIdToHighlight and
     * syncFriendsWhenShown before bundling it.
     */
    private final FriendsConfiguration friendsConfiguration;

    /**
     * @param actionSequence an optional action sequence
     */
    public FriendsDeepLinkHandler(@NonNull Context context, @NonNull FriendsConfiguration friendsConfiguration,
                                  @Nullable EventHandler<?>... actionSequence) {
        super(context, actionSequence);
        this.friendsConfiguration = friendsConfiguration;
    }

    /**
     * Builds [actions..., screen]: the screen is added first and the inherited actions are then
     * inserted at index 0. For example, actions [A, B] give [A, B, screen].
     */
    private void openFriendsOverview(String userIdToHighlight, boolean syncFriendsWhenShown) {
        List<EventHandler> actionSequence = new ArrayList<>();
        actionSequence.add(createFriendsScreen(userIdToHighlight, syncFriendsWhenShown));
        actionSequence.addAll(0, actions);
        EventQueue.getInstance().setHandlers(actionSequence);
    }

    /**
     * Like openFriendsOverview but never syncs, and it appends a FriendsViewBinder after the
     * screen, giving [actions..., screen, FriendsViewBinder].
     */
    private void openFriendSuggestions(String userId) {
        List<EventHandler> actionSequence = new ArrayList<>();
        actionSequence.add(createFriendsScreen(userId, false));
        actionSequence.add(new FriendsViewBinder());
        actionSequence.addAll(0, actions);
        EventQueue.getInstance().setHandlers(actionSequence);
    }

    /**
     * Mutates the shared configuration rather than a copy, then stores it under the
     * "friendsConfig" key that the activity's arguments carry.
     */
    private EventHandler createFriendsScreen(String userId, boolean syncFriendsWhenShown) {
        friendsConfiguration.userIdToHighlight = userId;
        friendsConfiguration.syncFriendsWhenShown = syncFriendsWhenShown;
        Bundle arguments = new Bundle();
        arguments.putParcelable("friendsConfig", friendsConfiguration);
        return new ActivityNavigationAction(FriendOverviewActivity.class, arguments);
    }

    @RoutePath("www.sportstracker.example")
    @RouteAlias("friends")
    @DeepLinkSchemes(getSchemes = DeepLinkScheme.HTTPS)
    public void friendsOverviewHttps(@ExtraName("user_id") String userId) {
        openFriendsOverview(userId, false);
    }

    @RoutePath("friends")
    @DeepLinkSchemes(getSchemes = DeepLinkScheme.PACKAGE)
    public void friendsOverview(@ExtraName("user_id") String userId) {
        openFriendsOverview(userId, false);
    }

    /**
     * Unlike friendsOverview, this skips the inherited actions list, so the queue holds only the
     * screen action.
     */
    @RoutePath("notification-inbox/friends")
    @DeepLinkSchemes(getSchemes = DeepLinkScheme.PACKAGE)
    public void friendsOverviewFromInbox(@ExtraName("user_id") String userId) {
        List<EventHandler> actionSequence = new ArrayList<>();
        actionSequence.add(createFriendsScreen(userId, false));
        EventQueue.getInstance().setHandlers(actionSequence);
    }

    @RoutePath("www.sportstracker.example")
    @RouteAlias("friends/suggestions")
    @DeepLinkSchemes(getSchemes = DeepLinkScheme.HTTPS)
    public void friendSuggestionsHttps(@ExtraName("user_id") String userId) {
        openFriendSuggestions(userId);
    }

    @RoutePath("friends")
    @RouteAlias("suggestions")
    @DeepLinkSchemes(getSchemes = DeepLinkScheme.PACKAGE)
    public void friendSuggestions(@ExtraName("user_id") String userId) {
        openFriendSuggestions(userId);
    }

    /**
     * Requests open the same overview screen as the overview routes, with syncFriendsWhenShown set
     * to true.
     */
    @RoutePath("www.sportstracker.example")
    @RouteAlias("friends/requests")
    @DeepLinkSchemes(getSchemes = DeepLinkScheme.HTTPS)
    public void friendRequestsHttps(@ExtraName("user_id") String userId) {
        openFriendsOverview(userId, true);
    }

    @RoutePath("friends")
    @RouteAlias("requests")
    @DeepLinkSchemes(getSchemes = DeepLinkScheme.PACKAGE)
    public void friendRequests(@ExtraName("user_id") String userId) {
        openFriendsOverview(userId, true);
    }

    /**
     * Inbox variant of the request routes: it syncs on show and, like friendsOverviewFromInbox,
     * leaves out the inherited actions.
     */
    @RoutePath("notification-inbox/friends")
    @RouteAlias("requests")
    @DeepLinkSchemes(getSchemes = DeepLinkScheme.PACKAGE)
    public void friendRequestsFromInbox(@ExtraName("user_id") String userId) {
        List<EventHandler> actionSequence = new ArrayList<>();
        actionSequence.add(createFriendsScreen(userId, true));
        EventQueue.getInstance().setHandlers(actionSequence);
    }
}
