package com.dradatro.android.common.notification;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.dradatro.android.util.DebugUtil;

/**
 * init builds one broadcast intent, the setters add extras to it, and scheduling hands it to
 * AlarmManager and then clears it. Every new schedule therefore needs a fresh init.
 */
public class NotificationSender
{
	private Intent notificationIntent;

	private Context context;

	private AlarmManager alarmManager;

	/**
	 * inits a new NotificationSender
	 */
	public NotificationSender(Context context)
	{
		this.context = context;
		this.alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
	}

	public void init(String title, String subtitle, int smallIconId, Class<?> contentIntentClass,
					 Bundle contentIntentBundle, final String type) {
		init(title, subtitle, smallIconId, contentIntentClass, contentIntentBundle, type, NotificationReceiver.class);
	}

	/**
	 * inits the notification
	 * @param title
	 * @param subtitle
	 * @param smallIconId
	 * @param contentIntentClass
	 * @param contentIntentBundle
	 * @param type type for the notifcationId (used for canceling)
	 */
	public void init(String title, String subtitle, int smallIconId, Class<?> contentIntentClass,
			Bundle contentIntentBundle, final String type, final Class<?> receiverClass)
	{
		// Replaces any earlier intent, so extras set before this call are lost. receiverClass is
		// the component that gets the broadcast.
		notificationIntent = new Intent(context, receiverClass);
		notificationIntent.putExtra("com.dradatro.android.common.notification.Title", title);
		notificationIntent.putExtra("com.dradatro.android.common.notification.Subtitle", subtitle);
		notificationIntent.putExtra("com.dradatro.android.common.notification.SmallIconId", smallIconId);
		// Stored as a class name string. contentIntentClass must not be null.
		notificationIntent.putExtra("com.dradatro.android.common.notification.ContentIntentClassName",
				contentIntentClass.getName());
		notificationIntent.putExtra("com.dradatro.android.common.notification.ContentIntentBundle", contentIntentBundle);
		// The type takes part in PendingIntent matching (Intent.filterEquals) but extras do not.
		// cancel therefore finds alarms by receiver, type and request code alone.
		notificationIntent.setType(type);
	}

	/**
	 * inits the notification
	 * @param titleResId
	 * @param subtitleResId
	 * @param smallIconId
	 * @param contentIntentClass
	 * @param contentIntentBundle
	 * @param type type for the notifcationId (used for canceling)
	 */
	public void init(int titleResId, int subtitleResId, int smallIconId, Class<?> contentIntentClass,
			Bundle contentIntentBundle, final String type)
	{
		String title = context.getString(titleResId);
		String subtitle = context.getString(subtitleResId);
        init(title, subtitle, smallIconId, contentIntentClass, contentIntentBundle, type);
	}

	public void init(int titleResId, int subtitleResId, int smallIconId, Class<?> contentIntentClass,
					 Bundle contentIntentBundle, final String type, final Class<?> receiverClass) {
		String title = context.getString(titleResId);
		String subtitle = context.getString(subtitleResId);
		init(title, subtitle, smallIconId, contentIntentClass, contentIntentBundle, type, receiverClass);
	}

	/**
	 * sets the when time for the notification
	 * @param when
	 */
	public void setWhen(long when)
	{
		// The setters only log an error and do nothing when called before init or after
		// scheduling.
		if (notificationIntent != null)
		{
			notificationIntent.putExtra("com.dradatro.android.common.notification.When", when);
		}
		else
		{
			DebugUtil.logErrorInCurrentMethod(this, "init() has not been called before!", null);
		}
	}

	/**
	 * sets the large icon, eg. an achievement icon
	 * @param largeIconId
	 */
	public void setLargeIconId(int largeIconId)
	{
		if (notificationIntent != null)
		{
			notificationIntent.putExtra("com.dradatro.android.common.notification.LargeIconId", largeIconId);
		}
		else
		{
			DebugUtil.logErrorInCurrentMethod(this, "init() has not been called before!", null);
		}
	}

	/**
	 * enables/disables vibration when a notification shows up
	 * @param vibrate
	 */
	public void setVibrate(boolean vibrate)
	{
		if (notificationIntent != null)
		{
			notificationIntent.putExtra("com.dradatro.android.common.notification.Vibrate", vibrate);
		}
		else
		{
			DebugUtil.logErrorInCurrentMethod(this, "init() has not been called before!", null);
		}
	}

	/**
	 * enable/disable system notification sound
	 * @param playSound
	 */
	public void setPlaySound(boolean playSound)
	{
		if (notificationIntent != null)
		{
			notificationIntent.putExtra("com.dradatro.android.common.notification.PlaySound", playSound);
		}
		else
		{
			DebugUtil.logErrorInCurrentMethod(this, "init() has not been called before!", null);
		}
	}

	/**
	 * if this is set, the big (bold) text is the title
	 * @param isBold
	 */
	public void setBigText(boolean isBold)
	{
		if (notificationIntent != null)
		{
			notificationIntent.putExtra("com.dradatro.android.common.notification.BigText", isBold);
		}
		else
		{
			DebugUtil.logErrorInCurrentMethod(this, "init() has not been called before!", null);
		}
	}

	public void setAction1(int iconId, String title, Class<?> contentIntentClass,
			Bundle contentIntentBundle)
	{
		if (notificationIntent != null)
		{
			notificationIntent.putExtra("com.dradatro.android.common.notification.Action1IconId", iconId);
			notificationIntent.putExtra("com.dradatro.android.common.notification.Action1Title", title);
			notificationIntent.putExtra("com.dradatro.android.common.notification.Action1IntentClassName",
					contentIntentClass.getName());
			notificationIntent.putExtra("com.dradatro.android.common.notification.Action1IntentBundle", contentIntentBundle);
		}
		else
		{
			DebugUtil.logErrorInCurrentMethod(this, "init() has not been called before!", null);
		}
	}

	public void setAction1(int iconId, int stringId, Class<?> contentIntentClass,
			Bundle contentIntentBundle)
	{
		String title = context.getString(stringId);
		setAction1(iconId, title, contentIntentClass, contentIntentBundle);
	}

	public void setAction2(int iconId, String title, Class<?> contentIntentClass,
			Bundle contentIntentBundle)
	{
		if (notificationIntent != null)
		{
			notificationIntent.putExtra("com.dradatro.android.common.notification.Action2IconId", iconId);
			notificationIntent.putExtra("com.dradatro.android.common.notification.Action2Title", title);
			notificationIntent.putExtra("com.dradatro.android.common.notification.Action2IntentClassName",
					contentIntentClass.getName());
			notificationIntent.putExtra("com.dradatro.android.common.notification.Action2IntentBundle", contentIntentBundle);
		}
		else
		{
			DebugUtil.logErrorInCurrentMethod(this, "init() has not been called before!", null);
		}
	}

	public void setAction2(int iconId, int stringId, Class<?> contentIntentClass,
			Bundle contentIntentBundle)
	{
		String title = context.getString(stringId);
		setAction2(iconId, title, contentIntentClass, contentIntentBundle);
	}

	public void setAction3(int iconId, String title, Class<?> contentIntentClass,
			Bundle contentIntentBundle)
	{
		if (notificationIntent != null)
		{
			notificationIntent.putExtra("com.dradatro.android.common.notification.Action3IconId", iconId);
			notificationIntent.putExtra("com.dradatro.android.common.notification.Action3Title", title);
			notificationIntent.putExtra("com.dradatro.android.common.notification.Action3IntentClassName",
					contentIntentClass.getName());
			notificationIntent.putExtra("com.dradatro.android.common.notification.Action3IntentBundle", contentIntentBundle);
		}
		else
		{
			DebugUtil.logErrorInCurrentMethod(this, "init() has not been called before!", null);
		}
	}

	public void setAction3(int iconId, int stringId, Class<?> contentIntentClass,
			Bundle contentIntentBundle)
	{
		String title = context.getString(stringId);
		setAction3(iconId, title, contentIntentClass, contentIntentBundle);
	}

	public void updateNotificationDataOnAppearing()
	{
		// Unlike the setters, there is no null guard here: init must come first.
		notificationIntent.putExtra("com.dradatro.android.common.notification.updateNotificationDataOnAppearing", true);
	}

	/**
	 * Schedules the notifcation.
	 *
	 * @param notificationPoint
	 * 		the time when the notification should be triggered the first time
	 * @param notificationId
	 * 		a unique notification id
	 */
	public void scheduleNotification(long notificationPoint, int notificationId)
	{
		// if we have a notification intent, this means it was not reset (by calling init before)
		if (notificationIntent != null)
		{
			// notificationId is the request code. Scheduling again with the same id, type and
			// receiver replaces the earlier alarm, while different ids coexist. For example, an
			// alarm scheduled with id 5 is found only by cancel(context, type, 5).
			PendingIntent pendingIntent = PendingIntent.getBroadcast(context, notificationId, notificationIntent,
					PendingIntent.FLAG_UPDATE_CURRENT | Intent.FILL_IN_DATA);
			// RTC takes wall clock time in milliseconds and does not wake the device.
			alarmManager.set(AlarmManager.RTC, notificationPoint, pendingIntent);
			// Cleared so that the next schedule requires a new init.
			notificationIntent = null;
		}
		else
		{
			DebugUtil.logErrorInCurrentMethod(this, "init() has not been called before!", null);
		}
	}

	/**
	 * Schedules the notification, repeating every recurringInterval milliseconds.
	 *
	 * @param firstNotificationPoint
	 * 		the time when the event should be shown for the first time
	 */
	public void scheduleNotificationRecurring(long firstNotificationPoint, long recurringInterval)
	{
		// if we have a notification intent, this means it was not reset (by calling init before)
		if (notificationIntent != null)
		{
			// Always uses request code 0, so there is at most one recurring alarm per type and
			// receiver. Only cancel(type) or a request code of 0 reaches it.
			PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, notificationIntent,
					PendingIntent.FLAG_UPDATE_CURRENT | Intent.FILL_IN_DATA);
			alarmManager.setRepeating(AlarmManager.RTC, firstNotificationPoint,
					recurringInterval, pendingIntent);
			notificationIntent = null;
		}
		else
		{
			DebugUtil.logErrorInCurrentMethod(this, "init() has not been called before!", null);
		}
	}

	/**
	 * cancels all notification of the intent type
	 * @param type
	 */
	public void cancel(String type)
	{
		// Cancels with request code 0 for the default receiver. When an intent from init is still
		// pending, it is left as it is and its receiver class is used for the second cancel.
		NotificationSender.cancel(context, type, 0);

		Intent cancelIntent = new Intent(context, NotificationReceiver.class);
		if (notificationIntent != null)
			cancelIntent.setComponent(notificationIntent.getComponent());
		cancelIntent.setType(type);

		PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, cancelIntent,
				PendingIntent.FLAG_UPDATE_CURRENT | Intent.FILL_IN_DATA);
		alarmManager.cancel(pendingIntent);
	}


	public static void cancel(Context context, String type, int requestCode) {
		// Uses the default NotificationReceiver.
		cancel(context, type, requestCode, NotificationReceiver.class);
	}
	/**
	 * cancels all notification of the intent type
	 * @param type
	 */
	public static void cancel(Context context, String type, int requestCode, Class receiverRefClass)
	{
		// No extras are needed, since they are not compared when matching the scheduled
		// PendingIntent. The receiver class, type and requestCode must equal the ones used when
		// scheduling.
		Intent notificationIntent = new Intent(context, receiverRefClass);
		notificationIntent.setType(type);

		PendingIntent pendingIntent = PendingIntent.getBroadcast(context, requestCode, notificationIntent,
				PendingIntent.FLAG_UPDATE_CURRENT | Intent.FILL_IN_DATA);
		AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		alarmManager.cancel(pendingIntent);
	}
}
