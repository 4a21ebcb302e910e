package com.dradatro.android.common.ui.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.dradatro.android.common.AppStartConfiguration;
import com.dradatro.android.common.ApplicationStatus;
import com.dradatro.android.common.ProjectConfiguration;
import com.dradatro.android.common.settings.CommonSettings;
import com.dradatro.android.common.settings.Settings;
import com.dradatro.android.common.ui.activities.RegistrationAdditionsActivity;
import com.dradatro.android.common.util.DeepLinkingBaseUtil;
import com.dradatro.android.common.whatsnew.WhatsNewActivity;
import com.dradatro.android.logging.Logger;
import com.dradatro.android.user.User;
import com.dradatro.android.util.ActivityUtil;

import java.util.ArrayList;

/**
 * Helper class to handle what is shown right after login
 */
@SuppressLint("NewApi")
public class PostLoginFlowHelper
{
	public static final String EXTRA_CONSECUTIVE_LOGIN = "consecutiveLogin";
	public static final String EXTRA_PARENT_ACTIVITY_LIST = "parentActivityList";
	private static final String TAG = "PostLoginFlowHelper";

	private final Activity activity;
	private Class<?> parentActivityClass = null;
	private ArrayList<String> parentActivityList;

	/* Constructor
	 * ***********/

	public PostLoginFlowHelper(Activity activity)
	{
		this.activity = activity;
	}

	/* Static public methods
     * ********************/

	/**
	 * checks if the current version was already seen
	 *
	 * @return true if current version was not yet seen
	 */
	public static boolean shouldShowWhatsNew(Context context)
	{
		AppStartConfiguration startConfig = ApplicationStatus.getInstance().getProjectConfiguration().getAppStartConfiguration();
		CommonSettings commonSettings = Settings.getCommonSettings();
		int lastSeenVersion = commonSettings.lastSeenWhatsNewVersion.get().intValue();
		boolean isNewInstall = false;

		// -1 means no version was ever recorded. The current one is stored so later calls compare
		// normally.
		if (lastSeenVersion == -1)
		{
			setCurrentWhatsNewSeen();
			// start() writes versionCode only after calling this, so -1 here still means a first
			// install, which never shows what's new.
			isNewInstall = (commonSettings.versionCode.get().intValue() == -1);
			if (isNewInstall)
			{
				return false;
			}
		}

		int currentVersion = startConfig.getWhatsNewVersion();
		if (lastSeenVersion != currentVersion &&
				startConfig.getWhatsNew() != null &&
				startConfig.getWhatsNew().size() != 0 &&
				!ApplicationStatus.getInstance().getAppMarket().equals("BLACKBERRY")
				)
		{
			// Only a newer configured version shows the screen, not a lower one.
			return lastSeenVersion < currentVersion;
		}
		return false;
	}

	public static void setCurrentWhatsNewSeen()
	{
		AppStartConfiguration startConfig = ApplicationStatus.getInstance().getProjectConfiguration().getAppStartConfiguration();
		Settings.getCommonSettings().lastSeenWhatsNewVersion.set(startConfig.getWhatsNewVersion());
	}

	/**
	 * Starts the activities that follow a login:
	 * main activity, intents from the configuration, what's new and missing registration additions
	 *
	 * @param withMainActivityStart define whether the main activity is started as well
	 */
	public void start(boolean withMainActivityStart)
	{

		ProjectConfiguration projectConfig = ApplicationStatus.getInstance().getProjectConfiguration();
		AppStartConfiguration appStartConfig = projectConfig.getAppStartConfiguration();

		// Requires a logged-in user, the configuration flag, and at least one additions fragment
		// class.
		boolean hasMissingUserDataAdditions = User.get().isUserLoggedIn() && appStartConfig.hasMissingUserDataAdditions() && !appStartConfig.getUserDataAdditionsFragmentClassNames().isEmpty();

		/*
		 * redirect if the intent carries a deep link
		 */
		if ( !DeepLinkingBaseUtil.doRedirectionIfHasDeepLink(activity, activity.getIntent(), hasMissingUserDataAdditions ?
				new Intent(activity, RegistrationAdditionsActivity.class) : null) )
		{
			projectConfig.updateUi(activity);

			// Must be read before versionCode is stored below, which it depends on for
			// fresh-install detection.
			boolean shouldShowWhatsNew = shouldShowWhatsNew(activity);

			try
			{
				// A failure is only logged, and the flow continues.
				Settings.getCommonSettings().versionCode.set(Integer.valueOf(activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionCode));
			}
			catch (Exception e)
			{
				Logger.e(TAG, "start", e);
			}

			Class<?> mainActivityClass = appStartConfig.getMainActivityClassName();
			// Order matters: main activity, configured intents, what's new, and registration
			// additions last.
			ArrayList<Intent> intentList = new ArrayList<Intent>(3);

			/*
			 * define main activity
			 */
			if ( withMainActivityStart )
			{
				Intent mainActivityIntent = new Intent(activity, mainActivityClass);
				mainActivityIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				mainActivityIntent.putExtra(EXTRA_CONSECUTIVE_LOGIN, true);
				intentList.add(mainActivityIntent);
			}

			/*
			 * then add the given intents from AppStartConfiguration
			 */
			ArrayList<Intent> intentsBeforeMain = appStartConfig.getIntentsBeforeMainActivity(activity);
			if (intentsBeforeMain != null && !intentsBeforeMain.isEmpty())
			{
				intentList.addAll(intentsBeforeMain);
			}

			/*
			 * next - if version has changed - show whats new
			 */
			if ( shouldShowWhatsNew )
			{
				intentList.add(new Intent(activity, WhatsNewActivity.class));
				// Marked seen when queued, not when the screen is actually shown.
				setCurrentWhatsNewSeen();
			}

			/*
			 * last thing to add - registration additions (like profile image, weight, ...)
			 */
			if ( hasMissingUserDataAdditions )
			{
				intentList.add(new Intent(activity, RegistrationAdditionsActivity.class));
			}

			if ( !intentList.isEmpty() )
			{
				ActivityUtil.launchActivities(activity, intentList);
			}
		}
	}

	/**
	 * reads the parent activity list from the intent extras and takes the last entry as parent
	 */
	public void getParentActivity()
	{
		if (activity.getIntent().getExtras() != null && activity.getIntent().getExtras().containsKey(EXTRA_PARENT_ACTIVITY_LIST))
		{
			try
			{
				parentActivityList = activity.getIntent().getExtras().getStringArrayList(EXTRA_PARENT_ACTIVITY_LIST);
				if (!parentActivityList.isEmpty())
				{
					// The last entry is the parent. It is removed so the list passed on in
					// onBackPressed is one step shorter. An unknown class name leaves
					// parentActivityClass null.
					parentActivityClass = Class.forName(parentActivityList.get(parentActivityList.size() - 1));
					parentActivityList.remove(parentActivityList.size() - 1);
				}
			}
			catch (ClassNotFoundException e)
			{
				// do nothing here
			}
		}
	}

	public void onBackPressed()
	{
		// Without a parent nothing happens, and the caller has to handle back itself.
		if (parentActivityClass != null)
		{
			Intent intent = new Intent(activity, parentActivityClass);
			intent.putStringArrayListExtra(EXTRA_PARENT_ACTIVITY_LIST, parentActivityList);
			activity.startActivity(intent);
		}
	}
}
