/*
 * Tracks which promotional app features are unlocked. Each one is stored in default
 * SharedPreferences as a boolean flag plus an expiry time, and the still-valid ones are mirrored
 * in an in-memory map. A shared instance loads the stored flags when it is built.
 * validatePromoFeatures turns a redeem response into a key-to-expiry map. addPromoFeatures
 * persists each entry and rebuilds two semicolon-joined customization tokens, passing the plain
 * one to Webservice. An unexpired "pro" flag overrides all per-feature checks. An expiry of -1
 * means no end; any other value is compared with System.currentTimeMillis().
 */
package com.dradatro.android.common.util.promotion;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import at.dradatro.server.comm.resources.data.promotion.AppFeatureSettings;
import at.dradatro.server.comm.resources.data.promotion.RedeemPromoCodeResponse;

import com.dradatro.android.common.ApplicationStatus;
import com.dradatro.android.common.R;
import com.dradatro.android.common.data.PromoFeature;
import com.dradatro.android.common.util.debug.Log;
import com.dradatro.android.logging.Logger;
import com.dradatro.android.util.CollectionUtil;
import com.dradatro.android.webservice.Webservice;

import java.util.HashMap;
import java.util.Map;

public class PromotionHelper {

  /**
   * Each feature key is also the preference key of its boolean flag; the same key plus
   * KEY_VALID_TO holds its expiry in milliseconds.
   */
  public static final String KEY_VOICEFEEDBACK= "voiceFeedback";
  public static final String KEY_GEOTAGGING = "geoTagging";
  public static final String KEY_NOADS = "noAds";
  public static final String KEY_LIVE_TRACKING = "livetracking";
  public static final String KEY_HEARTRATE = "heartRate";
  public static final String KEY_SPLITTABLE = "splittable";
  public static final String KEY_WORKOUT = "workouts";
  public static final String KEY_PRO = "pro";
  public static final String KEY_AUTO_PAUSE = "autopause";
  public static final String KEY_COLORED_TRACES = "coloredtraces";
  public static final String KEY_ROUTES = "routes";
  public static final String KEY_MUSIC = "music";
  public static final String KEY_OFFLINE_MAPS = "offlinemaps";
  public static final String KEY_CADENCE_SPEED_SENSOR = "cadencespeedsensor";
  public static final String KEY_GRADIENT = "gradient";
  public static final String KEY_SMARTWATCH = "smartwatch";
  public static final String KEY_ADVANCED_STATISTICS_ON_HISTORY = "advancedstatistics";
  public static final String KEY_HISTORY_FILTER = "historyfilter";
  public static final String KEY_ADDITIONAL_SESSION_PARAMETERS = "additionalsessionparameters";
  public static final String KEY_INTERVAL_TRAINING = "coaching";
  public static final String KEY_DEHYDRATION = "dehydration";
  public static final String KEY_GHOST_RUN = "ghostrun";
  public static final String KEY_ORBIT_LEADERBOARD = "orbitleaderboard";
  
  /**
   * Campaign id is written only by addPromoFeatures, and only when the response carries one.
   */
  public static final String KEY_CAMPAIGN_ID = "campaignId";
  /**
   * Holds the plain token, in the form "key;key", that is sent to Webservice.
   */
  public static final String KEY_CUSTOMIZATION_TOKEN_WEBSERVICE = "promoCustomizationToken";
  /**
   * Holds the same keys with their expiries, in the form "key:validTo;key:validTo", so expired
   * entries can be dropped on the next merge.
   */
  public static final String KEY_CUSTOMIZAZION_TOKEN_WITH_TIMESTAMPS = "promoCustomizationTokenWithTimeStamps";

  /**
   * Suffix for expiry preferences: for example, "noAds" stores its expiry under "noAds.valid".
   */
  public static final String KEY_VALID_TO = ".valid";

  /**
   * Whitelist used by loadFeatures and addPromoFeature. Keys outside it are neither loaded nor
   * stored. It includes KEY_PRO, which is how a pro grant reaches the "pro" and "pro.valid"
   * preferences read by isProFeatureUnlocked.
   */
  public static final String[] KEY_LIST;
  
  private static final String TAG = "PromotionHelper";
  
  /**
   * volatile is needed for the double-checked locking in getInstance to publish a fully built
   * instance.
   */
  private static volatile PromotionHelper instance;
  
  static {
    KEY_LIST = new String[] {
                              KEY_VOICEFEEDBACK,
                              KEY_GEOTAGGING,
                              KEY_NOADS,
                              KEY_HEARTRATE,
                              KEY_LIVE_TRACKING,
                              KEY_SPLITTABLE,
                              KEY_WORKOUT,
                              KEY_PRO,
                              KEY_AUTO_PAUSE,
                              KEY_COLORED_TRACES,
                              KEY_ROUTES,
                              KEY_MUSIC,
                              KEY_OFFLINE_MAPS,
                              KEY_CADENCE_SPEED_SENSOR,
                              KEY_GRADIENT,
                              KEY_SMARTWATCH,
                              KEY_ADVANCED_STATISTICS_ON_HISTORY,
                              KEY_HISTORY_FILTER,
                              KEY_ADDITIONAL_SESSION_PARAMETERS,
                              KEY_INTERVAL_TRAINING,
                              KEY_DEHYDRATION,
                              KEY_GHOST_RUN,
                              KEY_ORBIT_LEADERBOARD
                            };
  }
  
  private SharedPreferences sharedPrefs;
  /**
   * In-memory view of unlocked features. Entries are only added or updated here, never removed, so
   * validity is re-checked through PromoFeature at lookup.
   */
  private final HashMap<String, PromoFeature> promoFeatures;
  
  public PromotionHelper(Context context) {
    promoFeatures = new HashMap<String, PromoFeature>();
    sharedPrefs = PreferenceManager.getDefaultSharedPreferences(context);
    promoFeatures.clear();
    // Must run after sharedPrefs is assigned, because loading reads every flag from it.
    loadFeatures();
  }
  
  /**
   * The Context passed on the first call decides which preferences are used; contexts passed on
   * later calls are ignored.
   */
  public static PromotionHelper getInstance(Context context) {
    if (instance == null) {
      synchronized (PromotionHelper.class) {
        if (instance == null) {
          instance = new PromotionHelper(context);
        }
      }
    }
    
    return instance;
  }
  
  /**
   * @param response response
   * @return promo features
   */
  public HashMap<String, Long> validatePromoFeatures(RedeemPromoCodeResponse response) {
    // Stays empty, and is returned that way, when the response or its features are null.
    HashMap<String, Long> featureList = new HashMap<String, Long>();
    if (response != null && response.getFeatures() != null) {

      Logger.d(TAG, "PromoFeature::validateAndSetPromoFeatures!");

      // A missing expiry becomes -1, which every check in this class treats as unlimited.
      Long validTo = response.getValidTo();
      if (validTo == null) {
        validTo = -1L;
      }

      AppFeatureSettings features = response.getFeatures();
      Boolean isSoftPro = response.getFeatures().getPro();
      if (isSoftPro == null) {
        isSoftPro = false;
      }
      // A pro grant yields a map holding only KEY_PRO; per-feature flags in the same response are
      // not examined.
      if (isSoftPro) {
        Logger.i(TAG, "PromoFeature::validateAndSetPromoFeatures, isSoftPro!");
        featureList.put(KEY_PRO, validTo);
      } else {
        // Only flags that are explicitly true are added. Null or false leaves the key out. For
        // example, validTo null, geoTagging true and noAds null gives {geoTagging: -1}.
        Boolean feature = features.getGeoTagging();
        if ((feature != null && feature) || isSoftPro) {
          featureList.put(KEY_GEOTAGGING, validTo);
        }
        feature = features.getHeartRate();
        if ((feature != null && feature) || isSoftPro) {
          featureList.put(KEY_HEARTRATE, validTo);
        }
        feature = features.getLivetracking();
        if ((feature != null && feature) || isSoftPro) {
          featureList.put(KEY_LIVE_TRACKING, validTo);
        }
        feature = features.getNoAds();
        if ((feature != null && feature) || isSoftPro) {
          featureList.put(KEY_NOADS, validTo);
        }
        feature = features.getVoiceFeedback();
        if ((feature != null && feature) || isSoftPro) {
          featureList.put(KEY_VOICEFEEDBACK, validTo);
        }
        feature = features.getWorkouts();
        if ((feature != null && feature) || isSoftPro) {
          featureList.put(KEY_WORKOUT, validTo);
        }
        feature = features.getSplittable();
        if ((feature != null && feature) || isSoftPro) {
          featureList.put(KEY_SPLITTABLE, validTo);
        }
        feature = features.getAutopause();
        if ((feature != null && feature) || isSoftPro) {
          featureList.put(KEY_AUTO_PAUSE, validTo);
        }
        feature = features.getColoredtraces();
        if ((feature != null && feature) || isSoftPro) {
          featureList.put(KEY_COLORED_TRACES, validTo);
        }
        feature = features.getRoutes();
        if ((feature != null && feature) || isSoftPro) {
          featureList.put(KEY_ROUTES, validTo);
        }
        feature = features.getMusic();
        if ((feature != null && feature) || isSoftPro) {
          featureList.put(KEY_MUSIC, validTo);
        }
        feature = features.getCadencespeedsensor();
        if ((feature != null && feature) || isSoftPro) {
          featureList.put(KEY_CADENCE_SPEED_SENSOR, validTo);
        }
        feature = features.getOfflinemaps();
        if ((feature != null && feature) || isSoftPro) {
          featureList.put(KEY_OFFLINE_MAPS, validTo);
        }
        feature = features.getGradient();
        if ((feature != null && feature) || isSoftPro) {
          featureList.put(KEY_GRADIENT, validTo);
        }
        feature = features.getSmartwatch();
        if ((feature != null && feature) || isSoftPro) {
          featureList.put(KEY_SMARTWATCH, validTo);
        }
        feature = features.getAdvancedstatistics();
        if ((feature != null && feature) || isSoftPro) {
          featureList.put(KEY_ADVANCED_STATISTICS_ON_HISTORY, validTo);
        }
        feature = features.getHistoryfilter();
        if ((feature != null && feature) || isSoftPro) {
          featureList.put(KEY_HISTORY_FILTER, validTo);
        }
        feature = features.getAdditionalsessionparameters();
        if ((feature != null && feature) || isSoftPro) {
          featureList.put(KEY_ADDITIONAL_SESSION_PARAMETERS, validTo);
        }
        feature = features.getCoaching();
        if ((feature != null && feature) || isSoftPro) {
          featureList.put(KEY_INTERVAL_TRAINING, validTo);
        }
        feature = features.getDehydration();
        if ((feature != null && feature) || isSoftPro) {
          featureList.put(KEY_DEHYDRATION, validTo);
        }
        feature = features.getGhostrun();
        if ((feature != null && feature) || isSoftPro) {
          featureList.put(KEY_GHOST_RUN, validTo);
        }
        feature = features.getOrbitleaderboard();
        if ((feature != null && feature) || isSoftPro) {
          featureList.put(KEY_ORBIT_LEADERBOARD, validTo);
        }

      }
      
      // Persists the grants and merges the response token. addPromoFeatures stores nothing, not
      // even the token or campaign id, when featureList is empty.
      addPromoFeatures(featureList, validTo, response.getCustomizationToken(), response.getCampaignId());
      
    } else {
      Logger.i(TAG,"PromoFeature::validateAndSetPromoFeatures, no promoFeatures!");
    }
    return featureList;
  }
  
  /**
   * @param featureName feature key
   * @return feature name
   */
  public static String getFeatureName(Context context, String featureName) {
    // Null context, null or empty input, or an unmapped key such as KEY_PRO, KEY_WORKOUT or
    // KEY_SPLITTABLE is returned unchanged.
    if (context != null && featureName != null && featureName.length() != 0) {
      if (KEY_GEOTAGGING.equals(featureName)) {
        featureName = context.getString(R.string.feature_geo_tagging);
      }
      else if (KEY_NOADS.equals(featureName)) {
        featureName = context.getString(R.string.feature_no_ads);
      }
      else if (KEY_VOICEFEEDBACK.equals(featureName)) {
        featureName = context.getString(R.string.feature_voice_feedback);
      }
      else if (KEY_HEARTRATE.equals(featureName)) {
        featureName = context.getString(R.string.feature_heart_rate);
      }
      else if (KEY_LIVE_TRACKING.equals(featureName)) {
        featureName = context.getString(R.string.feature_live_tracking);
      }
      else if (KEY_AUTO_PAUSE.equals(featureName)) {
        featureName = context.getString(R.string.feature_auto_pause);
      }
      else if (KEY_COLORED_TRACES.equals(featureName)) {
        featureName = context.getString(R.string.colored_traces);
      }
      else if (KEY_ROUTES.equals(featureName)) {
        featureName = context.getString(R.string.routes);
      }
      else if (KEY_MUSIC.equals(featureName)) {
        featureName = context.getString(R.string.music);
      }
      else if (KEY_OFFLINE_MAPS.equals(featureName)) {
        featureName = context.getString(R.string.feature_offline_maps);
      }
      else if (KEY_CADENCE_SPEED_SENSOR.equals(featureName)) {
        featureName = context.getString(R.string.feature_cadence_speed_sensor);
      }
      else if (KEY_GRADIENT.equals(featureName)) {
        featureName = context.getString(R.string.gradient);
      }
      else if (KEY_SMARTWATCH.equals(featureName)) {
        featureName = context.getString(R.string.smartwatch);
      }
      else if (KEY_ADVANCED_STATISTICS_ON_HISTORY.equals(featureName)) {
        featureName = context.getString(R.string.pro_feature_advanced_statistics_on_history);
      }
      else if (KEY_HISTORY_FILTER.equals(featureName)) {
        featureName = context.getString(R.string.pro_feature_history_filter);
      }
      else if (KEY_ADDITIONAL_SESSION_PARAMETERS.equals(featureName)) {
        featureName = context.getString(R.string.pro_feature_more_activity_values);
      }
      else if (KEY_INTERVAL_TRAINING.equals(featureName)) {
        featureName = context.getString(R.string.pro_feature_interval_training);
      }
      else if (KEY_DEHYDRATION.equals(featureName)) {
        featureName = context.getString(R.string.pro_feature_hydration);
      }
      else if (KEY_GHOST_RUN.equals(featureName)) {
        featureName = context.getString(R.string.challenge_an_activity);
      }
      else if (KEY_ORBIT_LEADERBOARD.equals(featureName)) {
        featureName = context.getString(R.string.orbit_leaderboard);
      }
    }
    return featureName;
  }
  
  /**
   * @param key not null
   * @return true, if unlocked 
   */
  public boolean isPromoFeatureUnlocked(String key) {
    // Starts true so that an active pro unlock answers true for every key, including keys not in
    // KEY_LIST.
    boolean isUnlocked = true;

    // if is valid pro feature return true              
    if (!isProFeatureUnlocked()) {
      // Without pro, a key missing from the map counts as locked; otherwise the stored
      // PromoFeature decides.
      PromoFeature feature = promoFeatures.get(key);
      isUnlocked = feature != null && feature.isValid();
    }
    return isUnlocked;
  }
  
  /**
   * @return true, if user has valide pro feature flag
   */
  public boolean isProFeatureUnlocked() {
    boolean isUnlocked = false;
    // Reads preferences on every call, not the in-memory map, so a pro grant written by
    // addPromoFeature is seen immediately.
    boolean isProKeyAvailable = sharedPrefs.getBoolean(KEY_PRO, false);
    if (isProKeyAvailable) {
      // Defaults to 0 when no expiry is stored. Since 0 is not greater than the current time, a
      // flag without an expiry stays locked.
      long proFeatureValidTo = sharedPrefs.getLong(KEY_PRO + KEY_VALID_TO, 0);
      isUnlocked = (proFeatureValidTo == -1 || proFeatureValidTo > System.currentTimeMillis());    
    }
    return isUnlocked;
  }

  public void loadFeatures() {
    // single promo features are only loaded while pro is not unlocked
    boolean overridePro = isProFeatureUnlocked();
    
    // While pro is active, no single features are loaded. That is enough for lookups, because
    // isPromoFeatureUnlocked returns early on pro.
    if (!overridePro) {
      for (String key : KEY_LIST) {
        boolean isAvailable = sharedPrefs.getBoolean(key, false);
        if (isAvailable) {
          long validTo = sharedPrefs.getLong(key + KEY_VALID_TO, 0);
          // Unlike the strict comparison in isProFeatureUnlocked and addPromoFeature, an expiry
          // equal to the current time still loads here.
          if ((validTo == -1 || validTo >= System.currentTimeMillis())) {
            promoFeatures.put(key, new PromoFeature(isAvailable, validTo));
            // Restores the stored plain token to Webservice and the project configuration. This
            // runs once per valid feature with the same value, and only if at least one feature is
            // still valid.
            String customizationToken = sharedPrefs.getString(KEY_CUSTOMIZATION_TOKEN_WEBSERVICE,null);
            if (customizationToken != null) {
              Webservice.setCustomizationToken(customizationToken);
              ApplicationStatus.getInstance().getProjectConfiguration().setCustomizationToken(customizationToken);
            }
          }
        }
      }
    }
  }
  
  /**
   * @param promoFeatures feature keys with their valid to times, may be null
   * @param validTo valid to
   * @param customizationToken customization token
   * @param campaignId campaign id
   */
  public void addPromoFeatures(Map<String, Long> promoFeatures, Long validTo ,String customizationToken, Integer campaignId)  {

    Logger.d(TAG, "DradatroApplicationStatus::addPromoFeatures");
    // A null or empty map leaves everything untouched, including the tokens and campaign id.
    if (promoFeatures != null && !promoFeatures.isEmpty()) {
      for (String key : promoFeatures.keySet()) {
        // Each entry goes through addPromoFeature, which drops expired keys and keys outside
        // KEY_LIST. A null value here would fail when unboxed to long.
        addPromoFeature(key, promoFeatures.get(key));
      }
      if (validTo == null) {
        validTo = -1L;
      }

      // Prefers the timestamped token and falls back to the plain one, then to "". Entries from
      // the plain form have no colon, so they are parsed as unlimited.
      String currentCustomizationToken = sharedPrefs.getString(KEY_CUSTOMIZAZION_TOKEN_WITH_TIMESTAMPS,sharedPrefs.getString(KEY_CUSTOMIZATION_TOKEN_WEBSERVICE, ""));
      // Existing bare keys get -1. Timestamped entries already past their expiry are dropped
      // during parsing.
      HashMap<String, Long> features =  getCustomizationToken(currentCustomizationToken,-1L);
      if (customizationToken != null) {
        // New token entries take the response expiry, and putAll lets them replace an existing
        // entry with the same name. For example, stored "a:-1;b:P" with P past, plus new token "c"
        // with future expiry F, gives {a:-1, c:F}.
        HashMap<String, Long> features2 =  getCustomizationToken(customizationToken,validTo);
        features.putAll(features2);
      }
      StringBuilder webServiceCustomizationStringBuilder = new StringBuilder();
      StringBuilder customizationSettingsStringBuilder = new StringBuilder();
      // Counting entries keeps a separator off the end. The output order follows HashMap iteration
      // and is not fixed, so the example above may yield "a;c" or "c;a".
      int i = 0;
      for (String key : features.keySet()) {
        webServiceCustomizationStringBuilder.append(key);
        customizationSettingsStringBuilder.append(key+":"+String.valueOf(features.get(key)));
        ++i;
        if (i < features.keySet().size()) {
          webServiceCustomizationStringBuilder.append(";");
          customizationSettingsStringBuilder.append(";");
        }
      }
      String webServiceCustomizationToken = webServiceCustomizationStringBuilder.toString();
      String customizationSettingsToken = customizationSettingsStringBuilder.toString();
      // Both tokens are built from the same merged map, so they always list the same keys. Each is
      // committed synchronously in its own edit.
      sharedPrefs.edit().putString(KEY_CUSTOMIZATION_TOKEN_WEBSERVICE, webServiceCustomizationToken).commit();
      sharedPrefs.edit().putString(KEY_CUSTOMIZAZION_TOKEN_WITH_TIMESTAMPS, customizationSettingsToken).commit();
      Logger.d(TAG, "DradatroApplicationStatus::addPromoFeatures, webServiceCustomizationToken: " + webServiceCustomizationToken);
      Logger.d(TAG, "DradatroApplicationStatus::addPromoFeatures, localCustomizationToken: " + customizationSettingsToken);
      // Sends the plain token without timestamps, such as "a;c" from the example above.
      Webservice.setCustomizationToken(webServiceCustomizationToken);
      // Without a campaign id, any previously stored id is kept.
      if (campaignId != null) {
        sharedPrefs.edit().putInt(KEY_CAMPAIGN_ID, campaignId).commit();
      }
    }
  }
  
  /**
   * Adds a promo feature to active features
   */
  private void addPromoFeature(String key, long validTo) {
    // Expired grants are dropped silently; -1 is always accepted.
    if (validTo == -1 || validTo > System.currentTimeMillis()) {
      if (CollectionUtil.arrayContainsValue(KEY_LIST, key)) {
        Logger.d(TAG, "PromoSettings::addPromoFeature: add: " + key + ", validTo: " + validTo);
        
        PromoFeature feature = promoFeatures.get(key);
        if (feature == null) {
          PromoFeature newFeature = new PromoFeature(true, validTo);
          promoFeatures.put(key, newFeature);
        }
        else {
          // An existing entry is re-enabled if needed, and its expiry is replaced by the new one
          // even when the new one is earlier.
          if (!feature.isEnabled()) {
            feature.setEnabled(true);  
          }
          feature.setValidTo(validTo);   
        }
        
        // Persisting the flag and its expiry is what lets loadFeatures restore the feature on the
        // next construction.
        SharedPreferences.Editor edit = sharedPrefs.edit();
        edit.putBoolean(key, true);
        edit.putLong(key + KEY_VALID_TO, validTo);
        edit.commit();
      }
    }
  }
  
  /**
   * Parses a token such as "a;b:123" into a key-to-expiry map. The token must be non-null, because
   * split is called on it directly.
   */
  private HashMap<String, Long> getCustomizationToken(String customizationToken, Long validTo) {
    long currentTime = System.currentTimeMillis();
    HashMap<String, Long> features = new HashMap<String, Long>();
    for (String feature : customizationToken.split(";")) {
      // Empty segments, for example from "a;;b" or from an empty token, are skipped.
      if (feature.length() > 0) {
        String[] featureInfo = feature.split(":");
        switch (featureInfo.length) {
          case 1:
            // A bare key takes the given validTo as-is; no current-time check is applied to it.
            features.put(featureInfo[0], validTo);
            break;
          case 2:
            try {
              long featureValidTo = Long.parseLong(featureInfo[1]);
              // Entries whose expiry is not -1 and not after the current time are left out of the
              // result.
              if (featureValidTo == -1 || featureValidTo > currentTime) {
                features.put(featureInfo[0], Long.parseLong(featureInfo[1]));
              } else {
                Logger.d(TAG, "DradatroApplicationStatus::getCustomizationTokenInfo");
              }
              
            } catch (Exception e) {
              // A non-numeric expiry is logged and the entry dropped, without stopping the rest of
              // the parse.
              Log.e(TAG, "DradatroApplicationStatus::getCustomizationTokenInfo, failed to parse validTo Field" ,e);
            }
            break;
          // Segments with more than one colon, for example "a:1:2", are ignored.
          default:
            break;
        }
      }
    }
    return features;
  }
  
  /**
   * Returns the live map, not a copy, so changes made by a caller alter what
   * isPromoFeatureUnlocked sees.
   */
  public Map<String, PromoFeature> getPromoFeatures() {
    return promoFeatures;
  }
}
