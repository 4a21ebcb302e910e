/*
 * Schedules a notification for later instead of showing it now. onSatisfied has the subclass build
 * the notification, puts it and the id into a broadcast intent aimed at AlarmReceiver, and sets a
 * wake-up alarm at getWhen(). It then advances the queue straight away, without waiting for the
 * alarm. When the alarm fires, AlarmReceiver reads the same two extras and posts the notification
 * under that id.
 */
package com.dradatro.android.common.behaviour2.rules;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import com.dradatro.android.common.behaviour2.queue.CallbackExecutionListener;

/**
 * <p>
 * This rule set a schedule alarm at the alarmManager.
 * </p>
 */
public abstract class BaseNotificationRule extends BaseRule {

    /**
     * The sender and AlarmReceiver share these keys, so renaming one breaks the lookup on the
     * other side.
     */
    private static final String KEY_NOTIFICATION = "notificationExtra";
    private static final String KEY_NOTIFICATION_ID = "notificationIdExtra";

    private Context context;
    private NotificationCompat.Builder notificationBuilder;
    private int notificationId;

    public BaseNotificationRule(Context context, int id) {
        // The builder is made from the application context and created once. The same builder is
        // handed to getNotification on every call.
        notificationBuilder = new NotificationCompat.Builder(context.getApplicationContext());
        this.context = context;
        this.notificationId = id;
    }

    @Override
    public void onSatisfied(CallbackExecutionListener ruleStatusListener) {
        Intent notificationIntent = new Intent(context, AlarmReceiver.class);
        notificationIntent.putExtra(KEY_NOTIFICATION, getNotification(context, notificationBuilder));
        notificationIntent.putExtra(KEY_NOTIFICATION_ID, notificationId);
        // The notification id is also the request code, and FLAG_UPDATE_CURRENT replaces the
        // extras of a matching pending intent. So two rules with id 5 share one alarm, and the
        // later call's notification and time win.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, notificationId, notificationIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);

        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // RTC_WAKEUP reads getWhen() as wall-clock epoch milliseconds and wakes the device when it
        // fires.
        alarmManager.set(AlarmManager.RTC_WAKEUP, getWhen(), pendingIntent);
        // The listener is used without a null check, so onSatisfied needs a non-null listener.
        ruleStatusListener.nextQueueItem();
    }

    protected abstract Notification getNotification(Context context, NotificationCompat.Builder notificationBuilder);

    protected abstract long getWhen();

    /**
     * The alarm listener.
     */
    public static class AlarmReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            // A broadcast without the notification extra is ignored, and no notification is
            // posted.
            if (intent.getExtras() == null || !intent.getExtras().containsKey(KEY_NOTIFICATION)) {
                return;
            }

            Notification notification = intent.getParcelableExtra(KEY_NOTIFICATION);
            // If the id extra is absent, the id falls back to 0, so such notifications replace
            // each other.
            int id = intent.getIntExtra(KEY_NOTIFICATION_ID, 0);
            NotificationManager notificationManager =
                    (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.notify(id, notification);
        }
    }
}
