/*
 * Lazily builds one process-wide FacebookApp from the configuration that the Application object
 * supplies, using double-checked locking. The application class must implement
 * FacebookConfigurationProvider; otherwise get throws a RuntimeException and caches nothing, so
 * the next call tries again.
 */
package com.dradatro.android.common.sharing.provider;

import android.app.Application;
import android.content.Context;
import android.support.annotation.NonNull;

import com.dradatro.android.common.facebook.FacebookApp;

public class Facebook
{
	/**
	 * Volatile so that a thread passing the unlocked null check sees a fully built instance.
	 */
	private static volatile FacebookApp facebookApp;


	public static FacebookApp get(@NonNull Context context)
	{
		if (facebookApp == null)
		{
			synchronized (Facebook.class)
			{
				if (facebookApp == null)
				{
					Application application = (Application)context.getApplicationContext();

					if (application instanceof FacebookConfigurationProvider)
					{
						FacebookConfigurationProvider applicationConfigProvider = (FacebookConfigurationProvider)application;

						facebookApp = new FacebookApp(application, applicationConfigProvider.getFacebookConfiguration());
					}
					else
					{
						throw new RuntimeException("Application must implement FacebookConfigurationProvider");
					}
				}
			}
		}

		return facebookApp;
	}
}
