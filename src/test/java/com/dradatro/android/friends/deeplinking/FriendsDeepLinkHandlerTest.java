package com.dradatro.android.friends.deeplinking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.dradatro.android.friends.FriendsConfiguration;
import com.dradatro.android.friends.view.FriendOverviewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

import app.core.DeepLinkEngine;
import app.core.EventQueue;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class FriendsDeepLinkHandlerTest {

    private static FriendsConfiguration open(String link, Activity current) {
        FriendsConfiguration config = new FriendsConfiguration();
        config.source = "deeplink";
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

        FriendsConfiguration requests = open("com.dradatro.android.runtasty.lite://friends/requests?user_id=42", current);
        assertEquals("42", requests.userIdToHighlight);
        assertTrue(requests.syncFriendsWhenShown);
        assertEquals("deeplink", requests.source);

        FriendsConfiguration web = open("https://www.sportstracker.example/friends?user_id=7", current);
        assertEquals("7", web.userIdToHighlight);
        assertEquals(false, web.syncFriendsWhenShown);
    }
}
