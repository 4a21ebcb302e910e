/*
 * Checks NotificationSender's alarm path. init stores the content, the target screen, the extras
 * and a type, and scheduleNotification sets an alarm. The alarm's broadcast then makes the
 * manifest's receiver post the notification. Cancelling by type must remove the alarm. Cancelling
 * a different type before scheduling must not change the type the sender schedules under.
 */
package com.dradatro.android.common.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NotificationSenderTest {

    @Test
    public void aScheduledNotificationIsShownWhenItsAlarmGoesOff() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        NotificationSender sender = new NotificationSender(app);
        // The last argument is the type that later cancel calls refer to.
        sender.init("New recipe", "Try the lentil curry", android.R.drawable.ic_dialog_info, android.app.Activity.class, new Bundle(), "newRecipe");
        // One minute ahead, so the alarm is still pending and the test fires it itself instead of
        // waiting.
        sender.scheduleNotification(System.currentTimeMillis() + 60000, 5);

        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        assertNotNull(alarm);
        // the alarm's broadcast reaches the receiver of the manifest
        alarm.operation.send();
        // The broadcast is delivered on the main looper, so the looper is drained before the
        // notification is looked up.
        shadowOf(android.os.Looper.getMainLooper()).idle();

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification is looked up by the tag and id the sender posts it under.
        Notification notification = shadowOf(manager).getNotification("dradatroNotification", 786);
        assertEquals("New recipe", shadowOf(notification).getContentTitle().toString());
        assertEquals("Try the lentil curry", shadowOf(notification).getContentText().toString());
        // a tap opens the screen, brought to the top if it is already open
        Intent opened = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(android.app.Activity.class.getName(), opened.getComponent().getClassName());
        // Only these two flag bits are compared; any other flags on the intent do not matter.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP,
                opened.getFlags() & (Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
    }

    @Test
    public void cancellingByTypeRemovesTheAlarm() {
        Application app = RuntimeEnvironment.getApplication();
        NotificationSender sender = new NotificationSender(app);
        sender.init("New recipe", "Try it", android.R.drawable.ic_dialog_info, android.app.Activity.class, new Bundle(), "newRecipe");
        sender.scheduleNotification(System.currentTimeMillis() + 60000, 0);
        // Cancelled right after scheduling, the "newRecipe" alarm must be gone.
        sender.cancel("newRecipe");
        assertNull(shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm());
    }

    @Test
    public void cancellingAnotherTypeBeforeSchedulingKeepsTheNotificationsOwnType() {
        Application app = RuntimeEnvironment.getApplication();
        NotificationSender sender = new NotificationSender(app);
        sender.init("New recipe", "Try it", android.R.drawable.ic_dialog_info, android.app.Activity.class, new Bundle(), "newRecipe");
        // A cancel for an unrelated type runs first; the later cancel("newRecipe") must still
        // remove the alarm, which shows the sender's own type was not replaced.
        sender.cancel("weeklyPlan");
        sender.scheduleNotification(System.currentTimeMillis() + 60000, 0);
        sender.cancel("newRecipe");
        assertNull(shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm());
    }
}
