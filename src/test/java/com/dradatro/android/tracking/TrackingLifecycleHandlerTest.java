/*
 * Checks that the tracking lifecycle handler holds back screen views posted as sticky bus events
 * until an activity is resumed, then reports them through the tracker. The test installs a
 * recording tracker and registers a lifecycle helper whose only app-wide handler is the tracking
 * one. It then drives a bare activity through create, start, resume and pause with Robolectric.
 * @Config uses a plain Application, so the app's own start does not run.
 */
package com.dradatro.android.tracking;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;

import com.dradatro.android.lifecycle.AppLifecycleHelper;
import com.dradatro.android.lifecycle.LifecycleHandler;
import com.dradatro.android.tracking.events.ReportScreenViewEvent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TrackingLifecycleHandlerTest {

    /**
     * Holds screen names in the order the tracker received them. JUnit creates a new test instance
     * per method, so the list starts empty in each test.
     */
    private final List<String> reportedScreens = new ArrayList<>();

    @After
    public void forgetStickyEvents() {
        // Sticky events stay on the default bus across tests, so removing them keeps a later
        // subscriber from receiving this test's last screen view.
        EventBus.getDefault().removeAllStickyEvents();
    }

    @Test
    public void screenViewsPostedBeforeAnActivityIsResumedAreReportedOnResume() {
        // Only reportScreenView is overridden, so every other tracker call keeps DummyTracker's
        // behaviour.
        TrackingProvider.getInstance().initializeTracker(new DummyTracker() {
            @Override
            public void reportScreenView(Activity context, String screenView) {
                reportedScreens.add(screenView);
            }
        });
        // the app-wide handlers, as the project configuration hands them to the lifecycle helper
        RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks(new AppLifecycleHelper(new AppLifecycleHelper.LifecycleProvider() {
            @Override
            public List<LifecycleHandler> createAppLifecycleHandlers() {
                List<LifecycleHandler> handlers = new ArrayList<>();
                handlers.add(new TrackingLifecycleHandler());
                return handlers;
            }

            @Override
            public List<LifecycleHandler> createActivityLifecycleHandlers(Activity activity) {
                // No per-activity handlers are added, so the number of reports depends on the
                // tracking handler alone.
                return new ArrayList<>();
            }
        }));

        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).create().start();
        // This event is posted while the activity is only started, so it must be held rather than
        // reported.
        EventBus.getDefault().postSticky(new ReportScreenViewEvent("recipe_list"));
        assertEquals(0, reportedScreens.size());

        controller.resume();
        // Resuming delivers the held sticky event exactly once.
        assertEquals(1, reportedScreens.size());
        assertEquals("recipe_list", reportedScreens.get(0));

        // while resumed, a screen view is reported at once; paused, it waits
        EventBus.getDefault().postSticky(new ReportScreenViewEvent("recipe_detail"));
        controller.pause();
        EventBus.getDefault().postSticky(new ReportScreenViewEvent("search"));
        // There are two reports at this point: recipe_detail went out at once because the activity
        // was resumed, while search, posted during the pause, is still held.
        assertEquals(2, reportedScreens.size());
        controller.resume();
        // The bus keeps only the latest sticky event of each type, so the resume reports search as
        // the third entry.
        assertEquals("search", reportedScreens.get(2));
    }
}
