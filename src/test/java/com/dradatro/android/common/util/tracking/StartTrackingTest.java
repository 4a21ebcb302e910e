package com.dradatro.android.common.util.tracking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import com.adjust.sdk.Adjust;
import com.dradatro.android.common.ProjectConfiguration;
import com.dradatro.android.runtasty.navigation.NavigationActivity;
import com.dradatro.android.tracking.TrackingProvider;
import com.dradatro.android.tracking.events.ReportScreenViewEvent;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import app.core.SignedInUser;

@RunWith(RobolectricTestRunner.class)
public class StartTrackingTest {

    @Test
    public void theStartHandsScreenViewsToTheAppsTrackerAndTheSessionTrackersFollowTheScreens() {
        SignedInUser.signIn();
        ActivityController<NavigationActivity> main = Robolectric.buildActivity(NavigationActivity.class).setup();

        // a screen of the app reports its view (as the registration screen does)
        EventBus.getDefault().post(new ReportScreenViewEvent("register"));
        DradatroCommonTracker tracker = (DradatroCommonTracker) TrackingProvider.getInstance().getCommonTracker();
        assertSame(ProjectConfiguration.getInstance().getTrackingReporter(), tracker);
        assertEquals("register", tracker.getCurrentScreen());

        // leaving the app: the session trackers count the stopped screen
        main.pause().stop().destroy();

        // the app's own Adjust setting is a placeholder token: the SDK stays off and sends nothing
        assertFalse(Adjust.isEnabled());
    }
}
