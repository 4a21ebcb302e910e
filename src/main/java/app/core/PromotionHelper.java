/*
 * Stores promotional feature unlocks, received as a map from feature name to expiry time, in the
 * default shared preferences. Only names on the fixed promoFeatures list are stored, and only
 * while they are still valid. One instance is created lazily with double-checked locking and keeps
 * the preferences of the first context passed in.
 */
package app.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.Map;

public class PromotionHelper {
    /**
     * volatile so that the double-checked locking in getInstance publishes a fully built instance.
     */
    private static volatile PromotionHelper instance = null;
    public static final String[] promoFeatures;
    private SharedPreferences sharedPrefs;

    /**
     * Once the instance exists, later calls ignore their context argument.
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

    static {
        // Feature names that addPromoFeatures accepts; any other key in the map is ignored.
        String[] strArr = new String[23];
        strArr[0] = "voiceFeedback";
        strArr[1] = "geoTagging";
        strArr[2] = "noAds";
        strArr[3] = "heartRate";
        strArr[4] = "livetracking";
        strArr[5] = "splittable";
        strArr[6] = "workouts";
        strArr[7] = "pro";
        strArr[8] = "autopause";
        strArr[9] = "coloredtraces";
        strArr[10] = "routes";
        strArr[11] = "music";
        strArr[12] = "offlinemaps";
        strArr[13] = "cadencespeedsensor";
        strArr[14] = "gradient";
        strArr[15] = "smartwatch";
        strArr[16] = "advancedstatistics";
        strArr[17] = "historyfilter";
        strArr[18] = "additionalsessionparameters";
        strArr[19] = "coaching";
        strArr[20] = "dehydration";
        strArr[21] = "ghostrun";
        strArr[22] = "orbitleaderboard";
        promoFeatures = strArr;
    }

    private PromotionHelper(Context context) {
        this.sharedPrefs = PreferenceManager.getDefaultSharedPreferences(context);
    }

    /**
     * For each entry, stores a true flag under the feature name and its expiry under the name plus
     * .valid. For example, {routes=-1} writes routes=true and routes.valid=-1, while an entry
     * whose expiry is already past writes nothing. The campaign id is saved only when the map is
     * not empty.
     */
    public final void addPromoFeatures(Map<String, Long> map, Integer num) {
        Logger.forTag("PromotionHelper").d("DradatroApplicationStatus::addPromoFeatures");
        if (!map.isEmpty()) {
            for (String str : map.keySet()) {
                long longValue = map.get(str).longValue();
                // -1 marks a promotion with no end; any other value is an expiry in epoch
                // milliseconds, compared against the current time.
                if (longValue == -1 || longValue > System.currentTimeMillis()) {
                    String[] strArr = promoFeatures;
                    // Looks up the name's index in promoFeatures and leaves -1 when it is absent;
                    // null entries are skipped and not counted. Only whether a match exists is
                    // used afterward.
                    int i = -1;
                    if (strArr != null && str != null) {
                        int i2 = 0;
                        if (str instanceof String) {
                            int length = strArr.length;
                            int i3 = 0;
                            while (true) {
                                if (i3 >= length) {
                                    break;
                                }
                                String str2 = strArr[i3];
                                if (str2 != null) {
                                    if (str2.equals(str)) {
                                        i = i2;
                                        break;
                                    }
                                    i2++;
                                }
                                i3++;
                            }
                        } else {
                            int length2 = strArr.length;
                            int i4 = 0;
                            while (true) {
                                if (i4 >= length2) {
                                    break;
                                }
                                String str3 = strArr[i4];
                                if (str3 != null) {
                                    if (str3 == str) {
                                        i = i2;
                                        break;
                                    }
                                    i2++;
                                }
                                i4++;
                            }
                        }
                    }
                    boolean z = i != -1;
                    if (z) {
                        StringBuilder sb = new StringBuilder("PromoSettings::addPromoFeature: add: ");
                        sb.append(str);
                        sb.append(", validTo: ");
                        sb.append(longValue);
                        Logger.forTag("PromotionHelper").d(sb.toString());
                        // Each feature is committed on its own, and commit writes synchronously
                        // before the next entry is handled.
                        SharedPreferences.Editor edit = this.sharedPrefs.edit();
                        edit.putBoolean(str, true);
                        StringBuilder sb2 = new StringBuilder();
                        sb2.append(str);
                        sb2.append(".valid");
                        edit.putLong(sb2.toString(), longValue);
                        edit.commit();
                    }
                }
            }
            if (num != null) {
                // Saved once, after all features are processed.
                this.sharedPrefs.edit().putInt("campaignId", num.intValue()).commit();
            }
        }
    }
}
