/*
 * Checks that friends links reach the friend overview with a configuration built from the link.
 * open passes a link through the deep link engine with a handler for the current activity. It then
 * dispatches the queued navigation on that activity and returns the configuration parcel from the
 * intent it started. The second test enters through the inbox, where the content bridge module
 * hands a relative link on. The resulting configuration is fed to the friends sync service, which
 * must post a successful loaded event.
 */
package com.dradatro.android.friends.deeplinking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.dradatro.android.content.react.modules.ContentModule;
import com.dradatro.android.content.react.ui.NotificationInboxActivity;
import com.facebook.react.bridge.ReactApplicationContext;

import com.dradatro.android.friends.FriendsConfiguration;
import com.dradatro.android.friends.model.events.FriendsLoadedEvent;
import com.dradatro.android.friends.model.service.SyncUserIntentService;
import com.dradatro.android.friends.view.FriendOverviewActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import app.core.DeepLinkEngine;
import app.core.EventQueue;
import app.core.ReactNativeManager;
import app.core.SignedInUser;

@RunWith(RobolectricTestRunner.class)
public class FriendsDeepLinkHandlerTest {

    /**
     * The handler receives a configuration whose source is already deeplink, and the tests expect
     * that source back on the parcel the overview is started with.
     */
    private static FriendsConfiguration open(String link, Activity current) {
        FriendsConfiguration config = new FriendsConfiguration();
        config.source = "deeplink";
        // The package name passed here is also the scheme of the first link used below.
        DeepLinkEngine.getInstance().handleUri(Uri.parse(link), new String[0], "com.dradatro.android.runtasty.lite",
                new Object[]{new FriendsDeepLinkHandler(current, config)}, null);
        // the screen that is showing runs the queued navigation
        EventQueue.getInstance().dispatch(current);
        Intent started = Shadows.shadowOf(current).getNextStartedActivity();
        assertEquals(FriendOverviewActivity.class.getName(), started.getComponent().getClassName());
        return started.getExtras().getParcelable("friendsConfig");
    }

    @Test
    public void friendLinksOpenTheOverviewWithTheirConfiguration() {
        Activity current = Robolectric.buildActivity(Activity.class).setup().get();

        // The requests path with a user id sets the id to highlight and asks for a sync when
        // shown. The web link's plain friends path leaves syncFriendsWhenShown false.
        FriendsConfiguration requests = open("com.dradatro.android.runtasty.lite://friends/requests?user_id=42", current);
        assertEquals("42", requests.userIdToHighlight);
        assertTrue(requests.syncFriendsWhenShown);
        assertEquals("deeplink", requests.source);

        FriendsConfiguration web = open("https://www.sportstracker.example/friends?user_id=7", current);
        assertEquals("7", web.userIdToHighlight);
        assertEquals(false, web.syncFriendsWhenShown);
    }

    @Test
    public void aFriendsLinkOfTheInboxOpensTheOverviewThroughTheAppsDeepLinks() {
        SignedInUser.signIn();
        Activity inbox = Robolectric.buildActivity(NotificationInboxActivity.class).setup().get();
        // the inbox's JS hands on a tapped message's link
        new ContentModule(new ReactApplicationContext(RuntimeEnvironment.getApplication()), ReactNativeManager.getInstance())
                .handleDeeplink("/friends?user_id=42");
        Intent started = Shadows.shadowOf(inbox).getNextStartedActivity();
        assertEquals(FriendOverviewActivity.class.getName(), started.getComponent().getClassName());
        FriendsConfiguration config = started.getExtras().getParcelable("friendsConfig");
        assertEquals("42", config.userIdToHighlight);
        assertEquals("deeplink", config.source);

        // the friends sync that its find-friends screen starts with this configuration (after a request) runs
        EventBus.getDefault().removeAllStickyEvents();
        Robolectric.buildIntentService(SyncUserIntentService.class,
                new Intent(inbox, SyncUserIntentService.class).putExtra("friendsConfig", config)).create().handleIntent();
        assertTrue(EventBus.getDefault().getStickyEvent(FriendsLoadedEvent.class).success);
    }
}
