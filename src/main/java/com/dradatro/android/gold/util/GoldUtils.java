/*
 * Static helpers for the premium ("gold") feature: intents for the gold screens, parsing the
 * bundled section and benefit metadata, resource names built from keys, subscription state, and
 * in-app purchases. Metadata goes from the raw resource through getJsonFromResources into
 * readMetaData, which filters by platform and the user's country, sorts, and moves the current
 * app's section to the front. A users-me response goes through handleUsersMeResponse to
 * setSubscriptions, which writes the shared GoldModel singleton. Purchases go through purchase,
 * which checks BillingStore before handing off to the activity's BillingHelper; verification
 * results are then mapped to error dialogs. isPlayStoreInstalled checks the store app's signing
 * certificate, and redirectToDradatroPremium opens a web shop page instead.
 */
package com.dradatro.android.gold.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.res.Resources;
import android.net.Uri;
import android.support.annotation.StringRes;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Base64;

import at.dradatro.server.comm.resources.data.user.MeResponse;
import at.dradatro.server.comm.resources.data.user.SubscriptionData;

import com.newrelic.agent.android.instrumentation.JSONObjectInstrumentation;
import com.dradatro.android.billing.BillingHelper;
import com.dradatro.android.billing.BillingStore;
import com.dradatro.android.common.ApplicationStatus;
import com.dradatro.android.common.R;
import com.dradatro.android.common.util.debug.Log;
import com.dradatro.android.gold.BillingProvider;
import com.dradatro.android.gold.GoldProvider;
import com.dradatro.android.gold.activities.GoldActivity;
import com.dradatro.android.gold.activities.GoldProfileOverviewActivity;
import com.dradatro.android.gold.activities.GoldPurchaseSuccessActivity;
import com.dradatro.android.gold.data.GoldBenefit;
import com.dradatro.android.gold.data.GoldMetaData;
import com.dradatro.android.gold.data.GoldSection;
import com.dradatro.android.gold.events.GoldPurchaseVerificationDoneEvent;
import com.dradatro.android.gold.fragments.GoldFragment;
import com.dradatro.android.gold.fragments.GoldProfileOverviewFragment;
import com.dradatro.android.gold.model.GoldModel;
import com.dradatro.android.user.User;
import com.dradatro.android.util.NetworkUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GoldUtils {
    /**
     * Subscriptions with this status are skipped by setSubscriptions, so a trial never counts as a
     * gold subscription.
     */
    public static final String GOLD_STATUS_TRIAL = "trial";
    /**
     * Plan name a subscription must match exactly in setSubscriptions to make the user a gold
     * user.
     */
    public static final String GOLD_PLAN_NAME = "gold";
    /**
     * Package that isPlayStoreInstalled looks up and whose signing certificate it checks.
     */
    public static final String PLAY_STORE_PACKAGE_NAME = "com.android.vending";

    /**
     * Log tag, used here when the store signature check throws.
     */
    public static final String TAG = "Gold";

    private static final String RESOURCE_TYPE_DRAWABLE = "drawable";
    private static final String RESOURCE_TYPE_STRING = "string";

    // Key Additions for resource mapping
    private static final String KEY_ADDITION_TITLE = "_title";
    /**
     * The suffixes are appended to a key before a string lookup, and the prefixes are prepended to
     * build resource names; see the convert and getTitle/getDescription methods for worked
     * examples.
     */
    private static final String KEY_ADDITION_DESCRIPTION = "_description";
    private static final String KEY_ADDITION_GOLD = "premium_";
    private static final String KEY_ADDITION_IC = "ic_";
    private static final String KEY_ADDITION_IMG = "img_";

    /**
     * Only appKeys entries whose "platform" equals this value are read in readMetaData; entries
     * for other platforms are skipped.
     */
    private static final String PLATFORM_ANDROID = "android";
    /**
     * Expected Base64 text of the SHA digest of the store's signing certificate, written exactly
     * as Base64.DEFAULT produces it. That encoder ends its output with a line break, which is why
     * the constant ends with one; the comparison would always fail without it.
     */
    private static final String PLAY_STORE_SIGNATURE_SHA_BASE64 = "OJGKRT0HGZNU+LGa8F7GViztV4g=\n";


    /**
     * Opens the gold overview with no benefit highlighted.
     */
    public static void startGoldActivity(Context context, String callingScreen, String trigger) {
        startGoldActivity(context, callingScreen, trigger, null);
    }

    /**
     * Starts the activity from the given context, so a non-Activity context needs whatever flags
     * the platform requires for starting activities.
     */
    public static void startGoldActivity(Context context, String callingScreen, String trigger, String benefitKeyToHighlight) {
        Intent intent = getGoldActivityIntent(context, callingScreen, trigger, benefitKeyToHighlight);
        context.startActivity(intent);
    }

    public static void startGoldDetailActivity(Context context, String callingScreen, String trigger, String benefitKeyToHighlight) {
        // The trigger is passed both as the trigger and as the inline screen name.
        Intent intent = getGoldActivityDetailIntent(context, callingScreen, trigger, benefitKeyToHighlight, trigger);
        context.startActivity(intent);
    }

    /**
     * Builds the overview intent. A null or empty highlight key both become null overview args, so
     * the "args" extra is always present. "callingScreen" and "trigger" are always added for the
     * gold activity to read.
     */
    public static Intent getGoldActivityIntent(Context context, String callingScreen, String trigger, String benefitKeyToHighlight) {
        Intent intent = new Intent(context, GoldActivity.class);
        if (benefitKeyToHighlight != null && !benefitKeyToHighlight.isEmpty()) {
            intent.putExtra("args", GoldFragment.createOverviewArgs(benefitKeyToHighlight));
        } else {
            intent.putExtra("args", GoldFragment.createOverviewArgs(null));
        }

        intent.putExtra("callingScreen", callingScreen);
        intent.putExtra("trigger", trigger);
        return intent;
    }

    /**
     * Unlike the overview intent, this adds the "args" extra only when a non-empty benefit key is
     * given; otherwise the intent carries just "callingScreen" and "trigger". The trigger fills
     * two argument slots of createBenefitArgsForInline, and inlineScreenName fills the last.
     */
    public static Intent getGoldActivityDetailIntent(Context context, String callingScreen, String trigger, String benefitKeyToHighlight, String inlineScreenName) {
        Intent intent = new Intent(context, GoldActivity.class);
        if (benefitKeyToHighlight != null && !benefitKeyToHighlight.isEmpty()) {
            intent.putExtra("args", GoldFragment.createBenefitArgsForInline(benefitKeyToHighlight, trigger, trigger, inlineScreenName));
        }

        intent.putExtra("callingScreen", callingScreen);
        intent.putExtra("trigger", trigger);
        return intent;
    }

    public static void startGoldProfileOverviewActivity(Context context) {
        Intent intent = new Intent(context, GoldProfileOverviewActivity.class);
        context.startActivity(intent);
    }

    /**
     * Returns a fresh fragment on each call; the caller places it in its own layout.
     */
    public static GoldProfileOverviewFragment getGoldProfileOverviewFragment(){
        return GoldProfileOverviewFragment.newInstance();
    }

    /**
     * Uses the fixed confirm title and description resources with a null button text, then reports
     * the "gold_purchase_successful" screen view.
     */
    public static void showPurchaseSuccessDialog(Activity activity, boolean isFromProfileOverview) {
        showGoldDialog(activity,
                activity.getString(R.string.gold_purchase_confirm_dialog_title),
                activity.getString(R.string.gold_purchase_confirm_dialog_description),
                null,
                isFromProfileOverview);

        GoldTracker.getInstance(activity).reportScreenView(activity, "gold_purchase_successful");
    }

    /**
     * Passes a null button text, leaving the choice of label to the dialog activity.
     */
    public static void showGoldWelcomeDialog(Activity activity, String welcomeTitle, String welcomeMessage, boolean isFromProfileOverview) {
        showGoldWelcomeDialog(activity, welcomeTitle, welcomeMessage, null, isFromProfileOverview);
    }

    /**
     * Reports the "gold_welcome_existing" screen view, unlike the purchase-success path, which
     * reports its own name.
     */
    public static void showGoldWelcomeDialog(Activity activity, String welcomeTitle, String welcomeMessage, String buttonText, boolean isFromProfileOverview) {
        showGoldDialog(activity, welcomeTitle, welcomeMessage, buttonText, isFromProfileOverview);

        GoldTracker.getInstance(activity).reportScreenView(activity, "gold_welcome_existing");
    }

    /**
     * The dialog is a separate activity rather than an AlertDialog: title, description, optional
     * OK label and the "showMoreButton" flag go in as extras under these exact keys. A null
     * buttonText is put in as a null extra.
     */
    private static void showGoldDialog(Context context, String welcomeTitle, String welcomeMessage, String buttonText, boolean isFromProfileOverview) {
        Intent i = new Intent(context, GoldPurchaseSuccessActivity.class);
        i.putExtra("title", welcomeTitle);
        i.putExtra("description", welcomeMessage);
        i.putExtra("okButtonText", buttonText);
        i.putExtra("showMoreButton", isFromProfileOverview);
        context.startActivity(i);
    }

    /**
     * Rereads and reparses the raw resource on each call; the result is null if the JSON can't be
     * parsed.
     */
    public static GoldMetaData getMetaData(Context context) {
        String jsonString = getJsonFromResources(context);
        return readMetaData(jsonString, context);
    }

    /**
     * Reads the whole raw resource into one string. Lines are joined without separators, which is
     * fine for JSON because line breaks there are only whitespace. Returns null on a read error.
     * Closing the reader in finally also closes the underlying stream, even after an error.
     */
    private static String getJsonFromResources(Context context) {
        InputStream is = context.getResources().openRawResource(R.raw.goldsections_metadata);
        InputStreamReader isReader = new InputStreamReader(is);
        BufferedReader bReader = new BufferedReader(isReader);
        StringBuilder text = new StringBuilder();
        String line;
        try {
            while ((line = bReader.readLine()) != null) {
                text.append(line);
            }
            return text.toString();
        } catch (IOException e) {
            return null;
        }finally {
            try {
                isReader.close();
            } catch (IOException ignored) {
            }
        }
    }

    /**
     * Builds GoldMetaData from the JSON. Any missing required field (version, sections, key,
     * displayName, sortOrder, appKeys, platform, values, id, launchPriority, benefits) raises
     * JSONException, and the whole parse returns null rather than a partial result. "linkToStore"
     * and "validRegions" are optional.
     */
    private static GoldMetaData readMetaData(String goldBenefitsJson, Context context) {
        final String JSON_KEY_VERSION = "version";
        final String JSON_KEY_SECTIONS = "sections";
        final String JSON_KEY_KEY = "key";
        final String JSON_KEY_DISPLAY_NAME = "displayName";
        final String JSON_KEY_SORT_ORDER = "sortOrder";
        final String JSON_KEY_APP_KEYS = "appKeys";
        final String JSON_KEY_VALUES = "values";
        final String JSON_KEY_ID = "id";
        final String JSON_KEY_LAUNCH_PRIO = "launchPriority";
        final String JSON_KEY_BENEFITS = "benefits";
        final String JSON_KEY_VALID_REGIONS = "validRegions";
        final String JSON_KEY_LINK_TO_STORE = "linkToStore";
        final String JSON_KEY_PLATFORM = "platform";

        GoldMetaData goldMetaData;
        try {
            // Goes through the instrumented JSONObject wrapper rather than new JSONObject, so the
            // parse is recorded by the monitoring library.
            JSONObject jMainObject = JSONObjectInstrumentation.init(goldBenefitsJson);
            int version = jMainObject.getInt(JSON_KEY_VERSION);

            goldMetaData = new GoldMetaData(version);
            JSONArray jSections = jMainObject.getJSONArray(JSON_KEY_SECTIONS);

            // Iterate through each section
            for (int i = 0; i < jSections.length(); i++) {
                JSONObject jSection = jSections.getJSONObject(i);

                String key = jSection.getString(JSON_KEY_KEY);
                String displayName = jSection.getString(JSON_KEY_DISPLAY_NAME);
                int sortOrder = jSection.getInt(JSON_KEY_SORT_ORDER);

                // The section is created before its apps and benefits are known, and both lists
                // are filled in place below.
                GoldSection section = new GoldSection(key, displayName, sortOrder, context);

                // Get the relevant package Information
                JSONArray jPlatforms = jSection.getJSONArray(JSON_KEY_APP_KEYS);

                // Scans appKeys for the first entry whose platform is android; the break after its
                // values means any later android entries in the same section are ignored.
                for (int j = 0; j < jPlatforms.length(); j++) {
                    JSONObject jPlatform = jPlatforms.getJSONObject(j);

                    // Check for valid platform
                    if (!jPlatform.getString(JSON_KEY_PLATFORM).equals(PLATFORM_ANDROID))
                        continue;

                    JSONArray jRelevantAppKeys = jPlatform.getJSONArray(JSON_KEY_VALUES);
                    for (int l = 0; l < jRelevantAppKeys.length(); l++) {
                        JSONObject jRelevantAppKey = jRelevantAppKeys.getJSONObject(l);
                        String id = jRelevantAppKey.getString(JSON_KEY_ID);
                        // make sure that "linkToStore" is optional
                        boolean linkToStore = jRelevantAppKey.has(JSON_KEY_LINK_TO_STORE) && jRelevantAppKey.getBoolean(JSON_KEY_LINK_TO_STORE);
                        int launchPriority = jRelevantAppKey.getInt(JSON_KEY_LAUNCH_PRIO);
                        GoldSection.ApplicationSection goldSectionApp = new GoldSection.ApplicationSection(id, launchPriority, linkToStore);

                        section.apps.add(goldSectionApp);
                    }
                    break;
                }

                // Get the relevant benefits information
                JSONArray jBenefitKeys = jSection.getJSONArray(JSON_KEY_BENEFITS);
                for (int h = 0; h < jBenefitKeys.length(); h++) {
                    JSONObject jBenefitKey = jBenefitKeys.getJSONObject(h);

                    // null means "valid everywhere"; an empty list, by contrast, matches no
                    // country and hides the benefit.
                    List<String> regions = null;
                    if (jBenefitKey.has(JSON_KEY_VALID_REGIONS)) {
                        JSONArray reg = jBenefitKey.getJSONArray(JSON_KEY_VALID_REGIONS);
                        regions = new ArrayList<String>();
                        for (int countryIndex = 0; countryIndex < reg.length(); countryIndex++) {
                            // Region codes are lowercased with Locale.US so that, for example,
                            // "AT" in the JSON matches a user country code "at". A fixed locale
                            // avoids locale-specific case rules.
                            regions.add(reg.getString(countryIndex).toLowerCase(Locale.US));
                        }
                    }

                    String benefitKey = jBenefitKey.getString(JSON_KEY_KEY);
                    int sortOrderBenefit = jBenefitKey.getInt(JSON_KEY_SORT_ORDER);
                    GoldBenefit goldBenefit = new GoldBenefit(benefitKey, key, sortOrderBenefit, regions, context);
                    // Filters benefits by the user's country. Example: validRegions ["DE","AT"]
                    // becomes ["de","at"]; a user with country "at" gets the benefit, a user with
                    // "ch" does not, and a benefit without validRegions is always added. This
                    // reads User's country code on each restricted benefit, so the user must be
                    // loaded before parsing.
                    if (goldBenefit.regions != null) {
                        if (goldBenefit.regions.contains(User.get().countryCode.get().toLowerCase(Locale.US))) {
                            section.benefits.add(goldBenefit);
                        }
                    } else {
                        section.benefits.add(goldBenefit);
                    }
                }

                goldMetaData.addSection(section);
            }
        } catch (JSONException e) {
            return null;
        }

        // set the section of the current app always on top of the sections
        GoldSection sectionToPutOnTop = null;
        String currentPackageName = context.getPackageName();

        // Sections and then each section's benefits are sorted by their natural ordering before
        // the current-app search, so if several sections list this package, the first one in
        // sorted order wins.
        Collections.sort(goldMetaData.sections);
        for (GoldSection s : goldMetaData.sections) {
            Collections.sort(s.benefits);

            // Once a match is found the search stops, so at most one section gets isCurrentApp
            // set. The loop still continues so every section's benefits get sorted and
            // setIsAppFlag is called on each.
            if (sectionToPutOnTop == null) {
                // check if the section contains the current app --> then put that on top
                for (GoldSection.ApplicationSection app : s.apps) {
                    if (app.packageName.equals(currentPackageName)) {
                        sectionToPutOnTop = s;
                        sectionToPutOnTop.isCurrentApp = true;
                        break;
                    }
                }
            }

            s.setIsAppFlag();
        }

        // Moves the matched section to index 0 while the rest keep their sorted order. If no
        // section lists this package, the sorted order is kept as is.
        if (sectionToPutOnTop != null) {
            goldMetaData.removeSection(sectionToPutOnTop);
            goldMetaData.addSection(0, sectionToPutOnTop);
        }

        return goldMetaData;
    }

    /**
     * Example: "news" becomes "ic_premium_news".
     */
    public static String convertToGoldSectionIconKey(String key) {
        return KEY_ADDITION_IC + KEY_ADDITION_GOLD + key;
    }

    /**
     * Joins the prefix, section key and benefit key with underscores. Example: key "ads" in
     * section "news" becomes "premium_news_ads"; the icon and image variants below add "ic_" or
     * "img_" in front of the same string.
     */
    public static String convertToGoldBenefitKey(String key, String sectionKey) {
        return KEY_ADDITION_GOLD + sectionKey + "_" + key;
    }

    public static String convertToGoldBenefitIconKey(String key, String sectionKey) {
        return KEY_ADDITION_IC + KEY_ADDITION_GOLD + sectionKey + "_" + key;
    }

    public static String convertToGoldBenefitImageKey(String key, String sectionKey) {
        return KEY_ADDITION_IMG + KEY_ADDITION_GOLD + sectionKey + "_" + key;
    }

    /**
     * Example: "premium_news_ads" looks up the string resource "premium_news_ads_title".
     */
    public static String getTitleFromKey(String key, Context context) {
        return getStringFromKey(key + KEY_ADDITION_TITLE, context);
    }

    public static String getDescriptionFromKey(String key, Context context) {
        return getStringFromKey(key + KEY_ADDITION_DESCRIPTION, context);
    }

    /**
     * Finds a string resource by name at runtime in this app's package. getIdentifier returns 0
     * when no resource has that name, and the key is then shown in angle brackets, e.g.
     * "<premium_news_ads_title>", so a missing translation is visible in the UI instead of
     * crashing.
     */
    private static String getStringFromKey(String key, Context context) {
        String text;
        Resources res = context.getResources();
        int resId = res.getIdentifier(key, RESOURCE_TYPE_STRING, context.getPackageName());
        if (resId != 0) {
            text = res.getString(resId);
        } else {
            text = dummyStringForKey(key);
        }
        return text;
    }

    private static String dummyStringForKey(String key){
        return "<"+key+">";
    }

    /**
     * Only the first entry that is non-null, active, on the gold plan and not in trial becomes the
     * current subscription. If no entry qualifies, or the list is null or empty, the model is set
     * to no subscription and not gold. The gold flag is always derived from whether a subscription
     * was chosen.
     */
    public static void setSubscriptions(List<SubscriptionData> subscriptionDataList, Context context) {
        if (subscriptionDataList != null && !subscriptionDataList.isEmpty()) {
            // go through list to find first active subscription
            SubscriptionData subscription = null;
            for (SubscriptionData s : subscriptionDataList) {
                if (
                        s != null &&
                        s.getActive() &&
                        GOLD_PLAN_NAME.equals(s.getPlanName()) &&
                        !GOLD_STATUS_TRIAL.equals(s.getStatus())) {
                    subscription = s;
                    break;
                }
            }

            GoldModel.getInstance().subscription.set(subscription);
            GoldModel.getInstance().setIsGoldUser(subscription != null);
        } else {
            GoldModel.getInstance().subscription.set(null);
            GoldModel.getInstance().setIsGoldUser(false);
        }
    }

    /**
     * If the response, its user info or its user data is null, nothing is written and GoldModel
     * keeps its previous state. Only a non-null user data object clears or updates it.
     */
    public static void handleUsersMeResponse(MeResponse meResponse, Context context) {
        if (meResponse != null && meResponse.getUserInfo() != null && meResponse.getUserInfo().getUserData() != null) {
            List<SubscriptionData> subscriptionData = meResponse.getUserInfo().getUserData().getSubscriptions();
            setSubscriptions(subscriptionData, context);
        }
    }

    /**
     * Returns the subscription sku from the play store sku.
     * If the sku starts with the app's package name, that prefix and the following separator are removed.
     *
     * @param context
     * @param productId a product sku
     * @return the subscription sku
     */
    public static String getProductNameFromSku(Context context, String productId) {
        // The +1 skips a single separator after the package name. Example: package
        // "com.example.app" and sku "com.example.app.gold_monthly" give "gold_monthly". A sku
        // without the package prefix is returned unchanged.
        String productSku = productId;
        ApplicationStatus.getInstance().getProjectConfiguration().isPro();
        String appId = context.getPackageName();

        if (productSku.startsWith(appId)) {
            productSku = productSku.substring(appId.length()+1);
        }

        return productSku;
    }

    /**
     * Rewrites a package-prefixed sku into the name used for e-commerce reporting: target app
     * branch, then "PRO" or "Lite" by build, an underscore, and the rest of the sku. Example:
     * branch "B", a lite build and sku "com.example.app.gold_monthly" give "BLite_gold_monthly".
     * Other skus pass through unchanged.
     */
    public static String getEcommerceSku(Context context, String productId) {
        String productSku = productId;
        String appId = context.getPackageName();

        if (productSku.startsWith(appId)) {
            productSku = ApplicationStatus.getInstance().getProjectConfiguration().getTargetAppBranch() +
                         (ApplicationStatus.getInstance().getProjectConfiguration().isPro() ? "PRO" : "Lite") + "_" +
                         productSku.substring(appId.length()+1);
        }

        return productSku;
    }

    /**
     * Example: a benefit whose nameForScreenTracking is "ads" gives "gold_detail_ads".
     */
    public static String getGoldDetailScreenName(GoldBenefit goldBenefit) {
        return "gold_detail_" + goldBenefit.nameForScreenTracking;
    }

    /**
     * The SIM country is used first; only when it's empty does the logged-in user's country code
     * serve as the fallback. Both are uppercased with Locale.US to match the entries in
     * GoldConstants. With no code from either source, the result is false.
     */
    public static boolean isInSwitzerlandJapanOrEU(Context context) {
        boolean inEUCountry = false;
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String currentCountryCode = tm.getSimCountryIso();
        if (!TextUtils.isEmpty(currentCountryCode)) {
            currentCountryCode = currentCountryCode.toUpperCase(Locale.US);
        } else {
            User user = User.get();
            if(user.isUserLoggedIn()) {
               currentCountryCode = user.countryCode.get().toUpperCase(Locale.US);
            }
        }

        if (!TextUtils.isEmpty(currentCountryCode)) {
            for (String c : GoldConstants.COUNTRY_CODES_EU28_AND_SWITZERLAND_JAPAN) {
                if (c.equals(currentCountryCode)) {
                    inEUCountry = true;
                    break;
                }
            }
        }
        return inEUCountry;
    }

    /**
     * Returns the licensing key from the project configuration.
     */
    public static String getSigningKey() {
        return ApplicationStatus.getInstance().getProjectConfiguration().getLicensingKey();
    }

    /**
     * Clears both the model singleton and the provider, so later reads start from a clean,
     * non-gold state.
     */
    public static void resetGoldStatus(Context context) {
        GoldModel.getInstance().reset();
        GoldProvider.reset();
    }

    /**
     * The dialog can't be cancelled by the user, so the caller must keep the returned instance and
     * dismiss it once verification finishes.
     */
    public static ProgressDialog showPurchaseVerificationProgressDialog(Context context) {
        ProgressDialog progressDialog = new ProgressDialog(context);
        progressDialog.setCancelable(false);
        progressDialog.setTitle(context.getString(R.string.gold_verifying_purchase_title));
        progressDialog.setMessage(context.getString(R.string.gold_verifying_purchase_message));
        progressDialog.show();
        return progressDialog;
    }

    /**
     * Returns true only when BillingHelper reports that the purchase flow started. The current
     * user's id is passed as the developer payload, and an existing stored purchase is told apart
     * by comparing that payload with the current id. If the activity isn't a BillingProvider or
     * has no helper, the result is false and no dialog is shown.
     */
    public static boolean purchase(Activity activity, String productId) {
        boolean purchased = false;
        // An empty product id is reported with the no-network texts.
        if (TextUtils.isEmpty(productId)) {
            showPurchaseErrorDialog(activity, R.string.gold_error_no_network_title, R.string.gold_error_no_network_message);
        }
        else {
            Long dradatroUserId = User.get().id.get();

            // already purchased
            if (!TextUtils.isEmpty(BillingStore.getInstance(activity).getProductPurchaseToken(productId))) {
                // The payload stored with the earlier purchase is parsed as the buyer's user id,
                // so the message can say whether this user or another account already owns the
                // product.
                long userId = Long.parseLong(BillingStore.getInstance(activity).getProductDeveloperPayload(productId));
                if (userId == dradatroUserId) {
                    showPurchaseErrorDialog(activity, R.string.gold_error_already_purchased_title, R.string.gold_error_already_purchased_message);
                } else {
                    showPurchaseErrorDialog(activity, R.string.gold_error_already_purchased_other_user_title, R.string.gold_error_already_purchased_other_user_message);
                }

            } else {
                if (activity instanceof BillingProvider) {
                    BillingProvider provider = (BillingProvider)activity;
                    BillingHelper billingHelper = provider.getBillingHelper();
                    if (billingHelper != null) {
                        boolean result = billingHelper.purchase(activity, productId, dradatroUserId.toString(), true);
                        if (!result) {
                            showPurchaseErrorDialog(activity, R.string.gold_error_purchase_failed_title, R.string.gold_error_purchase_failed_message);
                        } else {
                            purchased = true;
                        }
                    }
                }
            }
        }

        return purchased;
    }

    /**
     * Maps the verification result to dialog texts: HTTP 403 shows "already purchased by another
     * user", HTTP 204 shows "already purchased", the -500 result checks connectivity to pick
     * server-unavailable or no-network, and any other value shows the generic verification-failed
     * texts.
     */
    public static AlertDialog showPurchaseErrorDialog(Activity activity, GoldPurchaseVerificationDoneEvent e) {
        AlertDialog errorDialog;

        switch (e.getResult()) {
            case HttpURLConnection.HTTP_FORBIDDEN:
                errorDialog = showPurchaseErrorDialog(activity, R.string.gold_error_already_purchased_other_user_title, R.string.gold_error_already_purchased_other_user_message);
                break;

            case HttpURLConnection.HTTP_NO_CONTENT:
                errorDialog = showPurchaseErrorDialog(activity, R.string.gold_error_already_purchased_title, R.string.gold_error_already_purchased_message);
                break;

            case -500:
                if (NetworkUtil.isInternetConnectionAvailable(activity)) {
                    errorDialog = showPurchaseErrorDialog(activity, R.string.gold_error_server_unavailable_title, R.string.gold_error_server_unavailable_message);
                } else {
                    errorDialog = showPurchaseErrorDialog(activity, R.string.gold_error_no_network_title, R.string.gold_error_no_network_message);
                }
                break;

            default:
                errorDialog = showPurchaseErrorDialog(activity, R.string.gold_error_purchase_verification_failed_title, R.string.gold_error_not_verified_message);
                break;
        }

        return errorDialog;
    }


    /**
     * Sets only the title and message, with no buttons, so callers add their own actions before
     * showing.
     */
    public static AlertDialog.Builder getBaseDialogBuilder(Activity activity, @StringRes int titleId, @StringRes int msgId) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(titleId);
        builder.setMessage(msgId);
        return builder;
    }

    /**
     * The OK button has a null listener, so pressing it just dismisses the dialog. The dialog is
     * already showing when returned.
     */
    private static AlertDialog showPurchaseErrorDialog(Activity activity, @StringRes int titleId, @StringRes int msgId) {
        AlertDialog.Builder builder = getBaseDialogBuilder(activity, titleId, msgId);
        builder.setPositiveButton(R.string.okay, null);
        return builder.show();
    }

    /**
     * True only if the store package is installed, enabled, and one of its signing certificates
     * has a SHA digest whose Base64 text equals the expected constant. An uninstalled package
     * throws NameNotFoundException, which the catch turns into false along with any other error.
     */
    public static boolean isPlayStoreInstalled(Context context) {

        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(PLAY_STORE_PACKAGE_NAME, PackageManager.GET_SIGNATURES);
            if (packageInfo == null || !packageInfo.applicationInfo.enabled) {
                return false;
            } else {
                for (Signature sig : packageInfo.signatures) {
                    byte[] signatureBytes = sig.toByteArray();
                    // "SHA" is the standard Java name for SHA-1. A new digest is created for each
                    // signature so no data from an earlier certificate carries over.
                    MessageDigest md = MessageDigest.getInstance("SHA");
                    md.update(signatureBytes);
                    String signatureBase64 = Base64.encodeToString(md.digest(), Base64.DEFAULT);
                    if (signatureBase64.equals(PLAY_STORE_SIGNATURE_SHA_BASE64)) {
                        return true;
                    }
                }
            }
        } catch (Exception e){
            Log.w(TAG, "isPlayStoreInstalled", e);
            return false;
        }
        return false;
    }

    /**
     * Opens the shop page in whatever app handles ACTION_VIEW for the link; a null activity is
     * ignored.
     */
    public static void redirectToDradatroPremium(Activity activity){
        if (activity != null) {
            Intent intentGoogle = new Intent(Intent.ACTION_VIEW);
            String targetUrl = DradatroShopPremium.getUrl(activity);
            intentGoogle.setData(Uri.parse(targetUrl));
            activity.startActivity(intentGoogle);
        }
    }

    /**
     * Builds the web shop link used by redirectToDradatroPremium.
     */
    private static final class DradatroShopPremium {
        private static final String DRADATRO_BASE_LINK = "https://www.premium-shop.example/premium-membership";
        private static final String UTM_DRADATRO_PRO = "utm_source=dradatro.pro&utm_medium=android&utm_campaign=prem_redirect_noplay";
        private static final String UTM_DRADATRO_LITE = "utm_source=dradatro.lite&utm_medium=android&utm_campaign=prem_redirect_noplay";
        private static final String UTM_ME = "utm_source=me.lite&utm_medium=android&utm_campaign=prem_redirect_noplay";
        private static final String UTM_RESULTS = "utm_source=results.lite&utm_medium=android&utm_campaign=prem_redirect_noplay";

        /**
         * Picks the tracking parameters by exact package name; any other package gets none. A
         * logged-in user with a non-empty access token gets it as the first query parameter, and
         * the tracking parameters then follow with "&"; otherwise they start the query with "?".
         * With no token and no parameters, the base link is returned alone.
         */
        private static final String getUrl(Context context){

            String appId = context.getPackageName();

            final String utmParameters;

            if (appId.equals("com.dradatro.android.pro2")) {
                utmParameters = UTM_DRADATRO_PRO;
            } else if (appId.equals("com.dradatro.android")) {
                utmParameters = UTM_DRADATRO_LITE;
            } else if (appId.equals("com.dradatro.android.me.lite")) {
                utmParameters = UTM_ME;
            } else if (appId.equals("com.dradatro.android.results.lite")) {
                utmParameters = UTM_RESULTS;
            } else {
                utmParameters = "";
            }

            String targetUrl = DRADATRO_BASE_LINK;

            boolean isUserLoggedIn = User.get().isUserLoggedIn();
            final String token = User.get().getAccessToken(context);

            if(isUserLoggedIn && !TextUtils.isEmpty(token)) {
                targetUrl = targetUrl + "?access_token=" + token;
                // add utm parameters
                if (!utmParameters.isEmpty()) {
                    targetUrl = targetUrl + "&" + utmParameters;
                }
            }else{
                // add utm parameters
                if (!utmParameters.isEmpty()) {
                    targetUrl = targetUrl + "?" + utmParameters;
                }
            }

            return targetUrl;

        }
    }
}
