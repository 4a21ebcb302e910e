/*
 * Drives BehaviourHandler end to end in Robolectric with small rule subclasses. Behaviours are
 * reported and counted in the manifest's content provider, evaluateRules hands rules to a
 * background thread, and satisfied rules act on the main thread through the handler's queue. One
 * test shows a start-activity rule that fires only after a second counted share and then adds a
 * count of its own. The other shows a notification rule scheduling an alarm and the queue going on
 * to the dialog rule behind it. waitForQueue bridges the two threads by sleeping and draining the
 * main looper in turns.
 */
package com.dradatro.android.common.behaviour2.queue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.NotificationCompat;
import android.support.v4.util.LongSparseArray;

import com.dradatro.android.common.behaviour2.BehaviourConstants;
import com.dradatro.android.common.behaviour2.rules.BaseDialogRule;
import com.dradatro.android.common.behaviour2.rules.BaseNotificationRule;
import com.dradatro.android.common.behaviour2.rules.BaseStartActivityRule;
import com.dradatro.android.common.contentProvider.behaviour.BehaviourContentProviderManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager;

import app.core.Behaviour;

@RunWith(RobolectricTestRunner.class)
public class BehaviourHandlerTest {

    /**
     * The id under which reportBehaviour(GENERAL, SHARE) counts; the rule below reports it and the
     * final count assertion reads it back.
     */
    private static final long SHARED = BehaviourConstants.getBehaviourId(BehaviourConstants.Screens.GENERAL, BehaviourConstants.Action.SHARE);

    private Application app;

    @Before
    public void setUp() {
        // Android creates the manifest's providers when the process starts; Robolectric only on first use
        app = RuntimeEnvironment.getApplication();
    }

    /** Starts an activity once the user has shared twice, as counted in the content provider. */
    private static class AfterSecondShareRule extends BaseStartActivityRule {
        AfterSecondShareRule(Activity activity) {
            // 7 is the request code the started activity must carry once the rule fires.
            super(activity, new Intent(activity, Activity.class), 7);
        }

        @Override
        public Long getReportRuleId() {
            return SHARED;
        }

        @Override
        public boolean onEvaluate(Behaviour requestedBehaviour, LongSparseArray<Behaviour> requestedBehaviourTasks) {
            // With one reported share the count is 1 and the rule stays quiet; the second report
            // brings it to 2 and the rule fires.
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
        // A new rule instance each round, so nothing from the first evaluation carries over in the
        // rule object itself.
        handler.evaluateRules(new AfterSecondShareRule(activity));
        waitForQueue();
        // After one share nothing was started: the rule was evaluated but not satisfied.
        assertNull(shadowActivity.getNextStartedActivityForResult());

        handler.reportBehaviour(BehaviourConstants.Screens.GENERAL, BehaviourConstants.Action.SHARE);
        handler.evaluateRules(new AfterSecondShareRule(activity));
        waitForQueue();
        ShadowActivity.IntentForResult started = shadowActivity.getNextStartedActivityForResult();
        assertNotNull(started);
        // The count checked next is 3: the two shares reported by the test plus the one added when
        // the rule fired.
        assertEquals(7, started.requestCode);
        // the satisfied rule reports its own behaviour once more
        assertEquals(3, BehaviourContentProviderManager.getInstance(app).getBehaviour(SHARED).count);
    }

    /** Reminds the user an hour later; satisfied whenever evaluated. */
    private static class ReminderRule extends BaseNotificationRule {
        ReminderRule(Context context) {
            // 41 is the notification id the test later reads back from the NotificationManager.
            super(context, 41);
        }

        @Override
        public Long getReportRuleId() {
            // Returns no behaviour id, unlike AfterSecondShareRule, which returns SHARED.
            return null;
        }

        @Override
        public boolean onEvaluate(Behaviour requestedBehaviour, LongSparseArray<Behaviour> requestedBehaviourTasks) {
            return true;
        }

        @Override
        protected Notification getNotification(Context context, NotificationCompat.Builder builder) {
            return builder.setSmallIcon(android.R.drawable.ic_dialog_info).setContentTitle("Cook again").build();
        }

        @Override
        protected long getWhen() {
            // 3600000 ms is one hour ahead of now; the test finds the notification as a scheduled
            // alarm and fires that by hand rather than waiting.
            return System.currentTimeMillis() + 3600000;
        }
    }

    private static class RateDialogRule extends BaseDialogRule {
        RateDialogRule(FragmentActivity activity) {
            // "rate" is the fragment tag the test looks up to see that this rule ran.
            super(activity, "rate");
        }

        @Override
        public Long getReportRuleId() {
            return null;
        }

        @Override
        public boolean onEvaluate(Behaviour requestedBehaviour, LongSparseArray<Behaviour> requestedBehaviourTasks) {
            return true;
        }

        @Override
        public DialogFragment getDialog() {
            // A bare DialogFragment is enough, since the test only checks that a fragment with the
            // tag was added.
            return new DialogFragment();
        }
    }

    @Test
    public void aNotificationRuleSchedulesItsNotificationAndTheQueueGoesOnToTheNextRule() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        BehaviourHandler handler = BehaviourHandler.forActivities(activity);
        handler.setFocusQueueVisible(true);

        // The rules are given in this order, so the dialog can only appear once the queue has
        // moved past the notification rule.
        handler.evaluateRules(new ReminderRule(activity), new RateDialogRule(activity));
        waitForQueue();
        // the dialog rule after the notification rule ran
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("rate"));

        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        // The earliest alarm still scheduled; its operation is the PendingIntent that the
        // notification rule set.
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        assertNotNull(alarm);
        // the alarm's broadcast reaches the manifest's AlarmReceiver, which posts the notification
        alarm.operation.send();
        // The broadcast is delivered and its receiver runs on the main looper, so the looper is
        // drained before the notification is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        Notification notification = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(41);
        assertEquals("Cook again", shadowOf(notification).getContentTitle().toString());
    }

    /**
     * Waits about one second in all, twenty rounds of 50 ms; if evaluation takes longer than that,
     * the assertions that follow fail.
     */
    private static void waitForQueue() throws InterruptedException {
        // the rules are evaluated on a background thread and run on the main thread
        for (int i = 0; i < 20; i++) {
            Thread.sleep(50);
            // Draining after each sleep runs whatever the background thread posted to the main
            // thread in the meantime.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
