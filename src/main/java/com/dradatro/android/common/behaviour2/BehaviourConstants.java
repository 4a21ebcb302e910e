/*
 * Builds 64-bit behaviour ids by OR'ing bit fields: the screen in the low bits, the action shifted
 * left 16, the rule shifted left 30, and the app's major version shifted left 40. Until initialize
 * runs, appMajorVersion keeps its default of 0, so addVersion adds nothing.
 */
package com.dradatro.android.common.behaviour2;

import android.content.Context;

public class BehaviourConstants
{
	// All behaviour ids are constructed with this simple formula:
	//
	// behaviour id = screen id | action id | rule id | version


	private static final long SHIFT_RULE = 30;
	private static final long SHIFT_ACTION = 16;
	private static final long SHIFT_VERSION = 32 + 8;

	private static long appMajorVersion;

	public static void initialize(Context applicationContext)
	{
		try
		{
			// For a version name of "3.2.1", the text before the first dot, "3", is parsed to 3.
			String versionMajorString = applicationContext.getPackageManager().getPackageInfo(applicationContext.getPackageName(), 0).versionName.split("\\.")[0];
			appMajorVersion = Long.parseLong(versionMajorString);
		}
		catch (Exception e)
		{
			// Any failure, such as missing package info or a non-numeric prefix, leaves the
			// version part at 0.
			appMajorVersion = 0;
		}
	}

	public static long getBehaviourId(long screenId, long action)
	{
		return screenId | action;
	}

	public static long addVersion(long eventId)
	{
		// With major version 3, CREATE on GENERAL (67109888) becomes (3 << 40) | 67109888.
		return (appMajorVersion << SHIFT_VERSION) | eventId;
	}

	// SHIFT ACTION
	public static class Action
	{
		/**
		 * 1024 << 16 = 67108864; OR'd with GENERAL (1024) this gives 67109888.
		 */
		public static final long CREATE = 1024L << SHIFT_ACTION;
		public static final long DESTROY = 1029L << SHIFT_ACTION;
		public static final long HIDE = 1026L << SHIFT_ACTION;
		public static final long NOTHING = 0;
		public static final long RATE_APP = 1028L << SHIFT_ACTION;
		public static final long SHARE = 1027L << SHIFT_ACTION;
		public static final long SHOW = 1025L << SHIFT_ACTION;
		public static final long APP_START = 1030L << SHIFT_ACTION;
	}

	public static class Rules
	{
		public static final long NOTHING = 0;
		public static final long CROSS_PROMO = 1L << SHIFT_RULE;
		public static final long RATE_APP = 0L;
		public static final long UPGRADE_SCREEN = 2L << SHIFT_RULE;
	}

	// SCREENS
	public static class Screens
	{
		public static final long NOTHING = 0;
		public static final long GENERAL = 1024L;
	}
}
