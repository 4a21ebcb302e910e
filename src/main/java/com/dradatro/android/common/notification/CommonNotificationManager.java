package com.dradatro.android.common.notification;

import android.content.Context;

import app.core.TitledText;

public interface CommonNotificationManager 
{
	/**
	 * Returns the title and text to show, given the current ones and a context; null shows nothing.
	 */
	public TitledText updateNotification(TitledText notificationData, Context context);
}
