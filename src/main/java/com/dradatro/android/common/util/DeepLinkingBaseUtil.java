package com.dradatro.android.common.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.dradatro.android.common.ApplicationStatus;
import com.dradatro.android.common.settings.Settings;
import com.dradatro.android.login.LoginActivity;
import com.dradatro.android.common.ui.layout.PromoCodeDialog;
import com.dradatro.android.common.util.tracking.AppSessionTracker;
import com.dradatro.android.user.User;
import com.dradatro.android.util.ActivityUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Base class which provides utility methods for Deep-Linking handling.
 */
public class DeepLinkingBaseUtil
{
	/**
	 * Intent extra that carries the deep link url for push notifications.
	 */
	public static final String DEEP_LINK_KEY = "open_url";

	/**
	 * @param source
	 *            the intent, which started the activity
	 * @return true, if the given intent is a Deep-Linking intent (including
	 *         notification & direct uri)
	 */
	public static boolean isDeepLinkAnyIntent(Context context, Intent source)
	{
		return isDeepLinkNotificationIntent(source) || isDeepLinkDirectIntent(context, source);
	}

	/**
	 * @param source
	 *            the intent, which started the activity
	 * @return true, if the given intent is a Deep-Linking intent from push
	 *         notification
	 */
	public static boolean isDeepLinkNotificationIntent(Intent source)
	{
		// Missing and empty extras are both treated as "no deep link".
		return source != null && !TextUtils.isEmpty(source.getStringExtra(DEEP_LINK_KEY));
	}

	/**
	 * @param source
	 *            the intent, which started the activity
	 * @return true, if the given intent is a Deep-Linking intent from a direct
	 *         uri (from browser for example)
	 */
	public static boolean isDeepLinkDirectIntent(Context context, Intent source)
	{
		// Accepts the package-name scheme or "https", compared case-sensitively. handleDeepLink
		// acts only on the package-name scheme, so an https uri reaches it but comes back
		// unhandled.
		return source != null && source.getData() != null && source.getData().getScheme() != null
				&& (source.getData().getScheme().equals(context.getPackageName()) || source.getData().getScheme().equals("https"));
	}

	/**
	 * Handles a Deep-Link from a push notification. This method should only be
	 * called, if isDeepLinkNotificationIntent(source) is true.
	 * 
	 * @param source
	 *            the intent, which started the activity
	 */
	public static void handleDeepLinkNotificationIntent(Context context, Intent source)
	{
		if (source != null)
		{
			// Uri.parse throws on a null string, so the extra must be present. The precondition
			// above guarantees it.
			Uri deepLinkUrl = Uri.parse(source.getStringExtra(DEEP_LINK_KEY));
			// The query is passed to the tracker before the link is handled, whether or not it is
			// recognised.
			AppSessionTracker.getInstance().setUtmParameters(deepLinkUrl.getQuery(), true);
			handleDeepLink(context, deepLinkUrl);
		}
	}

	/**
	 * Handles a Deep-Link from a direct uri. This method should only be called,
	 * if isDeepLinkDirectIntent(source) is true.
	 * 
	 * @param source
	 *            the intent, which started the activity
	 */
	public static void handleDeepLinkDirectIntent(Context context, Intent source)
	{
		// source is not null-checked here, unlike in the notification variant.
		Uri deepLinkUri = source.getData();
		handleDeepLink(context, deepLinkUri);
	}

	/**
	 * Parses the uri and handles the feature it points to. A promo code from a
	 * "redeem-voucher" uri is stored in the settings; if the user is not logged
	 * in and the context is a login activity, the login dialog is shown.
	 * 
	 * How to parse Uri? Uri consists of Host and multiple Paths (e.g.
	 * "dradatro://redeem-voucher/a0956d4c-a291-4c2e-8ee6-c6be5e070e84" Host:
	 * redeem-voucher Path1: a0956d4c-a291-4c2e-8ee6-c6be5e070e84)
	 * 
	 * @return true, if the uri was handled
	 */
	public static boolean handleDeepLink(Context context, Uri deepLinkUri)
	{
		boolean isHandled = false;
		// don't lowerCase(), because path could contain code
		String host = deepLinkUri.getHost();
		String path = deepLinkUri.getPath();
		// to be recognized, the scheme must match the package name
		if (context.getPackageName().equals(deepLinkUri.getScheme()) && !TextUtils.isEmpty(host))
		{
			List<String> pathSegments = deepLinkUri.getPathSegments();
			String firstPathSegment = pathSegments.isEmpty() ? null : pathSegments.get(0);

			if ("redeem-voucher".equals(host) && !TextUtils.isEmpty(firstPathSegment))
			{
				// The code is stored whatever the login state, so it is still available after a
				// later login.
				Settings.getCommonSettings().promoCode.set(firstPathSegment);

				if (!User.get().isUserLoggedIn())
				{
					// Outside a login activity the code is only stored and no dialog is shown.
					if (context instanceof LoginActivity)
					{
						// if in my onboarding, then switch to login dialog
						PromoCodeDialog.startLoginActivityDialog((Activity) context);
					}

				}
				// Reported as handled once the code is stored, even if no dialog was shown.
				isHandled = true;
			}
		}

		return isHandled;
	}

	/**
	 * This method checks if the intent contains any possible deep link and
	 * starts the corresponding activities as if it was a normal launch from
	 * homescreen.
	 * 
	 * @return true or false, depending on whether a deep link was found in the
	 *         given intent or not
	 */
	public static boolean doRedirectionIfHasDeepLink(Context context, Intent source)
	{
		return doRedirectionIfHasDeepLink(context, source, null);
	}

	/**
	 * This method checks if the intent contains any possible deep link and
	 * starts the corresponding activities as if it was a normal launch from
	 * homescreen.
	 * 
	 * @param defaultRedirectIntent
	 *            optional intent which is launched on top of the deep linking
	 *            activity
	 * @return true or false, depending on whether a deep link was found in the
	 *         given intent or not
	 */
	public static boolean doRedirectionIfHasDeepLink(Context context, Intent source, Intent defaultRedirectIntent)
	{
		boolean isDeepLinkIntentConverted = false;

		List<Intent> intents = new ArrayList<Intent>();
		// The notification extra takes precedence over the intent's own uri.
		if (isDeepLinkNotificationIntent(source))
		{
			Class<?> deepLinkingActivity = ApplicationStatus.getInstance().getProjectConfiguration().getDeepLinkingActivityClass();

			if (deepLinkingActivity != null)
			{
				Intent deepLinkingIntent = new Intent(context, deepLinkingActivity);
				// The url from the extra becomes the intent data. All original extras are copied
				// too, so DEEP_LINK_KEY stays on the new intent.
				deepLinkingIntent.setData(Uri.parse(source.getStringExtra(DeepLinkingBaseUtil.DEEP_LINK_KEY)));
				deepLinkingIntent.putExtras(source.getExtras());
				// CLEAR_TOP closes any activities above an existing instance of the deep-linking
				// activity instead of stacking a second one.
				deepLinkingIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intents.add(deepLinkingIntent);
			}
		}
		else if (isDeepLinkDirectIntent(context, source))
		{
			Class<?> deepLinkingActivity = ApplicationStatus.getInstance().getProjectConfiguration().getDeepLinkingActivityClass();

			if (deepLinkingActivity != null)
			{
				Intent deepLinkingIntent = new Intent(context, deepLinkingActivity);
				// Direct links carry only the uri. Extras from the source are not copied.
				deepLinkingIntent.setData(source.getData());
				deepLinkingIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intents.add(deepLinkingIntent);
			}
		}

		// With no deep-linking activity configured, nothing is launched and false is returned,
		// even for a deep-link intent.
		if (!intents.isEmpty())
		{
			if (defaultRedirectIntent != null)
			{
				// Added last, after the deep-linking intent, in the order handed to
				// launchActivities.
				intents.add(defaultRedirectIntent);
			}
			ActivityUtil.launchActivities(context, intents);

			isDeepLinkIntentConverted = true;
		}
		return isDeepLinkIntentConverted;
	}

	/**
	 * Creates a deep link uri that consists of the scheme, host and provided
	 * path segments.
	 * 
	 * @param scheme
	 *            The uri scheme, e.g. the package name of the app.
	 * @param host
	 *            A well-known uri host segment such as "redeem-voucher".
	 * @param pathSegments
	 *            Optional path segments of the deep link uri. Mostly the first
	 *            segment is used for an unique id, such as uuid or activity id.
	 *            Segments are appended as given, so they have to contain their
	 *            own "/" separators.
	 * @return A deep link uri that's parsable by
	 *         {@link DeepLinkingBaseUtil#handleDeepLink(Context, Uri)}, or null
	 *         if scheme or host is null
	 */
	public static Uri createDeepLinkUri(String scheme, String host, String... pathSegments)
	{
		Uri uri = null;
		if (scheme != null && host != null)
		{
			String uriString = scheme + "://" + host;
			if (pathSegments != null)
			{
				for (String segment : pathSegments)
				{
					uriString += segment;
				}
			}
			uri = Uri.parse(uriString);
		}
		return uri;
	}
}
