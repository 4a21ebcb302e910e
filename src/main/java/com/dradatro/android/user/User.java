/*
 * Keeps the signed-in account's profile, settings and sync markers as one process-wide object.
 * Each field is a UserProperty bound to a storage key, and each one reads and writes through the
 * Storage this object returns as StorageProvider. Server data arrives through setUserData, which
 * copies a UserData response into the properties; most profile values are written with the same
 * true flag the unit setters pass for makeDirty, and isDirty reports them until setClean runs.
 * Login, logout, expiry and update events reach subscribers through serialized Rx subjects.
 * resetUser returns most properties to their defaults.
 */
package com.dradatro.android.user;

import android.content.Context;

import at.dradatro.server.comm.resources.data.user.MeResponse;
import at.dradatro.server.comm.resources.data.user.SubscriptionData;
import at.dradatro.server.comm.resources.data.user.UserData;
import at.dradatro.server.comm.resources.data.user.v2.UserSportDevice;

import com.dradatro.android.common.sharing.provider.Facebook;
import com.dradatro.android.user.model.CalculationUtil;
import com.dradatro.android.user.model.DeviceAccountHandler;
import com.dradatro.android.user.model.DradatroDeviceCache;
import com.dradatro.android.user.model.UserConstants;
import com.dradatro.android.user.model.UserProperty;
import com.dradatro.android.user.model.data.LibraSettings;
import com.dradatro.android.user.model.storage.EmptyStorage;
import com.dradatro.android.user.model.storage.Storage;
import com.dradatro.android.user.model.storage.StorageProvider;
import com.dradatro.android.util.StringUtil;
import com.dradatro.android.webservice.Webservice;

import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

import rx.Observable;
import rx.subjects.PublishSubject;
import rx.subjects.Subject;

/**
 * Implements StorageProvider so that every UserProperty built with this object as its last
 * argument can get its Storage from getStorage.
 */
public final class User implements StorageProvider {

    /**
     * Storage keys for the properties below; changing a string here means values already saved
     * under the old key are no longer read.
     */
    public static final String KEY_AGB_ACCEPTED = "agbAccepted";
    public static final String KEY_WS_ACCESS_TOKEN = "WebServiceAccessToken";
    public static final String KEY_USER_ID = "userId";
    public static final String KEY_EMAIL = "EMail";
    public static final String KEY_LOGIN_TYPE = "LoginType";
    public static final String KEY_FIRST_NAME = "FirstName";
    public static final String KEY_LAST_NAME = "LastName";
    public static final String KEY_HEIGHT = "Height";
    public static final String KEY_WEIGHT = "Weight";
    public static final String KEY_GENDER = "Gender";
    public static final String KEY_MEMBERSHIP_STATUS = "membershipStatus";
    public static final String KEY_PAYMENT_PROVIDER = "paymentProvider";
    public static final String KEY_GOLD_SINCE = "goldSince";
    public static final String KEY_UIDT = "uidt";
    public static final String KEY_BIRTHDATE = "Birthdate";
    public static final String KEY_HAS_BIRTHDAY = "hasBirthday";
    public static final String KEY_COUNTRY_CODE = "CountryCode";
    public static final String KEY_AVATAR_URL = "AvatarUrl";
    public static final String KEY_AVATAR_UPDATED_AT = "AvatarUpdatedAt";
    public static final String KEY_GAMIFICATION_LAST_UPDATED_AT = "GamificationLastUpdatedAt";
    public static final String KEY_HR_SYNC_LAST_UPDATED_AT = "heartrateLastUpdatedAt";
    public static final String KEY_MY_FITNESS_PAL_CONNECTED = "MY_FITNESS_PAL_CONNECTED";
    public static final String KEY_GOOGLE_FIT_CONNECTED = "GOOGLE_FIT_CONNECTED";
    public static final String KEY_GOOGLE_DRADATRO_CONNECTED = "GOOGLE_DRADATRO_CONNECTED";
    public static final String KEY_DOCOMO_CONNECTED = "docomoConnected";
    public static final String KEY_DOCOMO_ID = "docomoId";
    public static final String KEY_DOCOMO_EMAIL = "docomoEmail";
    public static final String KEY_DOCOMO_CONTRACT_STATUS = "docomoContractStatus";
    public static final String KEY_CREATED_AT = "createdAt";
    public static final String KEY_IS_DEFAULT_WEIGHT = "isDefaultWeight";
    public static final String KEY_IS_DEFAULT_HEIGHT = "isDefaultHeight";
    public static final String KEY_IS_DEFAULT_ACTIVITY_LEVEL = "isDefaultActivityLevel";
    public static final String KEY_GOOGLE_FIT_SYNC_START = "googleFitSyncStart";
    public static final String KEY_UNITSYSTEM = "UnitSystem";
    public static final String KEY_UNITSYSTEM_TEMPERATURE = "UnitSystemTemperature";
    public static final String KEY_UNITSYSTEM_WEIGHT = "UnitSystemWeight";
    public static final String KEY_SCHEDULED_ORBIT_DEVICE_ID_TO_REMOVE = "scheduledOrbitDeviceIdToRemove";
    public static final String KEY_SCHEDULED_LIBRA_DEVICE_ID_TO_REMOVE = "scheduledLibraDeviceIdToRemove";
    public static final String KEY_BODYFAT_PERCENTAGE = "BodyFatPercentage";
    public static final String KEY_ACTIVITY_LEVEL = "ActivityLevel";
    public static final String KEY_IS_JAWBONE_CONNECTED = "isJawboneConnected";
    public static final String KEY_PRIVACY_SETTING_ID = "privacySettingId";
    public static final String KEY_LAST_V2_SESSION_SYNC_AT = "lastV2SessionSyncAt";
    public static final String KEY_LAST_V2_SESSION_SYNC_AT_LOCAL_TIME = "lastV2SessionSyncAtLocalTime";
    public static final String KEY_LAST_V3_SESSION_SYNC_UNTIL = "lastV3SessionSyncUntil";
    public static final String KEY_LAST_V3_SESSION_SYNC_AT_LOCAL_TIME = "lastV3SessionSyncAtLocalTime";
    public static final String KEY_LAST_SAMPLE_SYNC_COMPLETED_AT_LOCAL = "lastSampleSyncCompletedAtLocal";
    public static final String KEY_IS_LEADERBOARD_CORE_VISIBLE = "isLeaderboardCoreVisible";
    public static final String KEY_IS_LEADERBOARD_ME_VISIBLE = "isLeaderboardMeVisible";
    public static final String KEY_USER_LOGIN_DATE = "userLoginDate";

    /**
     * events emitted for user changes
     * @see User#getUserEventObservable()
     */
    public static final int EVENT_USER_LOGGED_IN = 0;
    public static final int EVENT_USER_DATA_UPDATED = 1;
    public static final int EVENT_USER_LOGGED_OUT = 2;
    public static final int EVENT_USER_LOGIN_EXPIRED = 3;
    /**
     * These two keys are private, so their values are reachable only through
     * showPremiumUnlockWelcomeDialog and isGoldUser.
     */
    private static final String KEY_SHOW_PREMIUM_UNLOCK_WELCOME_DIALOG = "premiumUnlockWelcomeDialogShown";
    private static final String KEY_IS_GOLD_USER = "IsGoldUser";
    /**
     * volatile, so the double-checked locking in get() hands other threads a fully constructed
     * instance rather than a partly initialised one.
     */
    private static volatile User instance;
    public UserProperty<Integer> activityLevel;
    public UserProperty<Boolean> isJawboneConnected;
    public UserProperty<String> privacySettingId;
    public UserProperty<Boolean> isLeaderboardCoreVisible;
    public UserProperty<Boolean> isLeaderboardMeVisible;
    public UserProperty<Boolean> showPremiumUnlockWelcomeDialog;
    /**
     * Created first in the constructor with this object as owner; resetUser and
     * setLibraIfAvailable change its contents but never replace it.
     */
    private final LibraSettings libraSettings;
    public UserProperty<Long> id;
    @Deprecated
    public UserProperty<String> legacyWebserviceAccessToken;
    public UserProperty<Long> loginDate;
    public UserProperty<String> email;
    public UserProperty<Integer> loginType;
    public UserProperty<String> firstName;
    public UserProperty<String> lastName;
    public UserProperty<Float> height;
    public UserProperty<Float> weight;
    public UserProperty<String> gender;
    public UserProperty<String> membershipStatus;
    public UserProperty<String> paymentProvider;
    public UserProperty<Long> goldSince;
    public UserProperty<String> uidt;
    public UserProperty<Calendar> birthday;
    public UserProperty<String> countryCode;
    public UserProperty<String> avatarUrl;
    public UserProperty<Long> avatarUpdatedAt;
    public UserProperty<Long> gamificationLastUpdatedAt;
    public UserProperty<Boolean> isMyFitnessPalConnected;
    public UserProperty<Boolean> isDocomoConnected;
    public UserProperty<String> docomoId;
    public UserProperty<String> docomoEmail;
    public UserProperty<Integer> docomoContractStatus;
    public UserProperty<Boolean> isGoogleFitApiConnected;
    public UserProperty<Long> googleFitSyncStart;
    public UserProperty<Boolean> isGoogleDradatroConnected;
    public UserProperty<Long> hrSyncLastUpdatedAt;
    public UserProperty<Long> lastV2SessionSyncAt;
    public UserProperty<Long> lastV2SessionSyncAtLocalTime;
    public UserProperty<Long> lastV3SessionSyncUntil;
    public UserProperty<Long> lastV3SessionSyncAtLocalTime;
    public UserProperty<Boolean> isDefaultWeight;
    public UserProperty<Boolean> isDefaultHeight;
    public UserProperty<Boolean> isDefaultActivityLevel;
    public UserProperty<Boolean> agbAccepted;
    public UserProperty<Boolean> hasBirthday;
    public UserProperty<Integer> unitSystemDistance;
    public UserProperty<Integer> unitSystemTemperature;
    public UserProperty<Integer> unitSystemWeight;
    public UserProperty<Long> createdAt;
    public UserProperty<Float> bodyFat;
    public UserProperty<String> scheduledOrbitDeviceIdToRemove;
    public UserProperty<String> scheduledLibraDeviceIdToRemove;
    public UserProperty<Boolean> isGoldUser;
    /**
     * Not final: the getter and setter below replace it with a property whose key carries the
     * current user id, so each account keeps its own value.
     */
    private UserProperty<Long> lastSampleSyncCompletedAtLocal;
    private Storage storage;
    /**
     * toSerialized lets onNext be called from several threads; a PublishSubject replays nothing,
     * so a subscriber only sees events emitted after it subscribes.
     */
    private final Subject<Integer, Integer> updateObservable = PublishSubject.<Integer>create().toSerialized();
    /**
     * Carries the MeResponse passed to onUserUpdated(MeResponse), so subscribers receive the raw
     * response next to the update event.
     */
    private final Subject<MeResponse, MeResponse> usersMeResponse = PublishSubject.<MeResponse>create().toSerialized();

    /**
     * Private, so instances come only from get(); builds every property with its key and default,
     * e.g. id -1, which isUserLoggedIn treats as no account, weight 75 and height 1.8.
     */
    private User() {
        libraSettings = new LibraSettings(this);

        id = new UserProperty<>(Long.class, KEY_USER_ID, -1L, this);
        legacyWebserviceAccessToken = new UserProperty<>(String.class, KEY_WS_ACCESS_TOKEN, "", this);
        loginDate = new UserProperty<>(Long.class, KEY_USER_LOGIN_DATE, -1L, this);
        email = new UserProperty<>(String.class, KEY_EMAIL, "", this);
        loginType = new UserProperty<>(Integer.class, KEY_LOGIN_TYPE, 1, this);
        firstName = new UserProperty<>(String.class, KEY_FIRST_NAME, "", this);
        lastName = new UserProperty<>(String.class, KEY_LAST_NAME, "", this);
        height = new UserProperty<>(Float.class, KEY_HEIGHT, 1.8f, this);
        weight = new UserProperty<>(Float.class, KEY_WEIGHT, 75f, this);
        gender = new UserProperty<>(String.class, KEY_GENDER, "m", this);
        membershipStatus = new UserProperty<>(String.class, KEY_MEMBERSHIP_STATUS, "basic", this);
        paymentProvider = new UserProperty<>(String.class, KEY_PAYMENT_PROVIDER, "", this);
        goldSince = new UserProperty<>(Long.class, KEY_GOLD_SINCE, -1L, this);
        uidt = new UserProperty<>(String.class, KEY_UIDT, "", this);
        // The default is a Calendar taken at construction time, so while it is in effect getAge
        // yields 0 in the usual case and hasValidBirthday returns false.
        birthday = new UserProperty<>(Calendar.class, KEY_BIRTHDATE, Calendar.getInstance(), this);
        countryCode = new UserProperty<>(String.class, KEY_COUNTRY_CODE, "AT", this);
        avatarUrl = new UserProperty<>(String.class, KEY_AVATAR_URL, "", this);
        avatarUpdatedAt = new UserProperty<>(Long.class, KEY_AVATAR_UPDATED_AT, 0L, this);
        gamificationLastUpdatedAt = new UserProperty<>(Long.class, KEY_GAMIFICATION_LAST_UPDATED_AT, 0L, this);
        isMyFitnessPalConnected = new UserProperty<>(Boolean.class, KEY_MY_FITNESS_PAL_CONNECTED, false, this);
        isDocomoConnected = new UserProperty<>(Boolean.class, KEY_DOCOMO_CONNECTED, false, this);
        docomoId = new UserProperty<>(String.class, KEY_DOCOMO_ID, "", this);
        docomoEmail = new UserProperty<>(String.class, KEY_DOCOMO_EMAIL, "", this);
        docomoContractStatus = new UserProperty<>(Integer.class, KEY_DOCOMO_CONTRACT_STATUS, -1, this);
        isGoogleFitApiConnected = new UserProperty<>(Boolean.class, KEY_GOOGLE_FIT_CONNECTED, false, this);
        // Long.MAX_VALUE as the default lies after any real millisecond timestamp.
        googleFitSyncStart = new UserProperty<>(Long.class, KEY_GOOGLE_FIT_SYNC_START, Long.MAX_VALUE, this);
        isGoogleDradatroConnected = new UserProperty<>(Boolean.class, KEY_GOOGLE_DRADATRO_CONNECTED, false, this);
        hrSyncLastUpdatedAt = new UserProperty<>(Long.class, KEY_HR_SYNC_LAST_UPDATED_AT, 0L, this);
        lastV2SessionSyncAt = new UserProperty<>(Long.class, KEY_LAST_V2_SESSION_SYNC_AT, 1L, this);
        lastV2SessionSyncAtLocalTime = new UserProperty<>(Long.class, KEY_LAST_V2_SESSION_SYNC_AT_LOCAL_TIME, 1L, this);
        lastV3SessionSyncUntil = new UserProperty<>(Long.class, KEY_LAST_V3_SESSION_SYNC_UNTIL, 1L, this);
        lastV3SessionSyncAtLocalTime = new UserProperty<>(Long.class, KEY_LAST_V3_SESSION_SYNC_AT_LOCAL_TIME, 1L, this);
        isDefaultWeight = new UserProperty<>(Boolean.class, KEY_IS_DEFAULT_WEIGHT, true, this);
        isDefaultHeight = new UserProperty<>(Boolean.class, KEY_IS_DEFAULT_HEIGHT, true, this);
        isDefaultActivityLevel = new UserProperty<>(Boolean.class, KEY_IS_DEFAULT_ACTIVITY_LEVEL, false, this);
        agbAccepted = new UserProperty<>(Boolean.class, KEY_AGB_ACCEPTED, false, this);
        hasBirthday = new UserProperty<>(Boolean.class, KEY_HAS_BIRTHDAY, false, this);
        // Default 1 reads as metric in isMetric and isDistanceUnitMetric; 2 is the only other
        // value setUnitSystemDistance accepts.
        unitSystemDistance = new UserProperty<>(Integer.class, KEY_UNITSYSTEM, 1, this);
        // Both defaults are 0, which isCelsius and isKilogram read as Celsius and kilogram.
        unitSystemTemperature = new UserProperty<>(Integer.class, KEY_UNITSYSTEM_TEMPERATURE, 0, this);
        unitSystemWeight = new UserProperty<>(Integer.class, KEY_UNITSYSTEM_WEIGHT, 0, this);
        createdAt = new UserProperty<>(Long.class, KEY_CREATED_AT, -1L, this);
        bodyFat = new UserProperty<>(Float.class, KEY_BODYFAT_PERCENTAGE, -1f, this);
        scheduledOrbitDeviceIdToRemove = new UserProperty<>(String.class, KEY_SCHEDULED_ORBIT_DEVICE_ID_TO_REMOVE, "", this);
        scheduledLibraDeviceIdToRemove = new UserProperty<>(String.class, KEY_SCHEDULED_LIBRA_DEVICE_ID_TO_REMOVE, "", this);
        activityLevel = new UserProperty<>(Integer.class, KEY_ACTIVITY_LEVEL, 4, this);
        isJawboneConnected = new UserProperty<>(Boolean.class, KEY_IS_JAWBONE_CONNECTED, false, this);
        privacySettingId = new UserProperty<>(String.class, KEY_PRIVACY_SETTING_ID, "", this);
        isLeaderboardCoreVisible = new UserProperty<>(Boolean.class, KEY_IS_LEADERBOARD_CORE_VISIBLE, true, this);
        isLeaderboardMeVisible = new UserProperty<>(Boolean.class, KEY_IS_LEADERBOARD_ME_VISIBLE, true, this);
        showPremiumUnlockWelcomeDialog = new UserProperty<>(Boolean.class, KEY_SHOW_PREMIUM_UNLOCK_WELCOME_DIALOG, true, this);
        isGoldUser = new UserProperty<>(Boolean.class, KEY_IS_GOLD_USER, false, this);
        lastSampleSyncCompletedAtLocal = new UserProperty<>(Long.class, KEY_LAST_SAMPLE_SYNC_COMPLETED_AT_LOCAL, 1L, this);

        // empty storage until a real one is set via setStorage
        storage = new EmptyStorage();
    }

    /**
     * Double-checked locking: the first, unsynchronized check skips the lock once the instance
     * exists; the second check inside the lock stops two threads that both saw null from building
     * two instances.
     */
    public static User get() {
        if (instance == null) {
            synchronized (User.class) {
                if (instance == null) {
                    instance = new User();
                }
            }
        }

        return instance;
    }

    /**
     * Uses the legacy token while it is non-empty and otherwise asks DeviceAccountHandler for the
     * given context, so after removeLegacyAccessToken the device account path is taken.
     */
    public String getAccessToken(Context context) {
        if (hasLegacyAccessToken()) {
            return legacyWebserviceAccessToken.get();
        } else {
            return DeviceAccountHandler.getInstance(context).getAccessToken();
        }
    }

    public boolean hasLegacyAccessToken() {
        return !StringUtil.isEmpty(legacyWebserviceAccessToken.get());
    }

    /**
     * Restores the empty default, after which hasLegacyAccessToken returns false.
     */
    public void removeLegacyAccessToken() {
        legacyWebserviceAccessToken.restoreDefaultValue();
    }

    /**
     * asObservable hides the subject, so callers can subscribe but cannot emit events themselves.
     */
    public Observable<Integer> getUserEventObservable() {
        return updateObservable.asObservable();
    }

    /**
     * Also needs a stored id, because loginType defaults to 1 even when nobody is logged in.
     */
    public boolean isDradatroLogin() {
        return id.get() != -1L && loginType.get().equals(1);
    }

    public boolean isFacebookLogin() {
        return loginType.get().equals(2);
    }

    public boolean isGoogleLogin() {
        // Two codes count here, 3 and 6, and getLoginProvider maps them to different provider
        // constants.
        return loginType.get().equals(3) || loginType.get().equals(6);
    }

    public boolean isDocomoLogin() {
        return loginType.get().equals(5);
    }

    /**
     * Checks the sharing provider's session for the given context and does not look at loginType.
     */
    public boolean hasFacebookAccessToken(Context context) {
        return Facebook.get(context).hasValidSession();
    }

    /**
     * Needs a real id and one of the known login codes: id 42 with loginType 4 is not logged in,
     * and neither is id -1 with loginType 1.
     */
    public boolean isUserLoggedIn() {
        return id.get() != -1L && (isDradatroLogin() || isFacebookLogin() || isGoogleLogin() || isDocomoLogin());
    }

    /**
     * By De Morgan the negated conjunction is an OR of these fifteen isDirty results. No other
     * property is checked, so a changed email alone leaves this false.
     */
    public boolean isDirty() {
        return !(
                (!firstName.isDirty() && !lastName.isDirty() && !height.isDirty() && !weight.isDirty() &&
                        !gender.isDirty() && !membershipStatus.isDirty() && !goldSince.isDirty() && !birthday.isDirty() &&
                        !countryCode.isDirty() && !avatarUrl.isDirty() && !unitSystemDistance.isDirty() && !unitSystemTemperature.isDirty() && !unitSystemWeight.isDirty() && !bodyFat.isDirty())
                        && !activityLevel.isDirty()
        );
    }

    /**
     * Covers every property isDirty consults, along with a few sync timestamps, hasBirthday and
     * the scheduled orbit removal id, so isDirty is false right after this call.
     */
    public void setClean() {
        firstName.setClean();
        lastName.setClean();
        height.setClean();
        weight.setClean();
        gender.setClean();
        membershipStatus.setClean();
        goldSince.setClean();
        birthday.setClean();
        countryCode.setClean();
        avatarUrl.setClean();
        gamificationLastUpdatedAt.setClean();
        hrSyncLastUpdatedAt.setClean();
        lastV2SessionSyncAt.setClean();
        hasBirthday.setClean();
        unitSystemDistance.setClean();
        unitSystemTemperature.setClean();
        unitSystemWeight.setClean();
        scheduledOrbitDeviceIdToRemove.setClean();
        activityLevel.setClean();
        bodyFat.setClean();
    }

    /**
     * Restores identity, login, profile, connection flags, sync markers, unit and leaderboard
     * settings to their defaults, clears the Libra device id and invalidates DradatroDeviceCache,
     * then calls setClean so isDirty is false afterwards. agbAccepted, the legacy token,
     * paymentProvider, docomoId, bodyFat, isGoldUser and scheduledLibraDeviceIdToRemove are not
     * restored here.
     */
    public void resetUser() {
        loginType.restoreDefaultValue();
        loginDate.restoreDefaultValue();
        id.restoreDefaultValue();
        uidt.restoreDefaultValue();
        email.restoreDefaultValue();
        isDocomoConnected.restoreDefaultValue();
        docomoContractStatus.restoreDefaultValue();
        goldSince.restoreDefaultValue();
        membershipStatus.restoreDefaultValue();
        isMyFitnessPalConnected.restoreDefaultValue();
        isGoogleFitApiConnected.restoreDefaultValue();
        avatarUrl.restoreDefaultValue();
        birthday.restoreDefaultValue();
        countryCode.restoreDefaultValue();
        firstName.restoreDefaultValue();
        // Only the device id is restored; the rest of libraSettings is not reset here.
        libraSettings.deviceId.restoreDefaultValue();
        createdAt.restoreDefaultValue();
        gender.restoreDefaultValue();
        membershipStatus.restoreDefaultValue();
        goldSince.restoreDefaultValue();
        height.restoreDefaultValue();
        lastName.restoreDefaultValue();
        weight.restoreDefaultValue();
        isMyFitnessPalConnected.restoreDefaultValue();
        isGoogleFitApiConnected.restoreDefaultValue();
        isGoogleDradatroConnected.restoreDefaultValue();
        googleFitSyncStart.restoreDefaultValue();
        gamificationLastUpdatedAt.restoreDefaultValue();
        hrSyncLastUpdatedAt.restoreDefaultValue();
        lastV2SessionSyncAt.restoreDefaultValue();
        lastV2SessionSyncAtLocalTime.restoreDefaultValue();
        lastV3SessionSyncUntil.restoreDefaultValue();
        lastV3SessionSyncAtLocalTime.restoreDefaultValue();
        hasBirthday.restoreDefaultValue();
        isDefaultWeight.restoreDefaultValue();
        isDefaultHeight.restoreDefaultValue();
        isDefaultActivityLevel.restoreDefaultValue();
        unitSystemDistance.restoreDefaultValue();
        unitSystemTemperature.restoreDefaultValue();
        unitSystemWeight.restoreDefaultValue();
        scheduledOrbitDeviceIdToRemove.restoreDefaultValue();
        activityLevel.restoreDefaultValue();
        isJawboneConnected.restoreDefaultValue();
        privacySettingId.restoreDefaultValue();
        isLeaderboardCoreVisible.restoreDefaultValue();
        isLeaderboardMeVisible.restoreDefaultValue();
        showPremiumUnlockWelcomeDialog.restoreDefaultValue();
        DradatroDeviceCache.invalidate();

        setClean();
    }

    /**
     * Reads the millis into a UTC Calendar, so the date fields of the Calendar handed to the
     * property are UTC dates whatever the device zone; e.g. 0 becomes the first day of 1970.
     * hasBirthday is set first.
     */
    public void setBirthday(long birthday) {
        Calendar br = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        br.setTimeInMillis(birthday);

        this.hasBirthday.set(true);
        this.birthday.set(br, true);
    }

    public boolean isDistanceUnitMetric() {
        return this.unitSystemDistance.get().equals(1);
    }

    public boolean isCelsius() {
        return this.unitSystemTemperature.get() == 0;
    }

    /**
     * Any unit other than 0 or 1 is dropped and the stored value is kept; makeDirty selects the
     * two-argument set.
     */
    public void setUnitSystemTemperature(int temperatureUnit, boolean makeDirty) {
        if (temperatureUnit == 0 || temperatureUnit == 1) {
            if (makeDirty) {
                this.unitSystemTemperature.set(temperatureUnit, true);
            } else {
                this.unitSystemTemperature.set(temperatureUnit);
            }
        }
    }

    /**
     * The same test as isDistanceUnitMetric, written with unboxing and == instead of equals.
     */
    public boolean isMetric() {
        return this.unitSystemDistance.get() == 1;
    }

    public void setUnitSystemDistance(int unitSystem) {
        setUnitSystemDistance(unitSystem, false);
    }

    /**
     * Accepts only 1 and 2; any other value, e.g. 0, is dropped and the stored unit stays.
     * setUserData converts the server's code into this range before storing it.
     */
    public void setUnitSystemDistance(int unitSystem, boolean makeDirty) {
        if (unitSystem == 2 || unitSystem == 1) {
            if (makeDirty) {
                this.unitSystemDistance.set(unitSystem, true);
            } else {
                this.unitSystemDistance.set(unitSystem);
            }
        }
    }

    public boolean isKilogram() {
        return this.unitSystemWeight.get() == 0;
    }

    /**
     * Accepts only 0 and 1; other values are dropped and the stored unit is kept.
     */
    public void setUnitSystemWeight(int unitSystem, boolean makeDirty) {
        if (unitSystem == 0 || unitSystem == 1) {
            if (makeDirty) {
                this.unitSystemWeight.set(unitSystem, true);
            } else {
                this.unitSystemWeight.set(unitSystem);
            }
        }
    }

    /**
     * Unboxes the stored Integer; returns 0 while the default is in effect.
     */
    public int getUnitSystemTemperature() {
        return unitSystemTemperature.get();
    }

    public void setUnitSystemTemperature(int temperatureUnit) {
        setUnitSystemTemperature(temperatureUnit, false);
    }

    public int getUnitSystemWeight() {
        return unitSystemWeight.get();
    }

    public void setUnitSystemWeight(int unitSystem) {
        setUnitSystemWeight(unitSystem, false);
    }

    /**
     * Counts whole years: the year difference, less one when this year's birthday has not yet
     * come. E.g. a year difference of 30 with equal months, today's day 10 and a birth day of 15
     * gives 29.
     */
    public int getAge() {
        Calendar dateOfBirth = birthday.get();
        Calendar today = Calendar.getInstance();
        int age = today.get(Calendar.YEAR) - dateOfBirth.get(Calendar.YEAR);

        if (today.get(Calendar.MONTH) < dateOfBirth.get(Calendar.MONTH))
            age--;
        else if (today.get(Calendar.MONTH) == dateOfBirth.get(Calendar.MONTH)
                && today.get(Calendar.DAY_OF_MONTH) < dateOfBirth.get(Calendar.DAY_OF_MONTH))
            age--;

        return age;
    }

    /**
     * This method and the five below pass this object to CalculationUtil and return its result
     * unchanged.
     */
    public float calculateBmr() {
        return CalculationUtil.calculateBmr(this);
    }

    public int calculateFluidRequirement() {
        return CalculationUtil.calculateFluidRequirement(this);
    }

    public float calculateBmi() {
        return CalculationUtil.calculateBmi(this);
    }

    public float getMaxBmi() {
        return CalculationUtil.getMaxBmi(this);
    }

    public float getMaxBodyFat() {
        return CalculationUtil.getMaxBodyFat(this);
    }

    public float getMaxAbCircumference() {
        return CalculationUtil.getMaxAbCircumference(this);
    }

    /**
     * Returns the shared instance held in the final field, not a copy.
     */
    public LibraSettings getLibraSettings() {
        return libraSettings;
    }

    /**
     * Maps loginType codes to provider constants. 3 and 6 both count in isGoogleLogin but map to
     * different constants. Any other code, e.g. 4, leaves the result null, so callers must handle
     * null.
     */
    public Webservice.LoginV2Provider getLoginProvider() {
        Webservice.LoginV2Provider loginV2Provider = null;

        switch (this.loginType.get()) {
            case 1:
                loginV2Provider = Webservice.LoginV2Provider.Dradatro;
                break;
            case 2:
                loginV2Provider = Webservice.LoginV2Provider.Facebook;
                break;
            case 6:
                loginV2Provider = Webservice.LoginV2Provider.Google;
                break;
            case 3:
                loginV2Provider = Webservice.LoginV2Provider.GooglePlus;
                break;
            case 5:
                loginV2Provider = Webservice.LoginV2Provider.Docomo;
                break;
        }

        return loginV2Provider;
    }

    /**
     * A birthday counts only when present, not exactly 0 ms (that value is treated as unset) and
     * at least 13 years before now. Copying the millis into a fresh Calendar leaves the stored one
     * unchanged.
     */
    public boolean hasValidBirthday() {
        boolean hasBirthdate = birthday.get() != null && birthday.get().getTimeInMillis() != 0;
        if (hasBirthdate) {
            Calendar userBirthday = Calendar.getInstance();
            userBirthday.setTimeInMillis(birthday.get().getTimeInMillis());

            // the user has to be at least 13 years old
            Calendar coppaAgeLimitThirteen = Calendar.getInstance();
            coppaAgeLimitThirteen.add(Calendar.YEAR, -13);
            // before is strict, so a birthday exactly 13 years back to the millisecond does not
            // pass.
            return userBirthday.before(coppaAgeLimitThirteen);
        }

        return false;
    }

    /**
     * Compares ignoring case, so the default "m" and an upper-case "M" both match; setUserData
     * stores gender in lower case.
     */
    public boolean isUserMale() {
        return this.gender.get().equalsIgnoreCase("M");
    }

    /**
     * Rebuilds the property when its key is not the current id, a dot and the base key. For id 42
     * the key is "42.lastSampleSyncCompletedAtLocal". The first call always rebuilds, because the
     * constructor used the bare key. Before login the prefix is "-1.", and with nothing stored the
     * default 1 comes back.
     */
    public long getLastSampleSyncCompletedAtLocal() {
        if(!lastSampleSyncCompletedAtLocal.getSettingKey().equals(String.valueOf(this.id.get()) + "." + KEY_LAST_SAMPLE_SYNC_COMPLETED_AT_LOCAL)) {
            lastSampleSyncCompletedAtLocal = new UserProperty<>(Long.class,
                    String.valueOf(this.id.get()) + "." + KEY_LAST_SAMPLE_SYNC_COMPLETED_AT_LOCAL, 1L, this);
        }
        return lastSampleSyncCompletedAtLocal.get();
    }

    /**
     * Uses the same re-keying as the getter, so the value is written under the current id's key,
     * not under a previous user's key.
     */
    public void setLastSampleSyncCompletedAtLocal(long date) {
        if(!lastSampleSyncCompletedAtLocal.getSettingKey().equals(String.valueOf(this.id.get()) + "." + KEY_LAST_SAMPLE_SYNC_COMPLETED_AT_LOCAL)) {
            lastSampleSyncCompletedAtLocal = new UserProperty<>(Long.class,
                    String.valueOf(this.id.get()) + "." + KEY_LAST_SAMPLE_SYNC_COMPLETED_AT_LOCAL, 1L, this);
        }
        lastSampleSyncCompletedAtLocal.set(date);
    }

    /**
     * Restores the default under whichever key the property holds now: the id last seen by the
     * getter or setter, or the bare key if neither has run.
     */
    public void restoreLastSampleSyncCompletedAtLocalDefaultValue(boolean removeOldSyncTime) {
        this.lastSampleSyncCompletedAtLocal.restoreDefaultValue();
    }

    public Observable<MeResponse> getUsersMeObservable() {
        return usersMeResponse.asObservable();
    }

    /**
     * Emits only the update event; subscribers to getUsersMeObservable receive nothing from this
     * overload.
     */
    public void onUserUpdated() {
        updateObservable.onNext(EVENT_USER_DATA_UPDATED);
    }

    /**
     * The update event is emitted before the response. Subscribers that do not switch threads
     * therefore handle the event before the MeResponse reaches the other stream.
     */
    public void onUserUpdated(MeResponse meResponse) {
        updateObservable.onNext(EVENT_USER_DATA_UPDATED);
        usersMeResponse.onNext(meResponse);
    }

    public void onUserLoggedIn() {
        updateObservable.onNext(EVENT_USER_LOGGED_IN);
    }

    public void onUserLoggedOut() {
        updateObservable.onNext(EVENT_USER_LOGGED_OUT);
    }

    public void onUserLoginExpired() {
        updateObservable.onNext(EVENT_USER_LOGIN_EXPIRED);
    }

    /**
     * Returns the EmptyStorage set in the constructor until setStorage replaces it.
     */
    @Override
    public Storage getStorage() {
        return storage;
    }

    /**
     * Properties get their storage from this provider, so until this is called they work against
     * EmptyStorage.
     */
    public void setStorage(Storage storage) {
        this.storage = storage;
    }

    /**
     * Copies a server UserData into the properties. Most fields are guarded by a null check, so an
     * absent value keeps what is stored; first and last name are copied without a check. Protected
     * in a final class, so only code in the same package can call it.
     */
    protected void setUserData(UserData resp) {
        // First Name ------------------------------------------------------------------------------
        firstName.set(resp.getFirstName(), true);

        // Last Name -------------------------------------------------------------------------------
        lastName.set(resp.getLastName(), true);

        // Height ----------------------------------------------------------------------------------
        if (resp.getHeight() != null) {
            height.set(resp.getHeight(), true);
        }

        // isDefaultHeight -------------------------------------------------------------------------
        if (resp.getIsDefaultHeight() != null) {
            // An absent isDefaultHeight is stored as false, whereas an absent
            // isDefaultActivityLevel below leaves the stored flag unchanged.
            isDefaultHeight.set(resp.getIsDefaultHeight());
        } else {
            isDefaultHeight.set(false);
        }

        // ActivityLevel ---------------------------------------------------------------------------
        if (resp.getActivityLevel() != null) {
            this.activityLevel.set(resp.getActivityLevel(), true);
        }
        if (resp.getIsDefaultActivityLevel() != null) {
            isDefaultActivityLevel.set(resp.getIsDefaultActivityLevel());
        }

        // Weight ----------------------------------------------------------------------------------
        if (resp.getWeight() != null) {
            weight.set(resp.getWeight(), true);
        }

        // isDefaultWeight -------------------------------------------------------------------------
        if (resp.getIsDefaultWeight() != null) {
            isDefaultWeight.set(resp.getIsDefaultWeight());
        } else {
            isDefaultWeight.set(false);
        }

        //CreatedAt--------------------------------------------------------------------------------
        if (resp.getCreatedAt() != null) {
            // Stores the Date as epoch milliseconds.
            createdAt.set(resp.getCreatedAt().getTime());
        }

        // Avatar Url ------------------------------------------------------------------------------
        if (resp.getAvatarUrl() != null) {
            // Google profile photo URLs are not taken over
            if (!resp.getAvatarUrl().startsWith("https://plus.google.com/s2/photos/profile/")) {
                // Rewrites both "original.avatar?" and "big.avatar?" to "big.avatar.?". The output
                // contains no "big.avatar?", so the second replace does not rewrite it again:
                // ".../original.avatar?v=3" becomes ".../big.avatar.?v=3".
                String newAvatarUrl = resp.getAvatarUrl().replace("original.avatar?", "big.avatar.?").replace("big.avatar?", "big.avatar.?");
                // Set only when the URL differs, so an unchanged URL is not written again with the
                // flag.
                if (!newAvatarUrl.equals(this.avatarUrl.get())) {
                    this.avatarUrl.set(newAvatarUrl, true);
                }
            }
        }

        // Distance unit system --------------------------------------------------------------------
        if (resp.getUnit() != null) {
            byte distanceUnit = resp.getUnit();
            // Server unit 0 becomes local 1, which isMetric reads as metric, and every other byte
            // becomes 2; e.g. a server value of 1 is stored as 2.
            this.unitSystemDistance.set(distanceUnit == 0 ? 1 : 2, true);
        }

        // Weight unit system ----------------------------------------------------------------------
        if (resp.getWeightUnit() != null) {
            int weightUnit = resp.getWeightUnit();
            // Server weight unit 2 becomes local 1, and other values pass through unchanged; e.g.
            // 0 stays 0, which isKilogram reads as kilogram.
            this.unitSystemWeight.set(weightUnit == 2 ? 1 : weightUnit, true);
        }

        // Temperature unit system -----------------------------------------------------------------
        if (resp.getTemperatureUnit() != null) {
            // Stored exactly as the server sends it, using the one-argument set.
            this.unitSystemTemperature.set(resp.getTemperatureUnit());
        }

        // Gender ----------------------------------------------------------------------------------
        if (resp.getGender() != null) {
            // Lower-cased before storing, so the default "m" and server values compare alike.
            gender.set(resp.getGender().toLowerCase(), true);
        }

        // Membership status and subscription information ------------------------------------------
        if (resp.getMembershipStatus() != null) {
            membershipStatus.set(resp.getMembershipStatus(), true);
        }

        // -1 stands for no paid subscription seen. It is written to goldSince even when no
        // subscription qualifies, which matches goldSince's default.
        long paidContractSince = -1;

        if (resp.getSubscriptions() != null) {

            for (SubscriptionData s : resp.getSubscriptions()) {
                // Keeps the earliest paid-contract start among paid subscriptions, and the == -1
                // test lets the first candidate win; e.g. starts of 500 and 300 give 300.
                if (s.getStatus() != null && s.getStatus().equals("paid") && s.getPaidContractSince() != null) {
                    if (s.getPaidContractSince() < paidContractSince || paidContractSince == -1) {
                        paidContractSince = s.getPaidContractSince();
                    }
                }

                // Built fresh for each subscription: "gold" plus "." and the status for paid,
                // trial, gift or activated, plain "gold" for other statuses, and empty for
                // inactive or non-gold plans; e.g. an active gold trial gives "gold.trial".
                String membershipStatusWithFlavor = new String();

                if (s.getActive()) {
                    if (s.getPlanName().equals("gold")) {
                        membershipStatusWithFlavor += s.getPlanName();

                        if (s.getStatus().equals("paid")) {
                            membershipStatusWithFlavor += "." + s.getStatus();
                        } else if (s.getStatus().equals("trial")) {
                            membershipStatusWithFlavor += "." + s.getStatus();
                        } else if (s.getStatus().equals("gift")) {
                            membershipStatusWithFlavor += "." + s.getStatus();
                        } else if (s.getStatus().equals("activated")) {
                            membershipStatusWithFlavor += "." + s.getStatus();
                        }
                    }

                    if (s.getPaymentProvider() != null) {
                        // Only active subscriptions that carry a provider update paymentProvider;
                        // nothing here clears it.
                        this.paymentProvider.set(s.getPaymentProvider(), true);
                    }
                }

                // Written once per subscription in list order, so the last entry's value remains
                // and replaces the plain status set above it; an inactive last entry leaves an
                // empty string.
                membershipStatus.set(membershipStatusWithFlavor, true);
            }

            this.goldSince.set(paidContractSince, true);
        }

        // Country code ----------------------------------------------------------------------------
        if (resp.getCountryCode() != null) {
            countryCode.set(resp.getCountryCode(), true);
        }

        // Birthday --------------------------------------------------------------------------------
        if (resp.getBirthday() != null) {
            // setBirthday also sets hasBirthday, so when no birthday is sent both stay as they
            // were.
            setBirthday(resp.getBirthday());
        }

        // accepted agb ----------------------------------------------------------------------------
        if (resp.getAgbAccepted() != null) {
            agbAccepted.set(resp.getAgbAccepted());
        }

        // activity level --------------------------------------------------------------------------
        if (resp.getActivityLevel() != null) {
            activityLevel.set(resp.getActivityLevel());
        }

        // Libra connection ------------------------------------------------------------------------
        setLibraIfAvailable(resp.getSportDevices());

        //docomo connection ------------------------------------------------------------
        if (resp.getDocomoUserId() != null && resp.getDocomoUserId().length() > 0) {
            // A non-empty docomo id marks the connection, and the contract status becomes 0 when
            // none is sent. With no id, the status returns to -1 and the flag to false, but
            // docomoId itself is not cleared.
            isDocomoConnected.set(true);
            this.docomoId.set(resp.getDocomoUserId());
            if (resp.getDocomoContractStatus() != null) {
                docomoContractStatus.set(resp.getDocomoContractStatus());
            } else {
                docomoContractStatus.set(0);
            }
        } else {
            docomoContractStatus.restoreDefaultValue();
            isDocomoConnected.restoreDefaultValue();
        }

        // email information ----------------------------------------------------------------------
        if (resp.getEmail() != null) {
            email.set(resp.getEmail(), true);
        }

        // uidt information -----------------------------------------------------------------------
        if (resp.getUidt() != null) {
            uidt.set(resp.getUidt(), true);
        }

        // bodyfat --------------------------------------------------------------------------------
        if (resp.getFatRatio() != null && resp.getFatRatio() > 0) {
            // Only positive ratios are stored, so 0 or a negative value keeps the current body
            // fat, whose default is -1.
            bodyFat.set(resp.getFatRatio());
        }
    }

    /**
     * Given a list containing libra connection information, this method sets the libra information.
     * <p/>
     * If there are multiple libras connected to one account, this method will take the most recently updated libra.
     *
     * @param connections a list containing libra connection information
     */
    private void setLibraIfAvailable(List<UserSportDevice> connections) {
        if (connections != null && !connections.isEmpty()) {
            UserSportDevice newestLibra = null;

            // Keeps the LIBRA-family entry with the largest getUpdatedAt; on a tie the earlier
            // entry stays because the comparison is strict. Null entries and entries without a
            // family are skipped.
            for (UserSportDevice connection : connections) {
                if (connection != null && connection.getFamily() != null) {
                    UserConstants.SportDeviceFamily family = UserConstants.SportDeviceFamily.parse(connection.getFamily());

                    if (family == UserConstants.SportDeviceFamily.LIBRA) {
                        if (newestLibra == null) {
                            newestLibra = connection;
                        } else if (newestLibra.getUpdatedAt() < connection.getUpdatedAt()) {
                            newestLibra = connection;
                        }
                    }
                }
            }

            if (newestLibra != null) {
                //set libra unless it is scheduled for removal
                if (newestLibra.getUdid() == null || !newestLibra.getUdid().equals(scheduledLibraDeviceIdToRemove.get())) {
                    // A device with a null udid is accepted; a device whose udid matches the
                    // scheduled removal id is neither set nor reset.
                    libraSettings.set(newestLibra);
                }
            } else {
                // A list that holds no Libra is handled the same way as a null or empty list: both
                // go through resetLibraSettings.
                resetLibraSettings();
            }

        } else {
            resetLibraSettings();
        }
    }

    private void resetLibraSettings() {
        // Resets only when a Libra is present and its syncedWithWebservice flag is true; a Libra
        // whose flag is false is kept when the server reports none.
        if (libraSettings.isLibraAvailable() && libraSettings.syncedWithWebservice.get()) {
            //disconnect libra
            libraSettings.reset();
        }
    }
}
