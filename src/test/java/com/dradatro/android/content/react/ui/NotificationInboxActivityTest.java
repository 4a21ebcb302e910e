/*
 * Covers two paths into the React screens. The first test follows the notification bell: its click
 * starts the inbox with a mode extra and marks the inbox as seen in the content preferences. The
 * captured intent is then replayed to build the inbox, whose fragment, error view and root view
 * are checked along with the props the root was given. The second test drives the content bridge
 * module as JS would, opening a screen with arguments and counting news feed visits. It then
 * builds the opened activity to see both reach its props.
 */
package com.dradatro.android.content.react.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.dradatro.android.content.react.modules.ContentModule;
import com.dradatro.android.runtasty.lite.R;
import com.facebook.react.ReactRootView;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.WritableMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import app.core.ActivityProvider;
import app.core.AppUtils;
import app.core.NotificationBadgeHelper;
import app.core.ReactNativeManager;

@RunWith(RobolectricTestRunner.class)
public class NotificationInboxActivityTest {

    @Test
    public void theBellOpensTheInboxWhichRunsTheReactApplicationWithTheAppsProps() {
        // The bell is a view inside a real activity, so the inbox start is recorded on that
        // activity's shadow and can be read back as the next started activity.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        View bell = new View(host);
        new NotificationBadgeHelper().onClick(bell);
        Intent inbox = Shadows.shadowOf(host).getNextStartedActivity();
        assertEquals(NotificationInboxActivity.class.getName(), inbox.getComponent().getClassName());
        assertEquals("NotificationInboxModule", inbox.getStringExtra("mode"));
        assertTrue(AppUtils.getContentPreferences(host).getBoolean("notificationInboxSeen", false));

        // Building the inbox from the captured intent carries over the extras the bell set, so the
        // mode checked in the props comes from the click and not from the test.
        NotificationInboxActivity activity = Robolectric.buildActivity(NotificationInboxActivity.class, inbox).setup().get();
        assertEquals("Notifications", activity.getTitle().toString());
        ReactFragment fragment = (ReactFragment) activity.getSupportFragmentManager().findFragmentById(R.id.react_fragment_container);
        assertEquals("Notifications", fragment.getArguments().getString("screenName"));
        // The error view gone and the root view visible together mean the screen came up in its
        // loaded state, not its failure state.
        assertEquals(View.GONE, activity.findViewById(R.id.react_error).getVisibility());
        ReactRootView root = activity.findViewById(R.id.react_root_view);
        assertEquals(View.VISIBLE, root.getVisibility());
        assertEquals(ReactFragment.COMPONENT_NAME, root.getJSModuleName());
        Bundle props = root.getAppProperties();
        assertEquals("NotificationInboxModule", props.getString("mode"));
        assertEquals(host.getPackageName(), props.getBundle("httpConfig").getString("appKey"));
        // the engine's context holds the app's native modules
        assertTrue(ReactNativeManager.getInstance().contextReady);
    }

    @Test
    public void jsOpensAScreenWithItsArgumentsAndCountsNewsFeedVisits() {
        final Activity current = Robolectric.buildActivity(Activity.class).setup().get();
        // The anonymous provider hands the module this activity, so the screen it opens is started
        // from it and recorded on its shadow.
        ContentModule module = new ContentModule(new ReactApplicationContext(RuntimeEnvironment.getApplication()), new ActivityProvider() {
            @Override
            public Activity getActivity() {
                return current;
            }
        });
        WritableMap config = Arguments.createMap();
        // The id is stored with putDouble and read back below with getDouble and a delta of 0, so
        // 3 must come back as exactly 3.0.
        config.putDouble("recipeId", 3);
        config.putString("actualDeepLink", "app://notification-inbox/recipes/3");
        module.openScreen("RecipeScreen", config);
        Intent screen = Shadows.shadowOf(current).getNextStartedActivity();
        assertEquals(ReactActivity.class.getName(), screen.getComponent().getClassName());
        assertEquals("RecipeScreen", screen.getStringExtra("screenName"));
        Bundle args = screen.getBundleExtra("navigationArgs");
        assertEquals(3.0, args.getDouble("recipeId"), 0);
        // an inbox deep link replaces the calling screen
        assertTrue(current.isFinishing());

        // Two calls must leave the stored counter at 2, so each call adds one to the value in the
        // content preferences, counting from the default 0.
        module.increaseNewsFeedVisits();
        module.increaseNewsFeedVisits();
        assertEquals(2, AppUtils.getContentPreferences(current).getInt(ContentModule.NEWS_FEED_VISITS, 0));

        // the opened screen runs with its arguments and the counted visits in the app's props
        ReactRootView root = Robolectric.buildActivity(ReactActivity.class, screen).setup().get().findViewById(R.id.react_root_view);
        assertEquals(3.0, root.getAppProperties().getBundle("navigationArgs").getDouble("recipeId"), 0);
        assertEquals(2, root.getAppProperties().getBundle("appConfig").getInt("newsFeedVisits"));
    }
}
