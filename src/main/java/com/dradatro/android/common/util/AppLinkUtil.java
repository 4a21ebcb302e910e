/*
 * Builds and opens links to the publisher's other apps, its store pages and its website. Link
 * building replaces brace placeholders in URL templates with values from ApplicationStatus's
 * project configuration and with the caller's campaign and content. generateAppStoreLink either
 * fills a redirect template and passes it through CommonUtils.processMobileUrl or returns the
 * configured direct market URL. generateUtmLink and generateAppStoreLinkWithUtmParams both fill
 * their placeholders through setUtmParamsInUrl. The navigation methods start ACTION_VIEW intents
 * for the market or the website, or a launch intent for an installed app.
 */
package com.dradatro.android.common.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.dradatro.android.common.ApplicationStatus;
import com.dradatro.android.common.util.tracking.ApptimizeUtil;
import com.dradatro.android.logging.Logger;
import com.dradatro.android.user.User;

public class AppLinkUtil {

	private static final String TAG = "AppLinkUtil";


    /**
     * Branch names fill the {target_app_branch} placeholder of the redirect templates.
     */
    public static final String TARGET_BRANCH_DRADATRO = "dradatro";
    public static final String TARGET_BRANCH_ROADBIKE = "roadbike";
    public static final String TARGET_BRANCH_MOUNTAINBIKE = "mountainbike";
    public static final String TARGET_BRANCH_PEDOMETER = "pedometer";
    public static final String TARGET_BRANCH_PUSHUP = "pushups";
    public static final String TARGET_BRANCH_PULLUP = "pullups";
    public static final String TARGET_BRANCH_SITUP = "situps";
    public static final String TARGET_BRANCH_SQUAT = "squats";
    public static final String TARGET_BRANCH_ALTIMETER = "altimeter";
    public static final String TARGET_BRANCH_HEARTRATE = "heartrate";
    public static final String TARGET_BRANCH_NUTRITION = "NutritionQuiz";
    public static final String TARGET_BRANCH_MUSIC = "music";
    public static final String TARGET_BRANCH_TIMER = "timer";
    public static final String TARGET_BRANCH_LIBRA = "libra";
    public static final String TARGET_BRANCH_ME = "me";
    public static final String TARGET_BRANCH_SLEEP = "sleepbetter";
    public static final String TARGET_BRANCH_SIXPACK = "sixpack";
    public static final String TARGET_BRANCH_BUTT = "butttrainer";

    /**
     * Values for {app_feature_set}; setUtmParamsInUrl picks pro when the configuration reports
     * isPro.
     */
    public static final String FEATURE_SET_PRO = "pro";
    public static final String FEATURE_SET_LITE = "lite";

    // marketing campaigns
    @Deprecated
    public static final String CROSS_PROMO_PAGE = "cross_promo_page"; // deprecated!
    @Deprecated
    public static final String CROSS_PROMO_PAGE_SESSION_UPLOAD = "cross_promo_page_session_upload"; // deprecated!
    public static final String CAMPAIGN_CROSS_PROMO = "cross_promo";
    @Deprecated
    public static final String GOPRO_BUTTON = "gopro_button"; // deprecated!
    @Deprecated
    public static final String GOPRO_BUTTON_WHATS_NEW = "gopro_button_whats_new"; // deprecated!
    public static final String CAMPAIGN_GO_PRO = "gopro";

    public static final String IDENTIFIER_MARKET_GOOGLE = "GOOGLE";
    public static final String IDENTIFIER_MARKET_AMAZON = "AMAZON";
    public static final String IDENTIFIER_MARKET_SAMSUNG = "SAMSUNG";

    /**
     * Placeholders that generateAppStoreLink does not replace, such as {base_url}, {platform},
     * {app_branch} and {app_feature_set}, remain in the string it passes to
     * CommonUtils.processMobileUrl.
     */
    private static final String REDIRECT_BASEURL_TRACKING = "https://{base_url}/apps/{platform}/{target_app_branch}/{target_app_feature_set}?utm_source={app_branch}.{app_feature_set}&utm_medium={platform}&utm_campaign={campaign}&utm_content={content}";
    private static final String REDIRECT_BASEURL = "https://{base_url}/apps/{platform}/{target_app_branch}/{target_app_feature_set}";

    /**
     * Shared UTM block for shop and store links: {app_branch} and {app_feature_set} come from the
     * configuration, and {app_campaign} and {app_content} come from the caller.
     */
    public static final String SHOP_URL_UTM_PARAMS = "?utm_source={app_branch}.{app_feature_set}&utm_medium=android&utm_campaign={app_campaign}&utm_content={app_content}";

	/**
	 * Maps each app to its package name, which is used to find its launch intent or its store
	 * page.
	 */
	public enum DradatroApp {

        DradatroLite("com.dradatro.android"),
		DradatroPro("com.dradatro.android.pro2"),

		AltimeterLite("com.dradatro.android.altimeter.lite"),
        AltimeterPro("com.dradatro.android.altimeter.pro"),

        PedometerLite("com.dradatro.android.pedometer.lite"),
        PedomterPro("com.dradatro.android.pedometer.pro"),

        PushUpsLite("com.dradatro.android.pushup.lite"),
        PushUpsPro("com.dradatro.android.pushup.pro"),

        SitUpsLite("com.dradatro.android.situp.lite"),
        SitUpsPro("com.dradatro.android.situp.pro"),

        PullUpsLite("com.dradatro.android.pullup.lite"),
        PullUpsPro("com.dradatro.android.pullup.pro"),

        SquatsLite("com.dradatro.android.squats.lite"),
        SquatsPro("com.dradatro.android.squats.pro");

		private final String packageName;

		DradatroApp(String packageName) {
			this.packageName = packageName;
		}

		public String getPackageName() {
			return packageName;
		}

	}

	public static String generateAppStoreLink(Context context,
			String utmCampaign,
			String content,
			String targetAppBranch,
			String targetAppFeatureSet) {

		// check for null
		if(content == null){
			// Only content is defaulted here; when the redirect path runs, utmCampaign,
			// targetAppBranch and targetAppFeatureSet must be non-null, since String.replace
			// throws on a null replacement.
			content = "";
		}

		// if apptimize active: append additional utm parameters to the campaign
		if (ApplicationStatus.getInstance().getProjectConfiguration().isApptimizeEnabled()) {
			String utmIdentifier = ApptimizeUtil.getInstance().getAdditionalUtmParameters(utmCampaign);
			// The suffix is joined directly onto the campaign before the campaign is put into the
			// URL.
			utmCampaign = utmCampaign + utmIdentifier;
		}

		// When redirects are unsupported, url is taken straight from getProAppMarketUrl, and the
		// campaign, content and target arguments are not used.
		String url;
		String app_base_url;

        // Example: with tracking supported, branch "pushups", feature set "pro", campaign "gopro"
        // and empty content give a path ending in /apps/{platform}/pushups/pro followed by
        // utm_campaign=gopro&utm_content=, with the base URL and platform still as placeholders.
        if (ApplicationStatus.getInstance().getProjectConfiguration().isAppRedirectSupported()) {
			// app market identifier, e.g. GOOGLE or AMAZON
			String app_store = ApplicationStatus.getInstance().getAppMarket();

            // check if url has additional tracking parameters
            if (ApplicationStatus.getInstance().getProjectConfiguration().isAppTrackingSupported()) {
                // url has tracking params for campaign and content
                app_base_url = REDIRECT_BASEURL_TRACKING
                                .replace("{target_app_branch}", targetAppBranch)
                                .replace("{target_app_feature_set}", targetAppFeatureSet)
                                .replace("{app_store}", app_store)
                                .replace("{campaign}", utmCampaign)
                                .replace("{content}", content);
            }
            else {
                // url does not have additional tracking params for campaign and content
                app_base_url = REDIRECT_BASEURL
                                .replace("{target_app_branch}", targetAppBranch)
                                .replace("{target_app_feature_set}", targetAppFeatureSet)
                                .replace("{app_store}", app_store);
            }

            //url
            url = CommonUtils.processMobileUrl(context, app_base_url);
		}
		else {
			// make direct link
			url = ApplicationStatus.getInstance().getProjectConfiguration().getProAppMarketUrl();
		}
		Logger.d(TAG, "AppLinkUtil::generateProAppStoreLink, url: " + url);
		return url;
	}

	public static void startApplication(Context ctx, DradatroApp app) {
		Intent intent = ctx.getPackageManager().getLaunchIntentForPackage(
				app.getPackageName());
		// getLaunchIntentForPackage returns null when the package is missing or has no launcher
		// activity; in that case the store details page for the package is opened through a
		// market: URI.
		if (intent != null) {
			ctx.startActivity(intent);
		} else {
			ctx.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + app.getPackageName())));
		}
	}

	public static boolean isAppInstalled(Context ctx, DradatroApp app) {
		Intent intent = ctx.getPackageManager().getLaunchIntentForPackage(
				app.getPackageName());
		// An installed app that has no launcher activity counts as not installed here.
		return (intent != null);
	}

	/**
	 * replace the URL placeholders and generate valid link that can be used in the app
	 * @param urlWithUtmParamPlaceHolders base url to which the utm parameter placeholders are appended
	 * @param utmCampaign
	 * @param utmContent
	 * @return generated link that can be used in webview
	 */
	public static String generateUtmLink(String urlWithUtmParamPlaceHolders, String utmCampaign, String utmContent){
		// The UTM block begins with "?", so the base URL must not already contain a query string.
		String urlWithScreenSpecificUtms = urlWithUtmParamPlaceHolders +
				SHOP_URL_UTM_PARAMS;
		return setUtmParamsInUrl(urlWithScreenSpecificUtms,utmCampaign,utmContent);
	}


	/**
	 * generates appstore link with screen specific UTM parameters
	 * @param appPackage
	 * @return appstore link for the given package
     */
	public static String generateAppStoreLinkWithUtmParams(String appPackage,String utmCampaign, String utmContent){
		StringBuilder stringBuilder = new StringBuilder();
		// The id parameter already opens the query, so the single "?" in the UTM block is replaced
		// with "&" before it is joined on.
		stringBuilder.append("market://details?id=");
		stringBuilder.append(appPackage);
		//bring appstore string into correct format
		String appStoreLinkPlaceholders = stringBuilder.toString() + SHOP_URL_UTM_PARAMS.replace("?", "&");

		// Example: campaign "gopro" and content "menu" on a pro build of branch "pushups" add
		// utm_source=pushups.pro, utm_medium=android, utm_campaign=gopro and utm_content=menu
		// after the id parameter.
		return setUtmParamsInUrl(appStoreLinkPlaceholders,utmCampaign,utmContent);
	}

	/**
	 * fill the app specific utm parameters with app identifiers in campaign url
	 *
	 * @param urlWithParamPlaceHolders example input:   market://details?id={package}&
	 *                                                  utm_source={app_branch}.{app_feature_set}&
	 *                                                  utm_medium=android&
	 *                                                  utm_campaign={app_campaign}&
	 *                                                  utm_content={app_content}
	 * @param utmCampaign    campaign identified param
	 * @param utmContent     content identifier param
	 * @return valid link utm link with correct parameters inserted
	 */
	private static String setUtmParamsInUrl(String urlWithParamPlaceHolders, String utmCampaign, String utmContent) {
		//get app_branch
		String branch = ApplicationStatus.getInstance().getProjectConfiguration().getTargetAppBranch();
		//replace generic utms with real utms
		String campaignWithFinalUtms = urlWithParamPlaceHolders.replace("{app_branch}", branch);
		//get app_feature_set
		String featureSet = ApplicationStatus.getInstance().getProjectConfiguration().isPro() ? FEATURE_SET_PRO : FEATURE_SET_LITE;
		// Example: with isPro true and branch "pushups", {app_branch}.{app_feature_set} becomes
		// pushups.pro.
		campaignWithFinalUtms = campaignWithFinalUtms.replace("{app_feature_set}", featureSet);
		//replace utm_campaign and utm_content
		campaignWithFinalUtms = campaignWithFinalUtms.replace("{app_campaign}", utmCampaign);
		// Campaign and content must be non-null, since String.replace throws NullPointerException
		// on a null replacement.
		campaignWithFinalUtms = campaignWithFinalUtms.replace("{app_content}", utmContent);
		return campaignWithFinalUtms;
	}


	// opens the publisher search in appstore
    public static void goToDradatroInMarket(Context context) {
        String appMarket = ApplicationStatus.getInstance().getAppMarket();

        // Only the Google market is handled; any other market id, including null, throws
        // RuntimeException.
        if(IDENTIFIER_MARKET_GOOGLE.equalsIgnoreCase(appMarket)) {
            try {
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:ExamplePublisher")));
            } catch (ActivityNotFoundException e) {
                // If no app handles market: URIs, the same publisher listing is opened over HTTPS
                // in a browser.
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id=ExamplePublisher")));
            }
        } else {
            throw new RuntimeException("Wrong Market");
        }
    }

    // directly open the developer page in google play
    public static void goToDradatroPageInMarket(Context context) {
        String appMarket = ApplicationStatus.getInstance().getAppMarket();

        if(IDENTIFIER_MARKET_GOOGLE.equalsIgnoreCase(appMarket)) {
            try {
                // Same fallback scheme as goToDradatroInMarket.
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://dev?id=YOUR_DEVELOPER_ID")));
            } catch (ActivityNotFoundException e) {
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/dev?id=YOUR_DEVELOPER_ID")));
            }
        } else {
            throw new RuntimeException("Wrong Market");
        }
    }

	public static void goToDradatroInBrowser(Context context) {
		Intent i = new Intent(Intent.ACTION_VIEW);
		// There is no fallback here, so startActivity throws ActivityNotFoundException if nothing
		// on the device can view the URL.
		i.setData(Uri.parse("https://www.fitnessapp.example"));
		context.startActivity(i);
	}

	public static void goToDradatroInBrowserWithAccessToken(Context context) {
		Intent i = new Intent(Intent.ACTION_VIEW);

		// The user's access token is added as the access_token query parameter of the site's root
		// URL.
		String token = User.get().getAccessToken(context);

		StringBuffer stringBuffer = new StringBuffer();
		stringBuffer.append("https://www.fitnessapp.example");
        stringBuffer.append(String.format("?access_token=%s", token));
		i.setData(Uri.parse(stringBuffer.toString()));
		context.startActivity(i);
	}

    public static void goToDradatroRecords(Context context) {

    	long userId = User.get().id.get();
    	String token = User.get().getAccessToken(context);

    	StringBuffer stringBuffer = new StringBuffer();
    	stringBuffer.append("https://www.fitnessapp.example");
    	// Example: user id 42 gives the path /users/42/statistics/records, followed by
    	// ?access_token= and the token.
    	stringBuffer.append(String.format("/users/%d", userId));
    	stringBuffer.append("/statistics/records");
    	stringBuffer.append(String.format("?access_token=%s", token));

    	Intent i = new Intent(Intent.ACTION_VIEW);
    	i.setData(Uri.parse(stringBuffer.toString()));
    	context.startActivity(i);
    }
}
