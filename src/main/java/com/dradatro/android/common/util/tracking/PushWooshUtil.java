/*
 * Sends user profile tags and in-app events to the Pushwoosh push service through a single shared
 * instance. install creates that instance, holding the application context and a PushManager, and
 * the static methods reach it through the instance field, most of them only after
 * isPushWooshAvailable confirms it exists and the feature is enabled. updateTags first sets the
 * Pushwoosh user id, then builds the profile in loadTags on a background AsyncTask and passes it
 * to sendTags. tagScreen starts the manager once, filters screen names against a whitelist and
 * posts a screen_open event through sendEvent. sendEvent reads instance without a null check, so
 * install must run before it is called directly.
 */
package com.dradatro.android.common.util.tracking;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.widget.Toast;

import com.newrelic.agent.android.instrumentation.AsyncTaskInstrumentation;
import com.pushwoosh.PushManager;
import com.pushwoosh.SendPushTagsCallBack;
import com.pushwoosh.inapp.InAppFacade;
import com.dradatro.android.common.ApplicationStatus;
import com.dradatro.android.common.deeplinking.DeepLinkEvent;
import com.dradatro.android.common.settings.Settings;
import com.dradatro.android.common.sharing.provider.Twitter;
import com.dradatro.android.common.util.debug.Log;
import com.dradatro.android.logging.Logger;
import com.dradatro.android.user.User;
import com.dradatro.android.user.model.UserConstants;
import com.dradatro.android.util.ApplicationUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

public class PushWooshUtil
{
	protected static final String TAG = "PushWoosh";

	public static final String GENDER_UNKNOWN = "unknown";

	public static final String TAG_RNA_CONTENT_VERSION = "rna_content_version";

	/**
	 * Set only by install; the static API always uses this object, so an instance built directly
	 * through the public constructor is never seen by the static methods.
	 */
	protected static PushWooshUtil instance;

	/**
	 * Maps the short app string reported in the installed_apps tag to the package name that is
	 * checked on the device. The first two entries are written by hand because deriving a key from
	 * "com.dradatro.android" would give "android".
	 */
	protected static Map<String, String> APPS_MAPPING = new HashMap<String, String>();
	static
	{
		//Apps with different AppStrings
		APPS_MAPPING.put("dradatro.lite", "com.dradatro.android");
		APPS_MAPPING.put("dradatro.pro", "com.dradatro.android.pro2");

		//Dradatro Apps
		addAppMapping("com.dradatro.android.altimeter");
		addAppMapping("com.dradatro.android.rbmc");
		addAppMapping("com.dradatro.android.roadbike.pro");
		addAppMapping("com.dradatro.android.mountainbike.lite");
		addAppMapping("com.dradatro.android.mountainbike.pro");
		addAppMapping("com.dradatro.android.sixpack.lite");
		addAppMapping("com.dradatro.android.pedometer.lite");
		addAppMapping("com.dradatro.android.pedometer.pro");
		addAppMapping("com.dradatro.android.heartrate.lite");
		addAppMapping("com.dradatro.android.heartrate.pro");
		addAppMapping("com.dradatro.android.situp.lite");
		addAppMapping("com.dradatro.android.situp.pro");
		addAppMapping("com.dradatro.android.pushup.lite");
		addAppMapping("com.dradatro.android.pushup.pro");
		addAppMapping("com.dradatro.android.pullup.lite");
		addAppMapping("com.dradatro.android.pullup.pro");
		addAppMapping("com.dradatro.android.squats.lite");
		addAppMapping("com.dradatro.android.squats.pro");
		addAppMapping("com.dradatro.android.music");
		addAppMapping("com.dradatro.android.altimeter.pro");
		addAppMapping("com.dradatro.android.roadbike.lite");
		addAppMapping("com.dradatro.android.timer");
		addAppMapping("com.dradatro.android.me.lite");
		addAppMapping("com.dradatro.android.sleepbetter.lite");
		addAppMapping("com.dradatro.android.butttrainer.lite");
		addAppMapping("com.dradatro.android.libra.lite");
		addAppMapping("com.dradatro.android.legtrainer.lite");
		addAppMapping("com.dradatro.android.results.lite");
	}

	/**
	 * Template only: toUTCDateString clones it before setting the time zone, so this shared object
	 * is never changed, and callers such as the background tag task each format with their own
	 * copy.
	 */
	protected static final SimpleDateFormat dateFormatter = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US);

	protected Context applicationContext;
	protected PushManager pushManager;
	/**
	 * When null, every screen name passes tagScreen; otherwise only names in this set produce a
	 * screen_open event.
	 */
	private final Set<String> screenNameWhiteList;
	/**
	 * Set only after onStartup returns without an exception, so a failed start is tried again on
	 * the next tagScreen call.
	 */
	private boolean isAlreadyStarted = false;

	/**
	 * Keys the package by its derived short string, so "com.dradatro.android.timer" is stored
	 * under "timer"; a repeated key overwrites the earlier package.
	 */
	private static void addAppMapping(String appString)
	{
		APPS_MAPPING.put(getAppString(appString), appString);
	}

	/**
	 * Worked examples: "com.dradatro.android.pedometer.lite" gives "pedometer.lite" because a
	 * trailing .pro or .lite keeps one more segment, and "com.dradatro.android.music" gives
	 * "music". A name without a dot gives null.
	 */
	private static String getAppString(String packageName)
	{
		int i = packageName.lastIndexOf('.');
		// For a name like ".lite" the last dot is at index 0, so the step back is skipped and
		// "lite" is returned.
		if ((packageName.endsWith(".pro") || packageName.endsWith(".lite")) && i > 0)
		{
			i = packageName.lastIndexOf('.', i - 1);
		}

		if (i >= 0)
		{
			return packageName.substring(i + 1);
		}

		return null;
	}

	/**
	 * Lazy singleton: the first call creates the instance from its context, and later calls return
	 * that same instance and ignore their argument.
	 */
	public static PushWooshUtil install(Context context)
	{
		if (instance == null)
		{
			instance = new PushWooshUtil(context);
		}
		return instance;
	}

	public PushWooshUtil(Context context)
	{
		super();

		// Only the application context is kept, so the singleton does not hold on to an Activity
		// passed in by the caller.
		applicationContext = context.getApplicationContext();
		pushManager = PushManager.getInstance(applicationContext);
		PushManager.setMultiNotificationMode(applicationContext);
		pushManager.registerForPushNotifications();

		//init screen name white list
		screenNameWhiteList = ApplicationStatus.getInstance().getProjectConfiguration().getPushWooshWhiteListedScreenNames();
	}

	/**
	 * Hook for subclasses; it returns false by default, which keeps per-tag debug logging off.
	 */
	protected boolean additionalLoggingEnabled()
	{
		return false;
	}

	/**
	 * Hook for subclasses; it returns false by default, so the toast text is built but never
	 * shown.
	 */
	protected boolean additionalToastsEnabled()
	{
		return false;
	}

	/*
	 * static API methods
	 */
	public static void sendTags(Map<String, Object> tags)
	{
		if (isPushWooshAvailable() && tags != null)
		{
			try
			{
				String toast = "";

				if (instance.additionalLoggingEnabled())
				{
					Logger.d(TAG, "sending tags...");
				}
				toast += "sending tags...";
				// Entries are numbered from 1 in the map's own iteration order, which for a
				// HashMap is unspecified.
				for (int i = 0; i < tags.size(); i++)
				{
					if (instance.additionalLoggingEnabled())
					{
						Logger.d(TAG, "[" + (i + 1) + "] " + tags.keySet().toArray()[i].toString() + " --> '" + tags.get(tags.keySet().toArray()[i].toString()) + "'");
					}
					toast += "\n[" + (i + 1) + "] " + tags.keySet().toArray()[i].toString() + " --> '" + tags.get(tags.keySet().toArray()[i].toString()) + "'";
				}

				if (instance.additionalToastsEnabled())
				{
					final String toastTextFinal = toast;

					// The toast is posted to the main looper because sendTags is also called from
					// the AsyncTask worker thread in updateTags, where showing a Toast directly is
					// not allowed.
					Handler h = new Handler(instance.applicationContext.getMainLooper());

					final Context contextFinal = instance.applicationContext;
					h.post(new Runnable()
					{
						@Override
						public void run()
						{
							Toast.makeText(contextFinal, toastTextFinal, Toast.LENGTH_LONG).show();
						}
					});
				}

				PushManager.sendTags(instance.applicationContext, tags, new SendPushTagsCallBack()
				{
					@Override
					public void taskStarted()
					{
					}

					@Override
					public void onSentTagsSuccess(Map<String, String> sentTags)
					{
						Logger.d(TAG, "tags sent successful");
					}

					@Override
					public void onSentTagsError(Exception e)
					{
						Logger.e(TAG, "couldn't send tags");
					}
				});
			}
			catch (Exception e)
			{
				Log.e(TAG, "Exception while sending tags! ", e);
			}
		}
	}

	/**
	 * Builds the full profile tag map and runs on the background thread started by updateTags. For
	 * a logged-out user the user-dependent tags fall back to "unknown" for gender, "" for
	 * registered_at and age_group, and "not_logged_in" for account_type and login_method.
	 * getFirstAppStart may write to settings as a side effect.
	 */
	protected Map<String, Object> loadTags()
	{
		Map<String, Object> tags = new HashMap<String, Object>();
		User user = User.get();

		tags.put("uidt", user.uidt.get());

		tags.put("first_name", user.firstName.get());
		tags.put("last_name", user.lastName.get());
		tags.put("gender", getGender());
		tags.put("first_app_session_at", getFirstAppStart());
		tags.put("registered_at", getRegisteredAt());
		tags.put("age_group", getAgeGroup());
		tags.put("app_platform", "android");
		tags.put("app_feature_set", ApplicationStatus.getInstance().getProjectConfiguration().isPro() ? "pro" : "lite");
		tags.put("account_type", getAccountType());

		// Lower-casing gives values such as "email", "facebook", "google+", "docomo" or
		// "not_logged_in".
		tags.put("login_method", getLoginMethod().toLowerCase(Locale.US));
		tags.put("connected_partner_apps", getConnectedPartnerApps());
		tags.put("connected_social_networks", getConnectedSocialNetworks());
		tags.put("installed_apps", getInstalledApps());
		tags.put("app_branch", ApplicationStatus.getInstance().getProjectConfiguration().getTargetAppBranch());

		loadNetworkOperator(tags);

		return tags;
	}

	/**
	 * If no first start is stored, or it is 0, the current time is stored now, so the first call
	 * persists the value and later calls report the same timestamp.
	 */
	private String getFirstAppStart()
	{
		Long firstAppStart = Settings.getCommonSettings().firstAppStart.get();
		if (firstAppStart == null || firstAppStart == 0)
		{
			firstAppStart = setFirstAppStart();
		}

		return toUTCDateString(firstAppStart);
	}

	private String getRegisteredAt()
	{
		if (!isUserLoggedIn())
		{
			return "";
		}

		return toUTCDateString(User.get().createdAt.get());
	}

	/**
	 * Formats epoch milliseconds as "yyyy-MM-dd HH:mm" in UTC, whatever the device time zone; for
	 * example 0 gives "1970-01-01 00:00". A null input returns null.
	 */
	protected static String toUTCDateString(Long timeInMillis)
	{
		String utcDateString = null;
		if (timeInMillis != null)
		{
			Calendar utcDate = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
			utcDate.setTimeInMillis(timeInMillis); //milliseconds

			SimpleDateFormat utcFormatter = (SimpleDateFormat) dateFormatter.clone();
			utcFormatter.setTimeZone(utcDate.getTimeZone());
			utcDateString = utcFormatter.format(utcDate.getTime());
		}

		return utcDateString;
	}

	protected boolean isUserLoggedIn()
	{
		return User.get().isUserLoggedIn();
	}

	protected Long getUserId()
	{
		return User.get().id.get();
	}

	/**
	 * Only the stored codes "m" and "f" are translated; any other value, like a logged-out user,
	 * reports GENDER_UNKNOWN.
	 */
	protected String getGender()
	{
		if (!isUserLoggedIn())
		{
			// not available for this user
			return GENDER_UNKNOWN;
		}

		String gender = User.get().gender.get();
		if (gender.equals("m"))
		{
			return "male";
		}

		if (gender.equals("f"))
		{
			return "female";
		}

		return GENDER_UNKNOWN;
	}

	/**
	 * Buckets the user's age into fixed ranges; for example age 30 gives "25-34" and age 60 gives
	 * "55+". A logged-out user gets an empty string.
	 */
	protected String getAgeGroup()
	{
		User user = User.get();
		if (!user.isUserLoggedIn())
		{
			return "";
		}

		int age = user.getAge();
		if ((age >= 13) && (age <= 17))
		{
			return "13-17";
		}

		if ((age >= 18) && (age <= 24))
		{
			return "18-24";
		}

		if ((age >= 25) && (age <= 34))
		{
			return "25-34";
		}

		if ((age >= 35) && (age <= 44))
		{
			return "35-44";
		}

		if ((age >= 45) && (age <= 54))
		{
			return "45-54";
		}

		return "55+";
	}

	/**
	 * The three gold statuses are passed through unchanged; every other status of a logged-in user
	 * is reported as "basic".
	 */
	protected String getAccountType()
	{
		if (!isUserLoggedIn())
		{
			return "not_logged_in";
		}

		String status = User.get().membershipStatus.get();

		if (status.equals("gold.gift"))
		{
			return "gold.gift";
		}

		if (status.equals("gold.paid"))
		{
			return "gold.paid";
		}

		if (status.equals("gold.trial"))
		{
			return "gold.trial";
		}

		return "basic";
	}

	private String getLoginMethod()
	{
		Integer loginType = User.get().loginType.get();
		// The stored login type is replaced with NONE for a logged-out user, so a stale value from
		// a previous session falls through to "not_logged_in".
		if (!isUserLoggedIn())
		{
			loginType = UserConstants.LOGIN_TYPE.NONE;
		}

		switch (loginType)
		{
			case UserConstants.LOGIN_TYPE.DRADATRO_LOGIN:
				return "Email";

			case UserConstants.LOGIN_TYPE.FACEBOOK_LOGIN:
				return "Facebook";

			case UserConstants.LOGIN_TYPE.GOOGLE_PLUS_LOGIN:
				return "Google+";

			case UserConstants.LOGIN_TYPE.DOCOMO_LOGIN:
				return "Docomo";

			// Both Google login types report the same "Google+" value.
			case UserConstants.LOGIN_TYPE.GOOGLE_LOGIN:
				return "Google+";

			default:
				return "not_logged_in";
		}
	}

	/**
	 * @return List with the following possible entries:
	 * "googlefit"
	 * "docomo"
	 * "myfitnesspal"
	 * "jawbone"
	 * "" (NA)
	 */
	private List<String> getConnectedPartnerApps()
	{
		// The list always has at least one entry: an empty string stands for a logged-out user or
		// for a user with no partner connected.
		List<String> connectedPartnerApps = new ArrayList<String>();

		User u = User.get();
		if (!u.isUserLoggedIn())
		{
			connectedPartnerApps.add("");
		}
		else
		{
			if (u.isGoogleFitApiConnected.get())
			{
				connectedPartnerApps.add("googlefit");
			}

			if (u.isDocomoConnected.get())
			{
				connectedPartnerApps.add("docomo");
			}

			if (u.isMyFitnessPalConnected.get())
			{
				connectedPartnerApps.add("myfitnesspal");
			}

			if (u.isJawboneConnected.get())
			{
				connectedPartnerApps.add("jawbone");
			}

			if (connectedPartnerApps.size() == 0)
			{
				connectedPartnerApps.add("");
			}
		}

		return connectedPartnerApps;
	}

	/**
	 * @return List with the following possible entries:
	 * "facebook"
	 * "twitter"
	 * "google_plus"
	 * "" (not available)
	 */
	private List<String> getConnectedSocialNetworks()
	{
		// Unlike the partner list, this one does not check login state; each network is reported
		// from its own token or flag, and "" is added when none apply.
		List<String> connectedSocialNetworks = new ArrayList<String>();

		User user = User.get();
		if (user.hasFacebookAccessToken(applicationContext))
		{
			connectedSocialNetworks.add("facebook");
		}
		if (Twitter.get(applicationContext).hasAccessToken())
		{
			connectedSocialNetworks.add("twitter");
		}
		if (user.isGoogleDradatroConnected.get())
		{
			connectedSocialNetworks.add("google_plus");
		}
		if (connectedSocialNetworks.size() == 0)
		{
			connectedSocialNetworks.add("");
		}

		return connectedSocialNetworks;
	}

	/**
	 * Reports the short keys of APPS_MAPPING whose packages are installed, for example
	 * "pedometer.pro"; the order follows HashMap iteration. An empty string is added when none are
	 * found.
	 */
	private List<String> getInstalledApps()
	{
		List<String> installedApps = new ArrayList<String>();

		for (Map.Entry<String, String> entry : APPS_MAPPING.entrySet())
		{
			if (ApplicationUtil.isAppInstalled(applicationContext, entry.getValue()))
			{
				installedApps.add(entry.getKey());
			}
		}

		if (installedApps.size() == 0)
		{
			installedApps.add("");
		}

		return installedApps;
	}

	/**
	 * Splits the operator string into country and network codes: "26203" gives "262" and "03", and
	 * a three-character string gives a country code and an empty network code. Without a telephony
	 * service both tags are empty strings.
	 */
	private void loadNetworkOperator(Map<String, Object> tags)
	{
		String mobileCountryCode = "";
		String mobileNetworkCode = "";

		String networkOperator = null;

		TelephonyManager tm = (TelephonyManager) applicationContext.getSystemService(Context.TELEPHONY_SERVICE);
		if (tm != null)
		{
			networkOperator = tm.getNetworkOperator();
		}

		// the first three digits are the country code, the rest is the network code
		if (networkOperator != null && networkOperator.length() > 2)
		{
			mobileCountryCode = networkOperator.substring(0, 3);
		}

		if (networkOperator != null && networkOperator.length() > 3)
		{
			mobileNetworkCode = networkOperator.substring(3);
		}

		tags.put("mobile_country_code", mobileCountryCode);
		tags.put("mobile_network_code", mobileNetworkCode);
	}

	/**
	 * Overwrites the stored first start with the current time on every call and returns the value
	 * it stored.
	 */
	public static long setFirstAppStart()
	{
		long firstAppStartMsec = System.currentTimeMillis();
		Settings.getCommonSettings().firstAppStart.set(firstAppStartMsec);

		return firstAppStartMsec;
	}

	/**
	 * Unlike the tag methods, this does not check isPushWooshAvailable. The toast is shown only
	 * when an activity is given, through runOnUiThread. A null data map is replaced with an empty
	 * one before the event is posted to InAppFacade.
	 */
	public static void sendEvent(final Activity activity, String event, Map<String, Object> data)
	{
		String toast = "";

		if (instance.additionalLoggingEnabled())
		{
			Logger.d(TAG, "sending event '" + event + "'...");
		}

		toast += "sending event '" + event + "'...";
		if (data != null)
		{
			for (int i = 0; i < data.size(); i++)
			{
				if (instance.additionalLoggingEnabled())
				{
					Logger.d(TAG, "[" + (i + 1) + "] " + data.keySet().toArray()[i].toString() + " --> '" + data.get(data.keySet().toArray()[i].toString()) + "'");
				}
				toast += "\n[" + (i + 1) + "] " + data.keySet().toArray()[i].toString() + " --> '" + data.get(data.keySet().toArray()[i].toString()) + "'";
			}
		}

		if (instance.additionalToastsEnabled())
		{
			final String toastTextFinal = toast;
			if (activity != null)
			{
				activity.runOnUiThread(new Runnable()
				{
					@Override
					public void run()
					{
						Toast.makeText(activity, toastTextFinal, Toast.LENGTH_LONG).show();
					}
				});
			}
		}

		if (data == null)
		{
			data = new HashMap<String, Object>();
		}

		InAppFacade.postEvent(activity, event, data);
	}

	/**
	 * Does nothing before install. Startup runs before the whitelist check, so even a filtered
	 * screen starts the manager once, and it does not depend on isEnabled. A null activity or
	 * empty name produces no event.
	 */
	public static void tagScreen(Activity activity, String name)
	{
		if (instance != null)
		{
			if (instance.pushManager != null && !instance.isAlreadyStarted)
			{
				try
				{
					instance.pushManager.onStartup(instance.applicationContext);
					instance.isAlreadyStarted = true;
				}
				catch (Exception e)
				{
					Logger.e(TAG, "Couldn't initialize PushWoosh");
				}
			}
			if (instance.screenNameWhiteList != null && !instance.screenNameWhiteList.contains(name))
			{
				return;
			}

			if (activity != null && !TextUtils.isEmpty(name))
			{
				Map<String, Object> data = new HashMap<String, Object>(1);
				data.put("screen_name", name);

				sendEvent(activity, "screen_open", data);
			}
		}
	}

	/**
	 * A Pushwoosh-delivered intent is recognised by the PUSH_RECEIVE_EVENT extra; a null intent
	 * gives false.
	 */
	public static boolean isPushWooshIntent(Intent intent)
	{
		if (intent != null)
		{
			return intent.hasExtra("PUSH_RECEIVE_EVENT");
		}

		return false;
	}

	/**
	 * Both install and the project configuration flag are required; every guarded static method
	 * depends on this check.
	 */
	public static boolean isPushWooshAvailable()
	{
		return instance != null && isEnabled();
	}

	protected static boolean isEnabled()
	{
		return ApplicationStatus.getInstance().getProjectConfiguration().isPushWooshEnabled();
	}

	/**
	 * This method is responsible for updating the whole set of PushWoosh tags.
	 */
	public static void updateTags()
	{
		if (isPushWooshAvailable())
		{
			String uidt = User.get().uidt.get();

			if (!TextUtils.isEmpty(uidt))
			{
				Logger.d(TAG, "setUserId uidt: " + uidt);
				instance.pushManager.setUserId(instance.applicationContext, uidt);
			}
			else
			{
				Logger.d(TAG, "setUserId uidt: <HWID> (not logged in)");
				String hwid = PushManager.getPushwooshHWID(instance.applicationContext);
				instance.pushManager.setUserId(instance.applicationContext, hwid);
			}

			Logger.d(TAG, "updating tags");

			AsyncTask<Void, Void, Void> sendTagsTask = new AsyncTask<Void, Void, Void>()
			{
				@Override
				protected Void doInBackground(Void... params)
				{
					long start = System.currentTimeMillis();
					Map<String, Object> tags = instance.loadTags();

					if (instance.additionalLoggingEnabled())
					{
						Logger.d(TAG, "loaded tags (" + (System.currentTimeMillis() - start) + "ms)");
					}

					PushWooshUtil.sendTags(tags);
					return null;
				}
			};

			AsyncTaskInstrumentation.execute(sendTagsTask, new Void[0]);
		}
	}

	/**
	 * Silently ignored when Pushwoosh is unavailable.
	 */
	public static void setBadgeNumber(int badgeNumber)
	{
		if (isPushWooshAvailable())
		{
			instance.pushManager.setBadgeNumber(badgeNumber);
		}
	}

	/**
	 * Sends a single tag holding the current time as a UTC string from toUTCDateString.
	 */
	public static void sendLastUserSwitchTag()
	{
		if (isPushWooshAvailable())
		{
			Map<String, Object> tags = new HashMap<String, Object>();
			tags.put("last_user_switch_at", toUTCDateString(System.currentTimeMillis()));

			PushWooshUtil.sendTags(tags);
		}
	}

	/**
	 * Copies the deep link's scheme, path and five utm fields into an "external_link_open" event;
	 * sendEvent receives the activity so that any debug toast can be shown.
	 */
	public static void reportExternalLinkOpen(Activity activity, DeepLinkEvent deepLinkEvent)
	{
		if (isPushWooshAvailable())
		{
			HashMap<String, Object> params = new HashMap<String, Object>();
			params.put("url_scheme", deepLinkEvent.getUrlScheme());
			params.put("url_path", deepLinkEvent.getUrlPath());
			params.put("utm_source", deepLinkEvent.getUtmSource());
			params.put("utm_medium", deepLinkEvent.getUtmMedium());
			params.put("utm_campaign", deepLinkEvent.getUtmCampaign());
			params.put("utm_content", deepLinkEvent.getUtmContent());
			params.put("utm_term", deepLinkEvent.getUtmTerm());

			PushWooshUtil.sendEvent(activity, "external_link_open", params);
		}
	}

	/**
	 * Maps codes 1 to 5 to labels; for example 4 gives "soso", and any other value gives an empty
	 * string.
	 */
	protected String getFeelingString(int feeling)
	{
		switch (feeling)
		{
			case 1:
				return "awesome";
			case 2:
				return "injured";
			case 3:
				return "sluggish";
			case 4:
				return "soso";
			case 5:
				return "good";
		}
		return "";
	}

	/**
	 * send a tag to the PushWoosh server, if the tag for the given key is not set
	 */
	public static void sendTagIfNotSet(final String key, final Object value)
	{
		if (PushWooshUtil.isPushWooshAvailable())
		{
			PushManager.getTagsAsync(instance.applicationContext, new PushManager.GetTagsListener()
			{
				@Override
				public void onTagsReceived(Map<String, Object> pwTags)
				{
					if (!pwTags.containsKey(key))
					{
						Map<String, Object> tags = new HashMap<String, Object>();
						tags.put(key, value);
						PushWooshUtil.sendTags(tags);
					}
				}

				@Override
				public void onError(Exception e)
				{
					// do nothing
				}
			});
		}
	}
}
