package com.dradatro.android.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

public class ApplicationUtil
{
	public static final String FACEBOOK_PACKAGE_NAME = "com.facebook.katana";
	public static final String GOOGLE_PLUS_PACKAGE = "com.google.android.apps.plus";
	public static final String FACEBOOK_CLASS_TOCKEN_REFRESH_SERVICE = "com.facebook.katana.platform.TokenRefreshService";

	/**
	 * Checks if the given service is available.
	 * 
	 * @param context
	 * @param packageName
	 * @param serviceClass
	 */
	public static boolean isServiceAvailable(Context context, String packageName, String serviceClass)
	{
		boolean serviceAvailable = false;
		if (context != null)
		{
			Intent testIntent = new Intent();
			testIntent.setClassName(packageName, serviceClass);
			serviceAvailable = validateServiceIntent(context, testIntent);
		}

		return serviceAvailable;
	}

	/**
	 * Checks if the given activity is available.
	 * 
	 * @param context
	 * @param packageName
	 * @param activityClass
	 */
	public static boolean isActivityAvailable(Context context, String packageName, String activityClass)
	{
		Intent testIntent = new Intent();
		testIntent.setClassName(packageName, activityClass);
		return validateActivityIntent(context, testIntent);
	}
	
	/**
	 * Verify if an Intent that will start an Android service exists.
	 * 
	 * @param context
	 * Application context
	 * @param intent
	 * Intent to be checked
	 * @return Returns true if an Intent-Service exists to be used by the Intent
	 */
	private static boolean validateServiceIntent(Context context, Intent intent)
	{
		PackageManager packageManager = context.getPackageManager();
		ResolveInfo resolveInfo = packageManager.resolveService(intent, 0);
		if (resolveInfo != null)
		{
			return true;
		}
		else
		{
			return false;
		}
	}

	/**
	 * Verify if an Intent that will start an Android activity exists.
	 * 
	 * @param context
	 * Application context
	 * @param intent
	 * Intent to be checked
	 * @return Returns true if an Intent-Activity exists to be used by the
	 * Intent
	 */
	private static boolean validateActivityIntent(Context context, Intent intent)
	{
		PackageManager packageManager = context.getPackageManager();
		ResolveInfo resolveInfo = packageManager.resolveActivity(intent, 0);
		if (resolveInfo != null)
		{
			return true;
		}
		else
		{
			return false;
		}
	}
	
	/**
	 * Checks whether an app is installed and not frozen.
	 * 
	 * @param packageName
	 */
	public static boolean isAppInstalledAndNotFrozen(Context ctx, String packageName)
	{
		PackageInfo info = getPackageInfo(ctx, packageName);
		
		return info != null && info.applicationInfo.enabled;
	}
	
	/**
	 * Checks if a service class is currently running.
	 * 
	 * @param ctx The application context
	 * @param checkRunningService The service class to check the run state for
	 */
	public static boolean isServiceRunning(Context ctx, Class<?> checkRunningService)
	{
		boolean serviceRunning = false;
		if (ctx != null && checkRunningService != null)
		{
			ActivityManager manager = (ActivityManager) ctx.getSystemService(Context.ACTIVITY_SERVICE);

			String serviceClass = checkRunningService.getName();
			for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE))
			{
				if (serviceClass.equals(service.service.getClassName()))
				{
					serviceRunning = true;
					break;
				}
			}
		}

		return serviceRunning;
	}
	
	/**
	 * Returns the major version of the App, extracted from the versionName.
	 * 
	 * @return Returns the major version of the App or 0 if the version could
	 * not be retrieved correctly
	 */
	public static int getMajorVersion(Context context)
	{
		int retValue = 0;

		try
		{
			retValue = Integer.parseInt(context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName.split("\\.")[0]);
		}
		catch (Exception e)
		{
			// do nothing
		}

		return retValue;
	}
	
	/**
	 * Returns the package info of a given App.
	 * 
	 * @param ctx Application Context
	 * @param packageName Package name of the App which should be checked
	 * @return Returns the package info if the given App is installed, else null
	 */
	public static PackageInfo getPackageInfo(Context ctx, String packageName)
	{
		PackageManager pm = ctx.getPackageManager(); 
		try
		{
			PackageInfo pi = pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
			return pi;
		}
		catch(Exception e) 
		{
			return null;
		}
	}
	
	
	
	public static boolean isAppInstalled(Context ctx, String packageName)
	{
		return getPackageInfo(ctx, packageName) != null;
	}
}
