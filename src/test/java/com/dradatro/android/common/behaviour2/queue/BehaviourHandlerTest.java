package com.dradatro.android.common.behaviour2.queue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.util.LongSparseArray;

import com.dradatro.android.common.behaviour2.BehaviourConstants;
import com.dradatro.android.common.behaviour2.rules.BaseStartActivityRule;
import com.dradatro.android.common.contentProvider.behaviour.BehaviourContentProviderManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import app.core.Behaviour;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BehaviourHandlerTest {

    private static final long SHARED = BehaviourConstants.getBehaviourId(BehaviourConstants.Screens.GENERAL, BehaviourConstants.Action.SHARE);

    private Application app;

    @Before
    public void startManifestProviders() {
        // Android creates the manifest's providers when the process starts; Robolectric only on first use
        app = RuntimeEnvironment.getApplication();
        app.getContentResolver().acquireContentProviderClient("com.dradatro.android.runtasty.lite.contentProvider.SQLite").close();
    }

    /** Starts an activity once the user has shared twice, as counted in the content provider. */
    private static class AfterSecondShareRule extends BaseStartActivityRule {
        AfterSecondShareRule(Activity activity) {
            super(activity, new Intent(activity, Activity.class), 7);
        }

        @Override
        public Long getReportRuleId() {
            return SHARED;
        }

        @Override
        public boolean onEvaluate(Behaviour requestedBehaviour, LongSparseArray<Behaviour> requestedBehaviourTasks) {
            return requestedBehaviour.getCount() >= 2;
        }
    }

    @Test
    public void aStartActivityRuleFiresOnlyOnceItsBehaviourWasCountedOftenEnough() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ShadowActivity shadowActivity = shadowOf(activity);
        BehaviourHandler handler = BehaviourHandler.forActivities(activity);
        handler.setFocusQueueVisible(true);

        handler.reportBehaviour(BehaviourConstants.Screens.GENERAL, BehaviourConstants.Action.SHARE);
        handler.evaluateRules(new AfterSecondShareRule(activity));
        waitForQueue();
        assertNull(shadowActivity.getNextStartedActivityForResult());

        handler.reportBehaviour(BehaviourConstants.Screens.GENERAL, BehaviourConstants.Action.SHARE);
        handler.evaluateRules(new AfterSecondShareRule(activity));
        waitForQueue();
        ShadowActivity.IntentForResult started = shadowActivity.getNextStartedActivityForResult();
        assertNotNull(started);
        assertEquals(7, started.requestCode);
        // the satisfied rule reports its own behaviour once more
        assertEquals(3, BehaviourContentProviderManager.getInstance(app).getBehaviour(SHARED).count);
    }

    private static void waitForQueue() throws InterruptedException {
        // the rules are evaluated on a background thread and run on the main thread
        for (int i = 0; i < 20; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
