package com.dradatro.android.common.notification;

import android.content.Context;

public interface CommonNotificationManager 
{
	/**
	 * Returns the NotificationData to use, given the current data and a context.
	 */
	public NotificationData updateNotification(NotificationData notificationData, Context context);
}
