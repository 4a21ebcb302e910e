/*
 * Migrates stored preferences through numbered versions, tracked by a persisted version code read
 * once at construction. update applies each missing step in order and saves the code after every
 * step, so an interrupted run resumes at the next step. At version 1 a recovery path runs first:
 * it drops the FB token keys and copies sensitive values out of Hawk storage back into settings.
 * If copying fails it restores through the project configuration instead, and it then always
 * removes Hawk and its file.
 */
package com.dradatro.android.common.util;

import android.content.Context;
import android.preference.PreferenceManager;

import com.orhanobut.hawk.Hawk;
import com.orhanobut.hawk.HawkBuilder;
import com.orhanobut.hawk.LogLevel;
import com.dradatro.android.common.ApplicationStatus;
import com.dradatro.android.common.ProjectConfiguration;
import com.dradatro.android.common.settings.Settings;
import com.dradatro.android.common.util.binding.SettingObservable;
import com.dradatro.android.logging.Logger;
import com.dradatro.android.user.User;

import java.io.File;
import java.util.HashSet;
import java.util.Set;

/**
 * Migrates the stored Feel Good settings step by step up to the latest Feel
 * Good version.
 */
public class FeelGoodVersioningHelper
{
    /**
     * Target version for update. Adding a step means raising this value and adding a case before
     * default.
     */
    private static final int LATEST_FEEL_GOOD_VERSION = 2;
    private static final String TAG = "FeelGoodHelper";
    private static final String KEY_PASSWORD = "Password";
    private static final String KEY_FB_TOKEN = "FB_ACCESS_TOKEN";
    private static final String KEY_FB_TOKEN_EXPIRATION_DATE = "FB_ACCESS_TOKEN_EXPIRATION_DATE";
    private static final String KEY_FB_TOKEN_RENEWAL_DATE = "FB_ACCESS_TOKEN_RENEWAL_DATE";
    /**
     * Only selects Hawk's log level.
     */
    private final boolean debug;
    private Context context;
    private int feelGoodVersionCode;

    public FeelGoodVersioningHelper(Context context, boolean debug)
    {
        this.context = context;
        this.debug = debug;
        this.feelGoodVersionCode = Settings.getCommonSettings().feelGoodVersionCode.get();
    }

    public void update()
    {
        if (context != null && isNewerUpdateAvailable())
        {
            // This path ends at version 2, so the switch then reaches default and updateToV2 is
            // not called, though its key removal already ran here.
            if (feelGoodVersionCode == 1)
            {
                removeFacebookKeysFromPrefs();
                revertHawk();
                increaseVersionCode();
            }
            // The cases have no break, so from 0 the steps run V1 then V2, ending at 2, with the
            // code saved after each step.
            switch (feelGoodVersionCode)
            {
                case 0:
                    updateToV1();
                    increaseVersionCode();
                case 1:
                    updateToV2();
                    increaseVersionCode();
                default:
                    break;
            }
        }
    }

    /**
     * Removes the stored password from the default shared preferences.
     */
    private void updateToV1()
    {
        Logger.d(TAG, "updateToV1");
        removePasswordKeysFromPrefs();
    }

    private void updateToV2()
    {
        Logger.d(TAG, "updateToV2");
        removeFacebookKeysFromPrefs();
    }

    private void removePasswordKeysFromPrefs()
    {
        PreferenceManager.getDefaultSharedPreferences(context).edit().remove(KEY_PASSWORD).apply();
    }

    private void removeFacebookKeysFromPrefs()
    {
        PreferenceManager.getDefaultSharedPreferences(context).edit().remove(KEY_FB_TOKEN).remove(KEY_FB_TOKEN_EXPIRATION_DATE).remove(KEY_FB_TOKEN_RENEWAL_DATE).apply();
    }

    /**
     * Persists right away, so each finished step stays recorded even if a later one fails.
     */
    private void increaseVersionCode()
    {
        feelGoodVersionCode++;
        Settings.getCommonSettings().feelGoodVersionCode.set(feelGoodVersionCode);
    }

    private boolean isNewerUpdateAvailable()
    {
        return feelGoodVersionCode < LATEST_FEEL_GOOD_VERSION;
    }

    private void revertHawk()
    {
        /*
         * Init HAWK, convert sensitive data back to SharedPrefs, destroy HAWK
         * anyways.
         */
        try
        {
            initHawk();
            hawkToSharedPrefs();
        }
        catch (Throwable t)
        {
            // Any Throwable from Hawk setup or copying switches to restoring through the project
            // configuration. Values already copied stay set.
            revertHawk2();
        }
        finally
        {
            removeHawk();
        }
    }

    /**
     * Restores the user id, login type and sync timestamps through the project
     * configuration.
     */
    private void revertHawk2()
    {
        ProjectConfiguration config = ApplicationStatus.getInstance().getProjectConfiguration();
        config.restoreUserIdAndLoginType();
        config.restoreSyncTimestamps();
    }

    /**
     * Restores only keys that have a registered setting and a non-null Hawk value. A value of
     * exactly the setting's type is set directly, and a String is converted through the setting's
     * mapper if it has one. Any other mismatch, or a null mapping, is skipped; for example, a
     * String value for an Integer-typed setting without a mapper is dropped.
     */
    @SuppressWarnings(
    { "rawtypes", "unchecked" })
    private void hawkToSharedPrefs()
    {
        User user = User.get();
        SettingObservable setting = null;

        for (String key : getV1SensitiveKeys())
        {
            setting = SettingObservable.getSetting(key);

            if (setting != null)
            {
                Object value = Hawk.get(key);

                if (value != null)
                {
                    if (setting.getType().equals(value.getClass()))
                    {
                        setting.set(value);
                    }
                    else if (setting.hasMapper() && value instanceof String)
                    {
                        Object mappedValue = SettingObservable.map(setting, (String) value);

                        if (mappedValue != null)
                        {
                            setting.set(mappedValue);
                        }
                    }
                }
            }
        }
    }

    private void initHawk()
    {
        if (!Hawk.isBuilt())
        {
            // Builds Hawk at most once per process; logging is full only in debug mode.
            Hawk.init(context).setEncryptionMethod(HawkBuilder.EncryptionMethod.MEDIUM).setStorage(HawkBuilder.newSharedPrefStorage(context)).setLogLevel(debug ? LogLevel.FULL : LogLevel.NONE).build();
        }
    }

    private void removeHawk()
    {
        // Every failure is swallowed, so an error from destroy also skips the file deletion and
        // update carries on.
        try
        {
            Hawk.destroy();
            // Hawk's storage file is dataDir/shared_prefs/HAWK.xml. It is deleted right away.
            File hawkFile = new File(context.getApplicationInfo().dataDir + File.separator + "shared_prefs" + File.separator + "HAWK.xml");

            if (hawkFile.exists() && hawkFile.isFile())
            {
                hawkFile.delete();
            }
        }
        catch (Throwable t)
        {
            // Nothing to do here...
        }
    }

    private Set<String> getV1SensitiveKeys()
    {
        // HashSet iteration order is unspecified, so keys are restored in no fixed order. The
        // capacity of 100 exceeds the 49 keys added.
        Set<String> sensitiveKeys = new HashSet<String>(100);

        sensitiveKeys.add("userId");
        sensitiveKeys.add("userLoginDate");
        sensitiveKeys.add("FirstName");
        sensitiveKeys.add("LastName");
        sensitiveKeys.add("Weight");
        sensitiveKeys.add("Height");
        sensitiveKeys.add("Gender");
        sensitiveKeys.add("membershipStatus");
        sensitiveKeys.add("goldSince");
        sensitiveKeys.add("uidt");
        sensitiveKeys.add("CountryCode");
        sensitiveKeys.add("Birthdate");
        sensitiveKeys.add("paymentProvider");
        sensitiveKeys.add("AvatarUrl");
        sensitiveKeys.add("AvatarUpdatedAt");
        sensitiveKeys.add("LoginType");
        sensitiveKeys.add("EMail");
        sensitiveKeys.add("MY_FITNESS_PAL_CONNECTED");
        sensitiveKeys.add("docomoConnected");
        sensitiveKeys.add("docomoId");
        sensitiveKeys.add("docomoEmail");
        sensitiveKeys.add("docomoContractStatus");
        sensitiveKeys.add("GOOGLE_FIT_CONNECTED");
        sensitiveKeys.add("googleFitSyncStart");
        sensitiveKeys.add("GOOGLE_DRADATRO_CONNECTED");
        sensitiveKeys.add("GamificationLastUpdatedAt");
        sensitiveKeys.add("heartrateLastUpdatedAt");
        sensitiveKeys.add("lastV2SessionSyncAt");
        sensitiveKeys.add("lastV2SessionSyncAtLocalTime");
        sensitiveKeys.add("lastV3SessionSyncUntil");
        sensitiveKeys.add("lastV3SessionSyncAtLocalTime");
        sensitiveKeys.add("lastSampleSyncCompletedAtLocal");
        sensitiveKeys.add("isDefaultWeight");
        sensitiveKeys.add("isDefaultHeight");
        sensitiveKeys.add("isDefaultActivityLevel");
        sensitiveKeys.add("agbAccepted");
        sensitiveKeys.add("hasBirthday");
        sensitiveKeys.add("UnitSystem");
        sensitiveKeys.add("UnitSystemTemperature");
        sensitiveKeys.add("UnitSystemWeight");
        sensitiveKeys.add("createdAt");
        sensitiveKeys.add("BodyFatPercentage");
        sensitiveKeys.add("scheduledOrbitDeviceIdToRemove");
        sensitiveKeys.add("scheduledLibraDeviceIdToRemove");
        sensitiveKeys.add("ActivityLevel");
        sensitiveKeys.add("isJawboneConnected");
        sensitiveKeys.add("privacySettingId");
        sensitiveKeys.add("isLeaderboardCoreVisible");
        sensitiveKeys.add("isLeaderboardMeVisible");

        return sensitiveKeys;
    }
}
