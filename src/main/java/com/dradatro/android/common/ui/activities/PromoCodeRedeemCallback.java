/*
 * Receives the server's answer to a promo code redeem and reacts to it on the activity's UI
 * thread. On success, each granted flag in the response becomes an entry from feature key to
 * expiry. That map goes to PromotionHelper.addPromoFeatures with the customization token and
 * campaign id, and then decides whether ShowProUnlockRunnable (after updateAppUi) or
 * UnlockFinishedRunnable is posted. On error, RedeemErrorRunnable gets the error code and chooses
 * a network error, a finished unlock or a server error. Every posted runnable reaches the activity
 * through this callback's activity field.
 */
package com.dradatro.android.common.ui.activities;

import at.dradatro.server.comm.resources.data.promotion.AppFeatureSettings;
import at.dradatro.server.comm.resources.data.promotion.RedeemPromoCodeResponse;

import com.dradatro.android.common.util.promotion.PromotionHelper;

import java.util.AbstractMap;
import java.util.HashMap;

import app.core.Logger;
import app.core.ResultCallback2;

/**
 * Handles the promo code redeem result and turns the returned feature flags into a map of feature
 * key to expiry, then picks the follow-up screen.
 */
final class PromoCodeRedeemCallback implements ResultCallback2 {
    /**
     * Read by the posted runnables through their listener reference, so it must be set before any
     * runnable is posted.
     */
    final ProFeaturesUnlockedActivity activity;

    PromoCodeRedeemCallback(ProFeaturesUnlockedActivity proFeaturesUnlockedActivity) {
        activity = proFeaturesUnlockedActivity;
    }

    /**
     * A null or non-RedeemPromoCodeResponse result is ignored, so no UI runnable is posted and the
     * screen stays as it is.
     */
    @Override
    public final void onSuccess(int i, Object obj) {
        if (obj != null && (obj instanceof RedeemPromoCodeResponse)) {
            RedeemPromoCodeResponse redeemPromoCodeResponse = (RedeemPromoCodeResponse) obj;
            Logger.withTag("PFUActivity").d(new StringBuilder("promoCodeResponse: ").append(redeemPromoCodeResponse.toString()).toString());
            PromotionHelper instance = PromotionHelper.getInstance(activity);
            // The map is created before the features check so that the later log and the "pro"
            // check also work when the response has no features; in that case the map stays empty.
            AbstractMap<String, Long> hashMap = new HashMap<>();
            if (!(redeemPromoCodeResponse == null || redeemPromoCodeResponse.getFeatures() == null)) {
                Logger.withTag("PromotionHelper").d("PromoFeature::validateAndSetPromoFeatures!");
                // The same expiry value is shared by every key put into the map, and it is also
                // passed to addPromoFeatures as its own argument.
                Long validTo = redeemPromoCodeResponse.getValidTo();
                // A missing expiry is stored as -1 for every granted feature.
                if (validTo == null) {
                    validTo = Long.valueOf(-1);
                }
                AppFeatureSettings features = redeemPromoCodeResponse.getFeatures();
                Boolean pro = redeemPromoCodeResponse.getFeatures().getPro();
                // A null pro flag counts as false, so such a response goes to the per-feature
                // branch.
                boolean booleanValue = pro == null ? false : pro.booleanValue();
                // When pro is set, the map holds only "pro", because pro alone covers every other
                // feature. Example: pro=true, validTo=null gives {pro=-1}.
                if (booleanValue) {
                    Logger.withTag("PromotionHelper").i("PromoFeature::validateAndSetPromoFeatures, isSoftPro!");
                    hashMap.put("pro", validTo);
                } else {
                    Boolean geoTagging = features.getGeoTagging();
                    // In this branch booleanValue is always false, so each key is added only when
                    // its own flag is Boolean.TRUE, and a null flag counts as not granted.
                    // Example: geoTagging=true, music=null, routes=false and validTo=5000 give
                    // {geoTagging=5000}.
                    if ((geoTagging != null && geoTagging.booleanValue()) || booleanValue) {
                        hashMap.put("geoTagging", validTo);
                    }
                    Boolean heartRate = features.getHeartRate();
                    if ((heartRate != null && heartRate.booleanValue()) || booleanValue) {
                        hashMap.put("heartRate", validTo);
                    }
                    Boolean livetracking = features.getLivetracking();
                    if ((livetracking != null && livetracking.booleanValue()) || booleanValue) {
                        hashMap.put("livetracking", validTo);
                    }
                    Boolean noAds = features.getNoAds();
                    if ((noAds != null && noAds.booleanValue()) || booleanValue) {
                        hashMap.put("noAds", validTo);
                    }
                    Boolean voiceFeedback = features.getVoiceFeedback();
                    if ((voiceFeedback != null && voiceFeedback.booleanValue()) || booleanValue) {
                        hashMap.put("voiceFeedback", validTo);
                    }
                    Boolean workouts = features.getWorkouts();
                    if ((workouts != null && workouts.booleanValue()) || booleanValue) {
                        hashMap.put("workouts", validTo);
                    }
                    Boolean splittable = features.getSplittable();
                    if ((splittable != null && splittable.booleanValue()) || booleanValue) {
                        hashMap.put("splittable", validTo);
                    }
                    Boolean autopause = features.getAutopause();
                    if ((autopause != null && autopause.booleanValue()) || booleanValue) {
                        hashMap.put("autopause", validTo);
                    }
                    Boolean coloredtraces = features.getColoredtraces();
                    if ((coloredtraces != null && coloredtraces.booleanValue()) || booleanValue) {
                        hashMap.put("coloredtraces", validTo);
                    }
                    Boolean routes = features.getRoutes();
                    if ((routes != null && routes.booleanValue()) || booleanValue) {
                        hashMap.put("routes", validTo);
                    }
                    Boolean music = features.getMusic();
                    if ((music != null && music.booleanValue()) || booleanValue) {
                        hashMap.put("music", validTo);
                    }
                    Boolean cadencespeedsensor = features.getCadencespeedsensor();
                    if ((cadencespeedsensor != null && cadencespeedsensor.booleanValue()) || booleanValue) {
                        hashMap.put("cadencespeedsensor", validTo);
                    }
                    Boolean offlinemaps = features.getOfflinemaps();
                    if ((offlinemaps != null && offlinemaps.booleanValue()) || booleanValue) {
                        hashMap.put("offlinemaps", validTo);
                    }
                    Boolean gradient = features.getGradient();
                    if ((gradient != null && gradient.booleanValue()) || booleanValue) {
                        hashMap.put("gradient", validTo);
                    }
                    Boolean smartwatch = features.getSmartwatch();
                    if ((smartwatch != null && smartwatch.booleanValue()) || booleanValue) {
                        hashMap.put("smartwatch", validTo);
                    }
                    Boolean advancedstatistics = features.getAdvancedstatistics();
                    if ((advancedstatistics != null && advancedstatistics.booleanValue()) || booleanValue) {
                        hashMap.put("advancedstatistics", validTo);
                    }
                    Boolean historyfilter = features.getHistoryfilter();
                    if ((historyfilter != null && historyfilter.booleanValue()) || booleanValue) {
                        hashMap.put("historyfilter", validTo);
                    }
                    Boolean additionalsessionparameters = features.getAdditionalsessionparameters();
                    if ((additionalsessionparameters != null && additionalsessionparameters.booleanValue()) || booleanValue) {
                        hashMap.put("additionalsessionparameters", validTo);
                    }
                    Boolean coaching = features.getCoaching();
                    if ((coaching != null && coaching.booleanValue()) || booleanValue) {
                        hashMap.put("coaching", validTo);
                    }
                    Boolean dehydration = features.getDehydration();
                    if ((dehydration != null && dehydration.booleanValue()) || booleanValue) {
                        hashMap.put("dehydration", validTo);
                    }
                    Boolean ghostrun = features.getGhostrun();
                    if ((ghostrun != null && ghostrun.booleanValue()) || booleanValue) {
                        hashMap.put("ghostrun", validTo);
                    }
                    Boolean orbitleaderboard = features.getOrbitleaderboard();
                    if ((orbitleaderboard != null && orbitleaderboard.booleanValue()) || booleanValue) {
                        hashMap.put("orbitleaderboard", validTo);
                    }
                }
                // The map is passed on even when it is empty, for example when every flag is false
                // or null.
                instance.addPromoFeatures(hashMap, validTo, redeemPromoCodeResponse.getCustomizationToken(), redeemPromoCodeResponse.getCampaignId());
            } else {
                // With no features, nothing is stored and the map stays empty, so the check below
                // posts UnlockFinishedRunnable.
                Logger.withTag("PromotionHelper").i("PromoFeature::validateAndSetPromoFeatures, no promoFeatures!");
            }
            Logger.withTag("PFUActivity").d(new StringBuilder("newFeatures: ").append(hashMap.toString()).toString());
            // Only the "pro" key selects the pro path. A map with any number of single features
            // still counts as a plain finished unlock.
            if (hashMap.isEmpty() || !hashMap.containsKey("pro")) {
                activity.runOnUiThread(new UnlockFinishedRunnable(this));
                return;
            }
            // This runs on the callback's own thread before the pro screen is posted, so the app
            // UI update comes before showUnlock.
            ProFeaturesUnlockedActivity.updateAppUi(activity);
            activity.runOnUiThread(new ShowProUnlockRunnable(this));
        }
    }

    /**
     * The error code is carried to the UI thread, where the runnable chooses the reaction.
     */
    @Override
    public final void onError(int i, Exception exception, String str) {
        // String.valueOf turns a null message into the text "null", so concat never receives null.
        Logger.withTag("PFUActivity").e("tryToUnlockProFeatures::onError with msg:".concat(String.valueOf(str)));
        // The raw code is passed on unchanged; the runnable's switch chooses between a network
        // error, a finished unlock and a server error.
        activity.runOnUiThread(new RedeemErrorRunnable(this, i));
    }
}
