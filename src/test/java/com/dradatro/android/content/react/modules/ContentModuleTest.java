/*
 * Exercises ContentModule against the ReactNativeManager singleton: opening native screens from
 * JS, a deep link after the React screen has been destroyed, an event sent before a React context
 * exists, and a refused session. Most tests first start a ReactActivity, because the module starts
 * screens from the activity the manager holds, and nextScreen reads the started intents from that
 * activity's shadow.
 */
package com.dradatro.android.content.react.modules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.dradatro.android.common.ui.activities.ChangeAvatarActivity;
import com.dradatro.android.content.react.ui.ReactActivity;
import com.dradatro.android.friends.view.FriendOverviewActivity;
import com.dradatro.android.gold.activities.GoldActivity;
import com.dradatro.android.userprofile.edit.UserProfileEditActivity;
import com.facebook.react.bridge.ReactApplicationContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

import app.core.AppEvent;
import app.core.ReactNativeManager;
import app.core.SessionPreferences;
import app.core.SignedInUser;
import app.core.UserManager;

@RunWith(RobolectricTestRunner.class)
public class ContentModuleTest {

    /** The module as the engine creates it, while a React screen is in front. */
    private static ContentModule moduleOnReactScreen() {
        // Building the activity with a screenName extra makes it the manager's current activity,
        // which the next line checks.
        Activity screen = Robolectric.buildActivity(ReactActivity.class, new Intent().putExtra("screenName", "NewsFeed")).setup().get();
        assertEquals(screen, ReactNativeManager.getInstance().activity);
        // The module is given the same singleton manager that now holds the screen.
        return new ContentModule(new ReactApplicationContext(RuntimeEnvironment.getApplication()), ReactNativeManager.getInstance());
    }

    private static String nextScreen() {
        // Takes the oldest started intent not read yet from that activity, so each call moves one
        // step through the screens started so far.
        return Shadows.shadowOf(ReactNativeManager.getInstance().activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void jsOpensTheAppsFriendsProfileAndGoldScreens() {
        ContentModule module = moduleOnReactScreen();
        module.showFriendManagement();
        assertEquals(FriendOverviewActivity.class.getName(), nextScreen());
        // The avatar is changed through the profile edit screen, which the test then builds from
        // the started intent.
        module.showChangeAvatar();
        // the profile screen opens its avatar chooser at once
        SignedInUser.signIn();
        Intent profile = Shadows.shadowOf(ReactNativeManager.getInstance().activity).getNextStartedActivity();
        assertEquals(UserProfileEditActivity.class.getName(), profile.getComponent().getClassName());
        UserProfileEditActivity profileScreen = Robolectric.buildActivity(UserProfileEditActivity.class, profile).setup().get();
        // The chooser is started for a result, so it is read with getNextStartedActivityForResult.
        assertEquals(ChangeAvatarActivity.class.getName(), Shadows.shadowOf(profileScreen).getNextStartedActivityForResult().intent.getComponent().getClassName());
        // The third argument becomes the callingScreen extra of the gold screen's intent.
        module.showPremiumBenefits("Title", "Text", "content_feed");
        Intent gold = Shadows.shadowOf(ReactNativeManager.getInstance().activity).getNextStartedActivity();
        assertEquals(GoldActivity.class.getName(), gold.getComponent().getClassName());
        assertEquals("content_feed", gold.getStringExtra("callingScreen"));
    }

    @Test
    public void aDeepLinkFromJsAfterTheReactScreenClosedDoesNotCrash() {
        // Kept as a controller so the screen can be driven through pause, stop and destroy.
        ActivityController<ReactActivity> screen = Robolectric.buildActivity(ReactActivity.class, new Intent().putExtra("screenName", "NewsFeed")).setup();
        ContentModule module = new ContentModule(new ReactApplicationContext(RuntimeEnvironment.getApplication()), ReactNativeManager.getInstance());
        screen.pause().stop().destroy();
        // There is no assertion: the test passes as long as handling the link throws nothing.
        module.handleDeeplink("friends");
    }

    @Test
    public void anEventSentBeforeTheReactContextExistsReachesJsOnceTheAppIsReady() {
        // Precondition: no React context exists yet, so the event cannot be delivered at once.
        assertNull(ReactNativeManager.getInstance().reactInstanceManager.getCurrentReactContext());
        ReactNativeManager.getInstance().sendEvent(AppEvent.FriendsLoaded.toString(), new Bundle());
        ContentModule module = moduleOnReactScreen();
        // onAppReady is what delivers the event held since before the context existed.
        module.onAppReady();
        List<String> events = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("ReactNativeJS")) {
            // Matches the RCTNativeAppEventEmitter prefix followed by the FriendsLoaded name, so
            // other emits are not counted.
            if (item.msg.startsWith("RCTNativeAppEventEmitter.emit [" + AppEvent.FriendsLoaded)) {
                events.add(item.msg);
            }
        }
        // Exactly one: the held event is delivered, neither dropped nor sent twice.
        assertEquals(1, events.size());
    }

    @Test
    public void aRefusedSessionIsReportedAsAnExpiredLogin() {
        ContentModule module = moduleOnReactScreen();
        Integer[] event = new Integer[1];
        // Records the last code that intCache emits.
        SessionPreferences.getInstance().intCache.subscribe(code -> event[0] = code);
        module.onUserAuthError();
        // The code reported by onUserAuthError is compared with 3, and the user manager must show
        // the user as logged out.
        assertEquals(Integer.valueOf(3), event[0]);
        assertTrue(UserManager.getInstance(RuntimeEnvironment.getApplication()).loggedOut);
    }
}
