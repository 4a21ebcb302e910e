/*
 * Holds the user's profile, account, linked-service and sync state as typed ConfigEntry fields,
 * each with a storage key and a default, shared through one lazily created instance. Every entry
 * gets this object as its provider, and getStorage hands out the editor field, so the editor
 * decides where reads and removals land. Profile entries carry dirty flags that isDirty reports;
 * clearDirtyFlags and clearAll reset those flags. clearAll also removes a fixed set of stored keys
 * and tears down the shared content-observer manager. updateLibraDevice copies the newest
 * LIBRA-family device from a server list into the separate LibraSettings, unless a device is
 * already stored there; when the list holds no such device, it may reset a previously copied one.
 */
package app.core;

import com.dradatro.android.common.sharing.provider.Facebook;

import rx.subjects.PublishSubject;
import rx.subjects.Subject;
import rx.subjects.SerializedSubject;

import android.content.Context;

import at.dradatro.server.comm.resources.data.user.MeResponse;
import at.dradatro.server.comm.resources.data.user.v2.UserSportDevice;

import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

public final class SessionPreferences implements StorageProvider {
    /**
     * Volatile so that the unlocked first null check in getInstance never sees a partly
     * constructed object from another thread.
     */
    private static volatile SessionPreferences instance;
    /**
     * Holds the stored device fields (deviceId, model, manufacturer, versions,
     * syncedWithWebservice). It is built with this object and used by updateLibraDevice,
     * clearDeviceInfoIfEmpty and clearAll.
     */
    private final LibraSettings deviceSettings;
    
    /**
     * -1 stands for no user: isLoggedIn and isLoggedInWithAccount both return false while it
     * holds, whatever loginType is.
     */
    public ConfigEntry<Long> userId;
    @Deprecated
    public ConfigEntry<String> webServiceAccessToken;
    public ConfigEntry<Long> userLoginDate;
    public ConfigEntry<String> email;
    /** Facebook account linked to this user (FacebookFriendsLoader.isFacebookEnabled). */
    public boolean facebookLinked;
    public ConfigEntry<Boolean> facebookLinkedProperty;
    /**
     * Login code checked by isLoggedIn: 1, 2 and 5 directly, and 3 or 6 through isPartnerLogin.
     * Any other value, such as 4, counts as not logged in.
     */
    public ConfigEntry<Integer> loginType;
    public ConfigEntry<String> firstName;
    public ConfigEntry<String> lastName;
    public ConfigEntry<Float> height;
    public ConfigEntry<Float> weight;
    public ConfigEntry<String> gender;
    public ConfigEntry<String> membershipStatus;
    public ConfigEntry<String> paymentProvider;
    public ConfigEntry<Long> goldSince;
    public ConfigEntry<String> uidt;
    /**
     * Defaults to the calendar taken when this object is built. That is not before the
     * thirteen-year threshold, so isBirthdateOver13 is false until another value is stored.
     * hasBirthday is the flag setBirthdate turns on.
     */
    public ConfigEntry<Calendar> birthdate;
    public ConfigEntry<String> countryCode;
    public ConfigEntry<String> avatarUrl;
    public ConfigEntry<Long> avatarUpdatedAt;
    public ConfigEntry<Long> gamificationLastUpdatedAt;
    public ConfigEntry<Boolean> myFitnessPalConnected;
    public ConfigEntry<Boolean> docomoConnected;
    public ConfigEntry<String> docomoId;
    public ConfigEntry<String> docomoEmail;
    public ConfigEntry<Integer> docomoContractStatus;
    public ConfigEntry<Boolean> googleFitConnected;
    public ConfigEntry<Long> googleFitSyncStart;
    public ConfigEntry<Boolean> googleDradatroConnected;
    public ConfigEntry<Long> heartrateLastUpdatedAt;
    public ConfigEntry<Long> lastV2SessionSyncAt;
    public ConfigEntry<Long> lastV2SessionSyncAtLocalTime;
    public ConfigEntry<Long> lastV3SessionSyncUntil;
    public ConfigEntry<Long> lastV3SessionSyncAtLocalTime;
    public ConfigEntry<Boolean> isDefaultWeight;
    public ConfigEntry<Boolean> isDefaultHeight;
    public ConfigEntry<Boolean> isDefaultActivityLevel;
    public ConfigEntry<Boolean> agbAccepted;
    public ConfigEntry<Boolean> hasBirthday;
    public ConfigEntry<Integer> unitSystem;
    public ConfigEntry<Integer> unitSystemTemperature;
    public ConfigEntry<Integer> unitSystemWeight;
    public ConfigEntry<Long> createdAt;
    public ConfigEntry<Float> bodyFatPercentage;
    /**
     * Device ids waiting for removal. updateLibraDevice skips a server device whose raw udid
     * equals scheduledLibraDeviceIdToRemove.
     */
    public ConfigEntry<String> scheduledOrbitDeviceIdToRemove;
    public ConfigEntry<String> scheduledLibraDeviceIdToRemove;
    public ConfigEntry<Integer> activityLevel;
    public ConfigEntry<Boolean> isJawboneConnected;
    public ConfigEntry<Boolean> isGarminConnected;
    public ConfigEntry<String> privacySettingId;
    public ConfigEntry<Boolean> isLeaderboardCoreVisible;
    public ConfigEntry<Boolean> isLeaderboardMeVisible;
    public ConfigEntry<Boolean> premiumUnlockWelcomeDialogShown;
    public ConfigEntry<Boolean> isGoldUser;
    public ConfigEntry<Long> premiumValidFrom;
    public ConfigEntry<Long> premiumValidTo;
    public ConfigEntry<Boolean> isEmailConfirmed;
    public ConfigEntry<Boolean> isExpertModeChinese;
    public ConfigEntry<Long> lastSampleSyncCompletedAtLocal;
    /**
     * A stored flag of its own: isLoggedIn derives its answer from userId and loginType and never
     * reads this entry.
     */
    public ConfigEntry<Boolean> loggedIn;
    public ConfigEntry<Boolean> ssoLoginDone;
    /**
     * Stored under the key smartLockEnabled, not termsAccepted, and defaults to true.
     */
    public ConfigEntry<Boolean> termsAccepted;
    public ConfigEntry<Boolean> skipLoginPref;
    public boolean skipLogin;
    public ConfigEntry<String> providerName;
    /**
     * Publish subjects keep no value: a subscriber receives only what is emitted after it
     * subscribes, nothing from before.
     */
    public final Subject<Integer, Integer> intCache;
    public final Subject<MeResponse, MeResponse> meResponseCache;

    /**
     * Public and reassignable. getStorage returns whatever this field holds at call time, so
     * swapping it redirects every later storage access made through this provider.
     */
    public Storage editor;

    public boolean needsSync;

    /**
     * Double-checked locking: the lock is taken only while no instance exists. The second check
     * stops two threads that both passed the first check from each building an instance.
     */
    public static SessionPreferences getInstance() {
        if (instance == null) {
            synchronized (SessionPreferences.class) {
                if (instance == null) {
                    instance = new SessionPreferences();
                }
            }
        }
        return instance;
    }

    private SessionPreferences() {
        this.deviceSettings = new LibraSettings(this);
        // Each entry gets a type token, its storage key, a default and this object as provider.
        // Keys mix naming styles ("EMail", "MY_FITNESS_PAL_CONNECTED") and must be kept exactly as
        // written, because a changed key points the entry at a different stored property.
        this.userId = new ConfigEntry<>(Long.class, "userId", -1L, this);
        this.webServiceAccessToken = new ConfigEntry<>(String.class, "WebServiceAccessToken", "", this);
        this.userLoginDate = new ConfigEntry<>(Long.class, "userLoginDate", -1L, this);
        this.email = new ConfigEntry<>(String.class, "EMail", "", this);
        this.facebookLinkedProperty = new ConfigEntry<>(Boolean.class, "facebookLinked", false, this);
        // 1 is an e-mail login; 2, 3, 5 and 6 are the Facebook, Google and Docomo logins.
        this.loginType = new ConfigEntry<>(Integer.class, "LoginType", 1, this);
        this.firstName = new ConfigEntry<>(String.class, "FirstName", "", this);
        this.lastName = new ConfigEntry<>(String.class, "LastName", "", this);
        // Height defaults to 1.8 and weight to 75.0; isDefaultHeight and isDefaultWeight start as
        // true alongside them.
        this.height = new ConfigEntry<>(Float.class, "Height", 1.8f, this);
        this.weight = new ConfigEntry<>(Float.class, "Weight", 75.0f, this);
        this.gender = new ConfigEntry<>(String.class, "Gender", "m", this);
        this.membershipStatus = new ConfigEntry<>(String.class, "membershipStatus", "basic", this);
        this.paymentProvider = new ConfigEntry<>(String.class, "paymentProvider", "", this);
        this.goldSince = new ConfigEntry<>(Long.class, "goldSince", -1L, this);
        this.uidt = new ConfigEntry<>(String.class, "uidt", "", this);
        // Calendar.getInstance() here is the current time at construction, in the default zone,
        // not an empty date.
        this.birthdate = new ConfigEntry<>(Calendar.class, "Birthdate", Calendar.getInstance(), this);
        this.countryCode = new ConfigEntry<>(String.class, "CountryCode", "AT", this);
        this.avatarUrl = new ConfigEntry<>(String.class, "AvatarUrl", "", this);
        this.avatarUpdatedAt = new ConfigEntry<>(Long.class, "AvatarUpdatedAt", 0L, this);
        this.gamificationLastUpdatedAt = new ConfigEntry<>(Long.class, "GamificationLastUpdatedAt", 0L, this);
        this.myFitnessPalConnected = new ConfigEntry<>(Boolean.class, "MY_FITNESS_PAL_CONNECTED", Boolean.FALSE, this);
        this.docomoConnected = new ConfigEntry<>(Boolean.class, "docomoConnected", Boolean.FALSE, this);
        this.docomoId = new ConfigEntry<>(String.class, "docomoId", "", this);
        this.docomoEmail = new ConfigEntry<>(String.class, "docomoEmail", "", this);
        this.docomoContractStatus = new ConfigEntry<>(Integer.class, "docomoContractStatus", -1, this);
        this.googleFitConnected = new ConfigEntry<>(Boolean.class, "GOOGLE_FIT_CONNECTED", Boolean.FALSE, this);
        // Defaults to Long.MAX_VALUE, so any real timestamp compared against the default is
        // smaller.
        this.googleFitSyncStart = new ConfigEntry<>(Long.class, "googleFitSyncStart", Long.MAX_VALUE, this);
        this.googleDradatroConnected = new ConfigEntry<>(Boolean.class, "GOOGLE_DRADATRO_CONNECTED", Boolean.FALSE, this);
        this.heartrateLastUpdatedAt = new ConfigEntry<>(Long.class, "heartrateLastUpdatedAt", 0L, this);
        // The four session sync markers and lastSampleSyncCompletedAtLocal default to 1, not 0.
        this.lastV2SessionSyncAt = new ConfigEntry<>(Long.class, "lastV2SessionSyncAt", 1L, this);
        this.lastV2SessionSyncAtLocalTime = new ConfigEntry<>(Long.class, "lastV2SessionSyncAtLocalTime", 1L, this);
        this.lastV3SessionSyncUntil = new ConfigEntry<>(Long.class, "lastV3SessionSyncUntil", 1L, this);
        this.lastV3SessionSyncAtLocalTime = new ConfigEntry<>(Long.class, "lastV3SessionSyncAtLocalTime", 1L, this);
        this.isDefaultWeight = new ConfigEntry<>(Boolean.class, "isDefaultWeight", Boolean.TRUE, this);
        this.isDefaultHeight = new ConfigEntry<>(Boolean.class, "isDefaultHeight", Boolean.TRUE, this);
        this.isDefaultActivityLevel = new ConfigEntry<>(Boolean.class, "isDefaultActivityLevel", Boolean.FALSE, this);
        this.agbAccepted = new ConfigEntry<>(Boolean.class, "agbAccepted", Boolean.FALSE, this);
        this.hasBirthday = new ConfigEntry<>(Boolean.class, "hasBirthday", Boolean.FALSE, this);
        this.unitSystem = new ConfigEntry<>(Integer.class, "UnitSystem", 1, this);
        this.unitSystemTemperature = new ConfigEntry<>(Integer.class, "UnitSystemTemperature", 0, this);
        this.unitSystemWeight = new ConfigEntry<>(Integer.class, "UnitSystemWeight", 0, this);
        this.createdAt = new ConfigEntry<>(Long.class, "createdAt", -1L, this);
        // Body fat defaults to -1.0. clearAll leaves this entry's stored value in place, though it
        // does reset its dirty flag.
        this.bodyFatPercentage = new ConfigEntry<>(Float.class, "BodyFatPercentage", -1.0f, this);
        this.scheduledOrbitDeviceIdToRemove = new ConfigEntry<>(String.class, "scheduledOrbitDeviceIdToRemove", "", this);
        this.scheduledLibraDeviceIdToRemove = new ConfigEntry<>(String.class, "scheduledLibraDeviceIdToRemove", "", this);
        this.activityLevel = new ConfigEntry<>(Integer.class, "ActivityLevel", 4, this);
        this.isJawboneConnected = new ConfigEntry<>(Boolean.class, "isJawboneConnected", Boolean.FALSE, this);
        this.isGarminConnected = new ConfigEntry<>(Boolean.class, "isGarminConnected", Boolean.FALSE, this);
        this.privacySettingId = new ConfigEntry<>(String.class, "privacySettingId", "", this);
        this.isLeaderboardCoreVisible = new ConfigEntry<>(Boolean.class, "isLeaderboardCoreVisible", Boolean.TRUE, this);
        this.isLeaderboardMeVisible = new ConfigEntry<>(Boolean.class, "isLeaderboardMeVisible", Boolean.TRUE, this);
        this.premiumUnlockWelcomeDialogShown = new ConfigEntry<>(Boolean.class, "premiumUnlockWelcomeDialogShown", Boolean.TRUE, this);
        // A stored flag of its own: clearAll removes membershipStatus, goldSince and the premium
        // dates but not this entry.
        this.isGoldUser = new ConfigEntry<>(Boolean.class, "IsGoldUser", Boolean.FALSE, this);
        this.premiumValidFrom = new ConfigEntry<>(Long.class, "premiumValidFrom", 0L, this);
        this.premiumValidTo = new ConfigEntry<>(Long.class, "premiumValidTo", 0L, this);
        this.isEmailConfirmed = new ConfigEntry<>(Boolean.class, "isEmailConfirmed", Boolean.FALSE, this);
        this.isExpertModeChinese = new ConfigEntry<>(Boolean.class, "isExpertModeChinese", Boolean.FALSE, this);
        this.lastSampleSyncCompletedAtLocal = new ConfigEntry<>(Long.class, "lastSampleSyncCompletedAtLocal", 1L, this);
        this.loggedIn = new ConfigEntry<>(Boolean.class, "loggedIn", Boolean.FALSE, this);
        this.ssoLoginDone = new ConfigEntry<>(Boolean.class, "ssoLoginDone", Boolean.FALSE, this);
        this.termsAccepted = new ConfigEntry<>(Boolean.class, "smartLockEnabled", Boolean.TRUE, this);
        this.skipLoginPref = new ConfigEntry<>(Boolean.class, "skipLogin", Boolean.FALSE, this);
        this.providerName = new ConfigEntry<>(String.class, "providerName", "", this);
        // The storage that the entries built above with this object reach through getStorage.
        this.editor = new NoOpStorage();

        // Both caches are serialized subjects, so any thread may emit into them.
        this.intCache = PublishSubject.<Integer>create().toSerialized();
        this.meResponseCache = PublishSubject.<MeResponse>create().toSerialized();
    }

    /**
     * Copies one server-listed device into deviceSettings. Among LIBRA-family entries it keeps the
     * one with the largest updatedAt, then writes its formatted udid, name, vendor and versions.
     * It skips the write when that device is scheduled for removal or when a deviceId is already
     * stored locally. With no LIBRA device at all, clearDeviceInfoIfEmpty may reset what was
     * copied earlier.
     */
    final void updateLibraDevice(List<UserSportDevice> devices) {
        // A null or empty list is handled as the server having no device.
        if (devices == null || devices.isEmpty()) {
            clearDeviceInfoIfEmpty();
            return;
        }

        UserSportDevice defaultDevice = null;
        for (UserSportDevice userSportDevice : devices) {
            // Null entries and entries without a family are skipped before the family lookup.
            if (userSportDevice != null && userSportDevice.getFamily() != null && SportDeviceDefs.DeviceFamily.fromName(userSportDevice.getFamily()) == SportDeviceDefs.DeviceFamily.LIBRA) {
                if (defaultDevice == null) {
                    defaultDevice = userSportDevice;
                } else {
                    // Strict comparison: when updatedAt values are equal, the earlier entry in the
                    // list is kept. For example, devices with 5, 9, 9 pick the first 9.
                    if (defaultDevice.getUpdatedAt() < userSportDevice.getUpdatedAt()) {
                        defaultDevice = userSportDevice;
                    }
                }
            }
        }

        // Devices were listed but none was of the LIBRA family, so this is handled like an empty
        // list.
        if (defaultDevice == null) {
            clearDeviceInfoIfEmpty();
            return;
        }

        // a device scheduled for removal is not stored locally again
        if(defaultDevice.getUdid() != null && defaultDevice.getUdid().equals(scheduledLibraDeviceIdToRemove.get())) {
            return;
        }

        LibraSettings libraSettings = this.deviceSettings;

        UserSportDevice library = defaultDevice;

        if (library != null) {
            CharSequence charSequence = libraSettings.deviceId.get();
            // A non-empty stored deviceId ends the method here. A device already stored locally is
            // never replaced, even by a newer server entry; only clearDeviceInfoIfEmpty or
            // clearAll empty it.
            if (!(charSequence == null || charSequence.length() == 0)) {
                return;
            }

            // The udid is grouped in character pairs without checking its length or content.
            String macId = library.getUdid();
            if (macId != null) {
                // insert a colon after every two characters
                StringBuilder builder = new StringBuilder();
                // Trace for "A1B2C3": i=2 and i=4 pass the check, giving "A1:B2:C3". An odd length
                // such as "ABC" gives "AB:C".
                for (int i = 0; i < macId.length(); i++) {
                    if (i > 0 && i % 2 == 0) {
                        builder.append(":");
                    }

                    builder.append(macId.charAt(i));
                }
                macId = builder.toString();
            }
            // A null udid is stored as it is, leaving deviceId null.
            libraSettings.deviceId.setValue(macId);
            // Marks the device as copied from the server, which is what lets
            // clearDeviceInfoIfEmpty reset it later.
            libraSettings.syncedWithWebservice.setValue(true);
            // The name and vendor are copied as given, null included.
            libraSettings.model.setValue(library.getName());
            libraSettings.manufacturer.setValue(library.getVendor());

            // The version string is split on commas; a null version yields no parts.
            String[] fullVersion = library.getVersion() != null
                    ? library.getVersion().split(",") : new String[0];
            // Fewer than three parts leaves the hardware, software and firmware versions as they
            // were.
            if (fullVersion.length >= 3) {
                // extractValue is given all the parts and a prefix. A null result leaves that
                // version field untouched.
                String hwVersion = LibraSettings.extractValue(fullVersion, "HW:");
                if (hwVersion != null) {
                    libraSettings.hardwareVersion.setValue(hwVersion);
                }

                String swVersion = LibraSettings.extractValue(fullVersion, "SW:");
                if (swVersion != null) {
                    libraSettings.softwareVersion.setValue(swVersion);
                }

                String firmwareVersion = LibraSettings.extractValue(fullVersion, "FW:");
                if (firmwareVersion != null) {
                    libraSettings.firmwareVersion.setValue(firmwareVersion);
                }
            }
        }
    }

    /**
     * Removes the stored token key, then drops the in-memory value. Clearing dirty keeps the
     * removal from counting as a pending change. Only this entry is touched; hasLocalAccount reads
     * TokenStore, not this entry.
     */
    public final void clearWebServiceAccessToken() {
        ConfigEntry<String> webServiceAccessTokenEntry = this.webServiceAccessToken;
        webServiceAccessTokenEntry.storageProvider.getStorage().removeProperty(webServiceAccessTokenEntry.key);

        webServiceAccessTokenEntry.value = null;
        webServiceAccessTokenEntry.dirty = false;
    }

    /**
     * Every entry writes through to storage when it is set, so nothing is left to write here.
     */
    public final void save() {
    }

    /**
     * A user is logged in: a stored user id and any of the account login types (1, 2, 3, 5, 6).
     */
    public final boolean isLoggedIn() {
        // For example, userId 42 with loginType 3 returns true. userId 42 with loginType 4 returns
        // false, and so does userId -1 with any type.
        return this.userId.get() != -1 && (this.loginType.get().equals(1) || this.loginType.get().equals(2) || isPartnerLogin() || this.loginType.get().equals(5));
    }
    public final boolean isPartnerLogin() {
        // Partner logins are codes 3 and 6; both isLoggedIn and isLoggedInWithAccount accept them.
        return this.loginType.get().equals(3) || this.loginType.get().equals(6);
    }
    public static boolean isSessionValid(Context context) {
        // Reads only the sharing provider's session for this context; no stored entry of this
        // class is consulted.
        return Facebook.get(context).hasValidSession();
    }
    public static boolean hasLocalAccount(Context context) // Checks whether an access token is stored
    {
        // Depends only on TokenStore; userId and loginType play no part.
        return TokenStore.getInstance(context).getAccessToken() != null;
    }
    public final boolean isLoggedInWithAccount() { // Checks if any login which needs an account is enabled
        // isLoggedIn already accepts codes 2, 5, 3 and 6, so the extra terms add no case: the
        // result equals isLoggedIn() for every stored value.
        return this.userId.get() != -1 && (isLoggedIn() || this.loginType.get().equals(2) || isPartnerLogin() || this.loginType.get().equals(5));
    }

    /**
     * Reports pending changes only for the fields listed. A new field that must count as a pending
     * change has to be added here. The three isDefault flags are checked here and are reset by
     * clearDirtyFlags.
     */
    public final boolean isDirty() {
        // Dirty flags of entries outside this list, such as email, userId, loginType and the sync
        // times, never make this true.
        return this.firstName.dirty
                || this.lastName.dirty
                || this.height.dirty
                || this.weight.dirty
                || this.gender.dirty
                || this.membershipStatus.dirty
                || this.goldSince.dirty
                || this.premiumValidFrom.dirty
                || this.premiumValidTo.dirty
                || this.birthdate.dirty
                || this.countryCode.dirty
                || this.avatarUrl.dirty
                || this.unitSystem.dirty
                || this.unitSystemTemperature.dirty
                || this.unitSystemWeight.dirty
                || this.bodyFatPercentage.dirty
                || this.isDefaultHeight.dirty
                || this.isDefaultWeight.dirty
                || this.isDefaultActivityLevel.dirty
                || this.agbAccepted.dirty
                || this.activityLevel.dirty;
    }

    /**
     * Resets every flag isDirty reads, so isDirty is false right afterwards. It also resets five
     * flags isDirty never reads: gamificationLastUpdatedAt, heartrateLastUpdatedAt,
     * lastV2SessionSyncAt, hasBirthday and scheduledOrbitDeviceIdToRemove. All other entries keep
     * their flags.
     */
    public final void clearDirtyFlags() {
        this.firstName.dirty = false;
        this.lastName.dirty = false;
        this.height.dirty = false;
        this.weight.dirty = false;
        this.gender.dirty = false;
        this.membershipStatus.dirty = false;
        this.goldSince.dirty = false;
        this.premiumValidFrom.dirty = false;
        this.premiumValidTo.dirty = false;
        this.birthdate.dirty = false;
        this.countryCode.dirty = false;
        this.avatarUrl.dirty = false;
        this.gamificationLastUpdatedAt.dirty = false;
        this.heartrateLastUpdatedAt.dirty = false;
        this.lastV2SessionSyncAt.dirty = false;
        this.hasBirthday.dirty = false;
        this.unitSystem.dirty = false;
        this.unitSystemTemperature.dirty = false;
        this.unitSystemWeight.dirty = false;
        this.scheduledOrbitDeviceIdToRemove.dirty = false;
        this.activityLevel.dirty = false;
        this.bodyFatPercentage.dirty = false;
        this.agbAccepted.dirty = false;
        this.isDefaultWeight.dirty = false;
        this.isDefaultHeight.dirty = false;
        this.isDefaultActivityLevel.dirty = false;
    }

    /**
     * Removes the user's stored account and profile keys: each listed entry has its key removed,
     * its cached value set to null and its dirty flag cleared, and then the content-observer
     * manager is torn down. Unlisted entries keep their stored values, for example
     * webServiceAccessToken, loggedIn, providerName, bodyFatPercentage and
     * scheduledLibraDeviceIdToRemove. Of deviceSettings, only deviceId is removed.
     */
    public final void clearAll() {
        ConfigEntry<Integer> loginTypeEntry = this.loginType;
        // Each block takes the same three steps: remove the key from the provider's storage, null
        // the in-memory value, clear dirty. Afterwards neither the storage, the cached value nor
        // the flag holds the old state.
        loginTypeEntry.storageProvider.getStorage().removeProperty(loginTypeEntry.key);

        loginTypeEntry.value = null;
        loginTypeEntry.dirty = false;

        ConfigEntry<Long> userLoginDateEntry = this.userLoginDate;
        userLoginDateEntry.storageProvider.getStorage().removeProperty(userLoginDateEntry.key);

        userLoginDateEntry.value = null;
        userLoginDateEntry.dirty = false;

        ConfigEntry<Long> userIdEntry = this.userId;
        userIdEntry.storageProvider.getStorage().removeProperty(userIdEntry.key);

        userIdEntry.value = null;
        userIdEntry.dirty = false;

        ConfigEntry<String> uidtEntry = this.uidt;
        uidtEntry.storageProvider.getStorage().removeProperty(uidtEntry.key);

        uidtEntry.value = null;
        uidtEntry.dirty = false;

        ConfigEntry<String> emailEntry = this.email;
        emailEntry.storageProvider.getStorage().removeProperty(emailEntry.key);

        emailEntry.value = null;
        emailEntry.dirty = false;

        ConfigEntry<Boolean> agbAcceptedEntry = this.agbAccepted;
        agbAcceptedEntry.storageProvider.getStorage().removeProperty(agbAcceptedEntry.key);

        agbAcceptedEntry.value = null;
        agbAcceptedEntry.dirty = false;

        ConfigEntry<Boolean> docomoConnectedEntry = this.docomoConnected;
        docomoConnectedEntry.storageProvider.getStorage().removeProperty(docomoConnectedEntry.key);

        docomoConnectedEntry.value = null;
        docomoConnectedEntry.dirty = false;

        ConfigEntry<Integer> docomoContractStatusEntry = this.docomoContractStatus;
        docomoContractStatusEntry.storageProvider.getStorage().removeProperty(docomoContractStatusEntry.key);

        docomoContractStatusEntry.value = null;
        docomoContractStatusEntry.dirty = false;

        ConfigEntry<Long> goldSinceEntry = this.goldSince;
        goldSinceEntry.storageProvider.getStorage().removeProperty(goldSinceEntry.key);

        goldSinceEntry.value = null;
        goldSinceEntry.dirty = false;

        ConfigEntry<Long> premiumValidFromEntry = this.premiumValidFrom;
        premiumValidFromEntry.storageProvider.getStorage().removeProperty(premiumValidFromEntry.key);

        premiumValidFromEntry.value = null;
        premiumValidFromEntry.dirty = false;

        ConfigEntry<Long> premiumValidToEntry = this.premiumValidTo;
        premiumValidToEntry.storageProvider.getStorage().removeProperty(premiumValidToEntry.key);

        premiumValidToEntry.value = null;
        premiumValidToEntry.dirty = false;

        ConfigEntry<String> membershipEntry = this.membershipStatus;
        membershipEntry.storageProvider.getStorage().removeProperty(membershipEntry.key);

        membershipEntry.value = null;
        membershipEntry.dirty = false;

        ConfigEntry<Boolean> myFitnessPalConnectedEntry = this.myFitnessPalConnected;
        myFitnessPalConnectedEntry.storageProvider.getStorage().removeProperty(myFitnessPalConnectedEntry.key);

        myFitnessPalConnectedEntry.value = null;
        myFitnessPalConnectedEntry.dirty = false;

        ConfigEntry<Boolean> googleFitConnectedEntry = this.googleFitConnected;
        googleFitConnectedEntry.storageProvider.getStorage().removeProperty(googleFitConnectedEntry.key);

        googleFitConnectedEntry.value = null;
        googleFitConnectedEntry.dirty = false;

        ConfigEntry<String> avatarUrlEntry = this.avatarUrl;
        avatarUrlEntry.storageProvider.getStorage().removeProperty(avatarUrlEntry.key);

        avatarUrlEntry.value = null;
        avatarUrlEntry.dirty = false;

        ConfigEntry<Calendar> birthdateEntry = this.birthdate;
        birthdateEntry.storageProvider.getStorage().removeProperty(birthdateEntry.key);

        birthdateEntry.value = null;
        birthdateEntry.dirty = false;

        ConfigEntry<String> countryCodeEntry = this.countryCode;
        countryCodeEntry.storageProvider.getStorage().removeProperty(countryCodeEntry.key);

        countryCodeEntry.value = null;
        countryCodeEntry.dirty = false;

        ConfigEntry<String> firstNameEntry = this.firstName;
        firstNameEntry.storageProvider.getStorage().removeProperty(firstNameEntry.key);

        firstNameEntry.value = null;
        firstNameEntry.dirty = false;

        // Only the device id is removed from deviceSettings. With it empty, the next
        // updateLibraDevice call fills it again from the server list.
        ConfigEntry<String> libraDeviceIdEntry = this.deviceSettings.deviceId;
        libraDeviceIdEntry.storageProvider.getStorage().removeProperty(libraDeviceIdEntry.key);

        libraDeviceIdEntry.value = null;
        libraDeviceIdEntry.dirty = false;

        ConfigEntry<Long> createdAtEntry = this.createdAt;
        createdAtEntry.storageProvider.getStorage().removeProperty(createdAtEntry.key);

        createdAtEntry.value = null;
        createdAtEntry.dirty = false;

        ConfigEntry<String> genderEntry = this.gender;
        genderEntry.storageProvider.getStorage().removeProperty(genderEntry.key);

        genderEntry.value = null;
        genderEntry.dirty = false;

        ConfigEntry<Float> heightEntry = this.height;
        heightEntry.storageProvider.getStorage().removeProperty(heightEntry.key);

        heightEntry.value = null;
        heightEntry.dirty = false;

        ConfigEntry<String> lastNameEntry = this.lastName;
        lastNameEntry.storageProvider.getStorage().removeProperty(lastNameEntry.key);

        lastNameEntry.value = null;
        lastNameEntry.dirty = false;

        ConfigEntry<Float> weightEntry = this.weight;
        weightEntry.storageProvider.getStorage().removeProperty(weightEntry.key);

        weightEntry.value = null;
        weightEntry.dirty = false;

        myFitnessPalConnectedEntry = this.myFitnessPalConnected;
        myFitnessPalConnectedEntry.storageProvider.getStorage().removeProperty(myFitnessPalConnectedEntry.key);

        myFitnessPalConnectedEntry.value = null;
        myFitnessPalConnectedEntry.dirty = false;

        googleFitConnectedEntry = this.googleFitConnected;
        googleFitConnectedEntry.storageProvider.getStorage().removeProperty(googleFitConnectedEntry.key);

        googleFitConnectedEntry.value = null;
        googleFitConnectedEntry.dirty = false;

        ConfigEntry<Boolean> googleDradatroConnectedEntry = this.googleDradatroConnected;
        googleDradatroConnectedEntry.storageProvider.getStorage().removeProperty(googleDradatroConnectedEntry.key);

        googleDradatroConnectedEntry.value = null;
        googleDradatroConnectedEntry.dirty = false;

        ConfigEntry<Long> googleFitSyncStartEntry = this.googleFitSyncStart;
        googleFitSyncStartEntry.storageProvider.getStorage().removeProperty(googleFitSyncStartEntry.key);

        googleFitSyncStartEntry.value = null;
        googleFitSyncStartEntry.dirty = false;

        ConfigEntry<Long> gamificationLastUpdatedAtEntry = this.gamificationLastUpdatedAt;
        gamificationLastUpdatedAtEntry.storageProvider.getStorage().removeProperty(gamificationLastUpdatedAtEntry.key);

        gamificationLastUpdatedAtEntry.value = null;
        gamificationLastUpdatedAtEntry.dirty = false;

        ConfigEntry<Long> heartrateLastUpdatedAtEntry = this.heartrateLastUpdatedAt;
        heartrateLastUpdatedAtEntry.storageProvider.getStorage().removeProperty(heartrateLastUpdatedAtEntry.key);

        heartrateLastUpdatedAtEntry.value = null;
        heartrateLastUpdatedAtEntry.dirty = false;

        ConfigEntry<Long> lastV2SessionSyncAtEntry = this.lastV2SessionSyncAt;
        lastV2SessionSyncAtEntry.storageProvider.getStorage().removeProperty(lastV2SessionSyncAtEntry.key);

        lastV2SessionSyncAtEntry.value = null;
        lastV2SessionSyncAtEntry.dirty = false;

        ConfigEntry<Long> lastV2SessionSyncAtLocalTimeEntry = this.lastV2SessionSyncAtLocalTime;
        lastV2SessionSyncAtLocalTimeEntry.storageProvider.getStorage().removeProperty(lastV2SessionSyncAtLocalTimeEntry.key);

        lastV2SessionSyncAtLocalTimeEntry.value = null;
        lastV2SessionSyncAtLocalTimeEntry.dirty = false;

        ConfigEntry<Long> lastV3SessionSyncUntilEntry = this.lastV3SessionSyncUntil;
        lastV3SessionSyncUntilEntry.storageProvider.getStorage().removeProperty(lastV3SessionSyncUntilEntry.key);

        lastV3SessionSyncUntilEntry.value = null;
        lastV3SessionSyncUntilEntry.dirty = false;

        ConfigEntry<Long> lastV3SessionSyncAtLocalTimeEntry = this.lastV3SessionSyncAtLocalTime;
        lastV3SessionSyncAtLocalTimeEntry.storageProvider.getStorage().removeProperty(lastV3SessionSyncAtLocalTimeEntry.key);

        lastV3SessionSyncAtLocalTimeEntry.value = null;
        lastV3SessionSyncAtLocalTimeEntry.dirty = false;

        ConfigEntry<Boolean> hasBirthdayEntry = this.hasBirthday;
        hasBirthdayEntry.storageProvider.getStorage().removeProperty(hasBirthdayEntry.key);

        hasBirthdayEntry.value = null;
        hasBirthdayEntry.dirty = false;

        ConfigEntry<Boolean> isDefaultWeightEntry = this.isDefaultWeight;
        isDefaultWeightEntry.storageProvider.getStorage().removeProperty(isDefaultWeightEntry.key);

        isDefaultWeightEntry.value = null;
        isDefaultWeightEntry.dirty = false;

        ConfigEntry<Boolean> isDefaultHeightEntry = this.isDefaultHeight;
        isDefaultHeightEntry.storageProvider.getStorage().removeProperty(isDefaultHeightEntry.key);

        isDefaultHeightEntry.value = null;
        isDefaultHeightEntry.dirty = false;

        ConfigEntry<Boolean> isDefaultActivityLevelEntry = this.isDefaultActivityLevel;
        isDefaultActivityLevelEntry.storageProvider.getStorage().removeProperty(isDefaultActivityLevelEntry.key);

        isDefaultActivityLevelEntry.value = null;
        isDefaultActivityLevelEntry.dirty = false;

        ConfigEntry<Integer> unitSystemEntry = this.unitSystem;
        unitSystemEntry.storageProvider.getStorage().removeProperty(unitSystemEntry.key);

        unitSystemEntry.value = null;
        unitSystemEntry.dirty = false;

        ConfigEntry<Integer> unitSystemTemperatureEntry = this.unitSystemTemperature;
        unitSystemTemperatureEntry.storageProvider.getStorage().removeProperty(unitSystemTemperatureEntry.key);

        unitSystemTemperatureEntry.value = null;
        unitSystemTemperatureEntry.dirty = false;

        ConfigEntry<Integer> unitSystemWeightEntry = this.unitSystemWeight;
        unitSystemWeightEntry.storageProvider.getStorage().removeProperty(unitSystemWeightEntry.key);

        unitSystemWeightEntry.value = null;
        unitSystemWeightEntry.dirty = false;

        ConfigEntry<String> scheduledOrbitDeviceIdToRemoveEntry = this.scheduledOrbitDeviceIdToRemove;
        scheduledOrbitDeviceIdToRemoveEntry.storageProvider.getStorage().removeProperty(scheduledOrbitDeviceIdToRemoveEntry.key);

        scheduledOrbitDeviceIdToRemoveEntry.value = null;
        scheduledOrbitDeviceIdToRemoveEntry.dirty = false;

        ConfigEntry<Integer> activityLevelEntry = this.activityLevel;
        activityLevelEntry.storageProvider.getStorage().removeProperty(activityLevelEntry.key);

        activityLevelEntry.value = null;
        activityLevelEntry.dirty = false;

        ConfigEntry<Boolean> isJawboneConnectedEntry = this.isJawboneConnected;
        isJawboneConnectedEntry.storageProvider.getStorage().removeProperty(isJawboneConnectedEntry.key);

        isJawboneConnectedEntry.value = null;
        isJawboneConnectedEntry.dirty = false;

        ConfigEntry<Boolean> isGarminConnectedEntry = this.isGarminConnected;
        isGarminConnectedEntry.storageProvider.getStorage().removeProperty(isGarminConnectedEntry.key);

        isGarminConnectedEntry.value = null;
        isGarminConnectedEntry.dirty = false;

        ConfigEntry<String> privacySettingIdEntry = this.privacySettingId;
        privacySettingIdEntry.storageProvider.getStorage().removeProperty(privacySettingIdEntry.key);

        privacySettingIdEntry.value = null;
        privacySettingIdEntry.dirty = false;

        ConfigEntry<Boolean> isLeaderboardCoreVisibleEntry = this.isLeaderboardCoreVisible;
        isLeaderboardCoreVisibleEntry.storageProvider.getStorage().removeProperty(isLeaderboardCoreVisibleEntry.key);

        isLeaderboardCoreVisibleEntry.value = null;
        isLeaderboardCoreVisibleEntry.dirty = false;

        ConfigEntry<Boolean> isLeaderboardMeVisibleEntry = this.isLeaderboardMeVisible;
        isLeaderboardMeVisibleEntry.storageProvider.getStorage().removeProperty(isLeaderboardMeVisibleEntry.key);

        isLeaderboardMeVisibleEntry.value = null;
        isLeaderboardMeVisibleEntry.dirty = false;

        ConfigEntry<Boolean> premiumUnlockWelcomeDialogEntry = this.premiumUnlockWelcomeDialogShown;
        premiumUnlockWelcomeDialogEntry.storageProvider.getStorage().removeProperty(premiumUnlockWelcomeDialogEntry.key);

        premiumUnlockWelcomeDialogEntry.value = null;
        premiumUnlockWelcomeDialogEntry.dirty = false;

        // The manager is a shared static instance and is torn down only when one exists, so a
        // second clearAll skips this block.
        if (ContentObserverManager.instance != null) {
            ContentObserverManager contentObserverManager = ContentObserverManager.instance;
            if (contentObserverManager.observer != null) {
                // The resolver registration is dropped only when an observer was set; the
                // observers collection is cleared either way.
                contentObserverManager.context.getContentResolver().unregisterContentObserver(contentObserverManager.observer);
            }
            contentObserverManager.observers.clear();
            // Nulling the static field leaves no manager for later code to reuse.
            ContentObserverManager.instance = null;
        }

        // Also clears the flags of the entries removed above, and that of bodyFatPercentage, which
        // stays stored, so isDirty is false once clearAll returns.
        this.clearDirtyFlags();
    }

    // resets a locally stored device that came from the web service
    private void clearDeviceInfoIfEmpty() {
        boolean hasNoDevice;
        LibraSettings libraSettings = this.deviceSettings;
        CharSequence charSequence = libraSettings.deviceId.get();
        // A null or empty deviceId means no device is stored, so there is nothing to reset.
        if (charSequence == null || charSequence.length() == 0) {
            hasNoDevice = true;
        } else {
            hasNoDevice = false;
        }

        if (!hasNoDevice) {
            // Only a device copied from the server, as marked in updateLibraDevice, is reset. A
            // device stored with this flag false is kept.
            if (this.deviceSettings.syncedWithWebservice.get()) {
                this.deviceSettings.reset();
            }
        }
    }

    /**
     * Builds the calendar in UTC from epoch milliseconds, and sets hasBirthday before storing the
     * date.
     */
    public final void setBirthdate(long birthdateMs) {
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        calendar.setTimeInMillis(birthdateMs);
        this.hasBirthday.setValue(true);
        this.birthdate.set(calendar, true);
    }

    public final boolean isBirthdateOver13() {
        // A missing birthdate, or one at exactly 0 ms, counts as unknown and returns false.
        if (this.birthdate.get() == null) {
            return false;
        }
        long birthdateMillis = this.birthdate.get().getTimeInMillis();
        if (birthdateMillis == 0) {
            return false;
        }
        // Copying into a default-zone calendar does not change the result, because before compares
        // instants.
        Calendar birthdateCalendar = Calendar.getInstance();
        birthdateCalendar.setTimeInMillis(birthdateMillis);
        Calendar thirteenYearsAgo = Calendar.getInstance();
        thirteenYearsAgo.add(Calendar.YEAR, -13);
        // Strictly before: a birthdate exactly thirteen years before now, to the millisecond,
        // returns false.
        return birthdateCalendar.before(thirteenYearsAgo);
    }

    @Override
    public final Storage getStorage() {
        return editor;
    }
}
