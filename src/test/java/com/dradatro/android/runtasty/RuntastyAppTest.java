/*
 * Runs the real application start under Robolectric and checks two of its results. The first test
 * checks that the start leaves the app context, the project configuration and the stored installed
 * version in place. The second checks that a deep link handed to the content module opens the
 * friends overview only once a user is signed in. No @Config is given, so each test runs after the
 * manifest's application has started. The second test relies on that start having prepared the
 * state the module and the sign-in check read.
 */
package com.dradatro.android.runtasty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.dradatro.android.common.ProjectConfiguration;
import com.dradatro.android.common.sharing.provider.Facebook;
import com.dradatro.android.content.react.modules.ContentModule;
import com.dradatro.android.content.react.ui.NotificationInboxActivity;
import com.dradatro.android.friends.FriendsConfiguration;
import com.dradatro.android.friends.view.FriendOverviewActivity;
import com.dradatro.android.runtasty.login.RuntastyConfiguration;

import com.facebook.react.bridge.ReactApplicationContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import app.core.PreferenceHolder;
import app.core.SignedInUser;

@RunWith(RobolectricTestRunner.class)
public class RuntastyAppTest {

    @Test
    public void theManifestsApplicationStartsThroughInitialize() throws PackageManager.NameNotFoundException {
        // getApplication returns the instance Robolectric created and started before the test, so
        // the asserts read what onCreate left behind.
        Application application = RuntimeEnvironment.getApplication();

        // The instanceof check also holds for a subclass, such as the test application defined in
        // this package.
        assertTrue(application instanceof RuntastyApp);
        assertSame(application, RuntastyApp.getContext());
        // the configuration named by the manifest's meta-data serves the whole start chain
        assertTrue(ProjectConfiguration.getInstance() instanceof RuntastyConfiguration);
        // the version check near the end of initialize recorded the installed version
        int versionCode = application.getPackageManager().getPackageInfo(application.getPackageName(), 0).versionCode;
        // lastInstalledVersion holds a boxed Integer, so intValue throws a NullPointerException if
        // the start never stored a value.
        assertEquals(versionCode, PreferenceHolder.preferences.lastInstalledVersion.get().intValue());
    }

    @Test
    public void anInboxDeepLinkOpensItsScreenThroughTheAppsDeepLinkConfiguration() {
        // the app's Facebook SDK, as set up at start (ContentModule reads it)
        Facebook.get(RuntimeEnvironment.getApplication());
        // setup drives the activity through create, start and resume, so the module gets a live
        // activity to start intents from.
        Activity inbox = Robolectric.buildActivity(NotificationInboxActivity.class).setup().get();
        // The lambda is the module's source of the current activity, so any activity the module
        // starts is recorded on this activity's shadow.
        ContentModule module = new ContentModule(new ReactApplicationContext(RuntimeEnvironment.getApplication()), () -> inbox);

        // logged out: the link opens nothing
        module.handleDeeplink("/friends/requests?user_id=42");
        // getNextStartedActivity consumes the recorded intent, so null here means that nothing was
        // started at all.
        assertNull(Shadows.shadowOf(inbox).getNextStartedActivity());

        // The same link is handled again after sign-in, so the only difference between the two
        // calls is the signed-in state.
        SignedInUser.signIn();
        module.handleDeeplink("/friends/requests?user_id=42");
        Intent started = Shadows.shadowOf(inbox).getNextStartedActivity();
        assertEquals(FriendOverviewActivity.class.getName(), started.getComponent().getClassName());
        // The user_id query value reaches the screen as a string, so it is compared with "42"
        // rather than with a number.
        FriendsConfiguration config = started.getExtras().getParcelable("friendsConfig");
        assertEquals("42", config.userIdToHighlight);
        assertTrue(config.syncFriendsWhenShown);
        assertEquals("deeplink", config.source);
    }
}
