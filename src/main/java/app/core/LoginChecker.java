package app.core;

import android.accounts.Account;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.dradatro.android.common.sharing.provider.Facebook;
import at.dradatro.server.comm.resources.data.user.MeRequest;
import at.dradatro.server.comm.resources.data.user.MeResponse;
import at.dradatro.server.comm.resources.data.user.SubscriptionData;
import at.dradatro.server.comm.resources.data.user.UploadAvatarRequest;
import at.dradatro.server.comm.resources.data.user.UploadAvatarResponse;
import at.dradatro.server.comm.resources.data.user.UserData;
import at.dradatro.server.comm.resources.data.user.UserSettings;
import at.dradatro.server.comm.resources.data.user.v2.UserSportDevice;
import java.io.File;
import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Optional. DeepLinkConfiguration may return no checker at all.
 */
public interface LoginChecker
{
    boolean isLoggedIn();

    /**
     * The user-data helper: loads the signed-in user from /users/me into SessionPreferences, uploads
     * profile changes and the avatar, and logs out.
     */
    final class UserHelper {

        /**
         * Volatile because it is read from network callbacks on other threads. The value is copied
         * into each device account update.
         */
        private static volatile String environment = "production";

        public static String getEnvironment() {
            return environment;
        }

        public static void setEnvironment(String environment) {
            UserHelper.environment = environment;
        }

        /**
         * Builds the same payload as the overload that takes a callback, but notifies no caller: the
         * callback field below is always null.
         */
        public static void uploadUserData() {
            // upload only if really is dirty
            final SessionPreferences prefs = SessionPreferences.getInstance();
            // Nothing is sent and no callback fires when there are no unsynced local changes.
            if (prefs.isDirty()) {
                WebService.uploadUserData(
                        new ServerCall<UserData, Void>() {
                            @Override
                            public UserData createRequest() {

                                final UserData userData = new UserData();
                                // The user id is narrowed to int for the request.
                                userData.setId(prefs.userId.get().intValue());

                                // shift the birthday by the local time zone offset
                                final long birthdayMillis = prefs.birthdate.get().getTimeInMillis();
                                // The offset is taken at the birthday instant itself, so the
                                // daylight-saving rule in force on that date applies. Adding it turns
                                // local midnight into midnight UTC of the same calendar day: in UTC+2,
                                // local midnight is 22:00 UTC the day before, and adding 7,200,000 ms
                                // gives 00:00 UTC on the birthday.
                                final int offset = TimeZone.getDefault().getOffset(birthdayMillis);
                                userData.setBirthday(birthdayMillis + offset);

                                userData.setCountryCode(prefs.countryCode.get());

                                userData.setLocale(Locale.getDefault().toString());
                                userData.setFirstName(prefs.firstName.get());
                                userData.setLastName(prefs.lastName.get());
                                userData.setGender(prefs.gender.get());
                                userData.setMembershipStatus(prefs.membershipStatus.get());
                                final boolean isMetric = prefs.unitSystem.get().intValue() == 1;
                                // Local and server unit codes are inverted: local 1 is sent as 0, and
                                // every other local value is sent as 1. applyUserData maps back 0 to 1
                                // and anything else to 2, so a stored 2 survives a round trip but any
                                // other non-1 value comes back as 2.
                                userData.setUnit(isMetric ? (byte) 0 : (byte) 1);
                                userData.setTemperatureUnit(prefs.unitSystemTemperature.get().intValue());
                                userData.setWeightUnit(prefs.unitSystemWeight.get().intValue());

                                // only send height if a non-default height was chosen before
                                if (!prefs.isDefaultHeight.get()) {
                                    userData.setHeight(prefs.height.get());
                                    userData.setIsDefaultHeight(false);
                                }

                                // only send weight if a non-default weight was chosen before
                                if (!prefs.isDefaultWeight.get()) {
                                    userData.setWeight(prefs.weight.get());
                                    userData.setIsDefaultWeight(false);
                                }

                                // only send activityLevel if a non-default activityLevel was chosen before
                                if (!prefs.isDefaultActivityLevel.get()) {
                                    userData.setActivityLevel(prefs.activityLevel.get());
                                    userData.setIsDefaultActivityLevel(false);
                                }
                                // A ratio of zero or below means unset and is left out of the request.
                                if(prefs.bodyFatPercentage.get() > 0) {
                                    userData.setFatRatio(prefs.bodyFatPercentage.get());
                                }

                                userData.setAgbAccepted(prefs.agbAccepted.get());

                                return userData;
                            }

                            @Override
                            public Void parseResponse(String response) {
                                return null;
                            }
                        },
                        new ResultCallback2() {
                            private final UserOperationCallback callback = null;

                            @Override
                            public void onSuccess(int requestCode, Object result) {
                                // The session is marked synced only on success, so a failed upload
                                // stays dirty and is sent again on the next call.
                                prefs.clearDirtyFlags();
                                Logger.withTag("UserHelper").d("uploadUserData: onSuccess");

                                if (callback != null) {
                                    callback.onResult(true);
                                }
                            }

                            @Override
                            public void onError(int requestCode, Exception exception, String errorMessageOrType) {
                                Logger.withTag("UserHelper").d("uploadUserData: onError");

                                if (callback != null) {
                                    callback.onResult(false);
                                }
                            }
                        });
            }
        }

        /**
         * callback may be null. When it is not null, it receives true or false once per upload, and is
         * not called at all when nothing is dirty.
         */
        public static void uploadUserData(final UserOperationCallback callback) {
            // upload only if really is dirty
            final SessionPreferences prefs = SessionPreferences.getInstance();
            if (prefs.isDirty()) {
                WebService.uploadUserData(
                        new ServerCall<UserData, Void>() {
                            @Override
                            public UserData createRequest() {

                                final UserData userData = new UserData();
                                userData.setId(prefs.userId.get().intValue());

                                // shift the birthday by the local time zone offset
                                final long birthdayMillis = prefs.birthdate.get().getTimeInMillis();
                                final int offset = TimeZone.getDefault().getOffset(birthdayMillis);
                                userData.setBirthday(birthdayMillis + offset);

                                userData.setCountryCode(prefs.countryCode.get());

                                userData.setLocale(Locale.getDefault().toString());
                                userData.setFirstName(prefs.firstName.get());
                                userData.setLastName(prefs.lastName.get());
                                userData.setGender(prefs.gender.get());
                                userData.setMembershipStatus(prefs.membershipStatus.get());
                                final boolean isMetric = prefs.unitSystem.get().intValue() == 1;
                                userData.setUnit(isMetric ? (byte) 0 : (byte) 1);
                                userData.setTemperatureUnit(prefs.unitSystemTemperature.get().intValue());
                                userData.setWeightUnit(prefs.unitSystemWeight.get().intValue());

                                // only send height if a non-default height was chosen before
                                if (!prefs.isDefaultHeight.get()) {
                                    userData.setHeight(prefs.height.get());
                                    userData.setIsDefaultHeight(false);
                                }

                                // only send weight if a non-default weight was chosen before
                                if (!prefs.isDefaultWeight.get()) {
                                    userData.setWeight(prefs.weight.get());
                                    userData.setIsDefaultWeight(false);
                                }

                                // only send activityLevel if a non-default activityLevel was chosen before
                                if (!prefs.isDefaultActivityLevel.get()) {
                                    userData.setActivityLevel(prefs.activityLevel.get());
                                    userData.setIsDefaultActivityLevel(false);
                                }

                                if(prefs.bodyFatPercentage.get() > 0) {
                                    userData.setFatRatio(prefs.bodyFatPercentage.get());
                                }

                                userData.setAgbAccepted(prefs.agbAccepted.get());


                                return userData;
                            }

                            @Override
                            public Void parseResponse(String response) {
                                return null;
                            }
                        },
                        new ResultCallback2() {
                            @Override
                            public void onSuccess(int requestCode, Object result) {
                                prefs.clearDirtyFlags();

                                Logger.withTag("UserHelper").d("uploadUserData: onSuccess");

                                if (callback != null) {
                                    callback.onResult(true);
                                }
                            }

                            @Override
                            public void onError(int requestCode, Exception exception, String errorMessageOrType) {
                                Logger.withTag("UserHelper").d("uploadUserData: onError");

                                if (callback != null) {
                                    callback.onResult(false);
                                }
                            }
                        });
            }
        }

        public static void uploadAvatarPhoto(final Context context, final File file) {
            final SessionPreferences prefs = SessionPreferences.getInstance();
            // Requires a stored user id; it is read before the request is built, while the file is
            // only attached when the request is created.
            WebService.uploadAvatar(prefs.userId.get().longValue(),
                    new ServerCall<UploadAvatarRequest, UploadAvatarResponse>() {
                        @Override
                        public UploadAvatarRequest createRequest() {
                            UploadAvatarRequest uploadAvatarRequest = new UploadAvatarRequest();
                            uploadAvatarRequest.setFile(file);
                            return uploadAvatarRequest;
                        }

                        @Override
                        public UploadAvatarResponse parseResponse(String response) {
                            return WebService.fromJson(response, UploadAvatarResponse.class);
                        }
                    },
                    new ResultCallback2() {
                        @Override
                        public void onSuccess(int requestCode, Object result) {
                            Logger.withTag("UserHelper").d("uploadAvatarPhoto: onSuccess");
                            if (result != null && result instanceof UploadAvatarResponse) {
                                UploadAvatarResponse uploadAvatarResponse = (UploadAvatarResponse) result;
                                if (uploadAvatarResponse.getAvatarUrl() != null) {
                                    // The new URL is stored both in the session preferences and in the
                                    // user data kept by UserManager.
                                    prefs.avatarUrl.setQuietly(uploadAvatarResponse.getAvatarUrl());
                                    UserManager.getInstance(context).updateUserData("avatar_url", uploadAvatarResponse.getAvatarUrl());
                                }
                            }
                        }

                        @Override
                        public void onError(int requestCode, Exception exception, String errorMessageOrType) {
                            Logger.withTag("UserHelper").d("uploadAvatarPhoto: onError");
                        }
                    });
        }

        public final boolean logout2(Context context, final boolean removeDeviceAccount) {
            final SessionPreferences prefs = SessionPreferences.getInstance();
            // Returns false and clears nothing when no one is logged in.
            if (!prefs.isLoggedIn()) {
                return false;
            }

            boolean fbLinked = SessionPreferences.isSessionValid(context);
            if (fbLinked) {
                Facebook.get(context).logout();
            }

            if (removeDeviceAccount) {
                // Deleting the DeviceAccount when user clicks logout
                UserManager.getInstance(context).removeAllAccounts2();
                // Records the logout time only when the device account is removed as well.
                UserManager.getInstance(context).lastLogoutMillis = System.currentTimeMillis();
            }

            WebService.setAccessToken(null);
            WebService.logout();
            prefs.clearAll();

            // abilities are cleared after logout
            final AbilitiesStore abilitiesStore = AbilitiesStore.getInstance();
            // The emptied set is also persisted: joining no keys gives an empty string, which replaces
            // the stored list before subscribers are notified.
            abilitiesStore.abilityList.clear();
            String joinedAbilityKeys = TextUtils.join("#", abilitiesStore.abilityList.toArray(new String[0]));
            abilitiesStore.abilitiesString.set(joinedAbilityKeys);
            abilitiesStore.abilitiesListener.onNext(abilitiesStore);

            // Cookies are cleared on a separate thread, so the logged-out event below may fire before
            // the clearing finishes.
            Thread clearCookie = new Thread(new CookieClearer(context));
            clearCookie.start();

            // send event for logged out
            prefs.intCache.onNext(2);

            return true;
        }

        /**
         * Not a static class, so each instance holds a reference to the enclosing UserHelper as well
         * as the context.
         */
        final class CookieClearer implements Runnable {
            private final Context context;

            public CookieClearer(Context context) {
                this.context = context;
            }

            @Override
            public void run() {
                final CookieManager cookieManager = CookieManager.getInstance();
                // From Lollipop on, CookieManager syncs itself and removeAllCookies runs
                // asynchronously. Older versions need a CookieSyncManager created before getInstance
                // can be called.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    cookieManager.flush();
                    cookieManager.removeAllCookies(null);
                } else {
                    CookieSyncManager.createInstance(context);
                    CookieSyncManager.getInstance().sync();
                    cookieManager.removeAllCookie();
                }
            }
        }

        public final void fetchUserData(final Context context, final UserOperationCallback callback) {
            final SessionPreferences prefs = SessionPreferences.getInstance();
            if (!prefs.isLoggedIn()) {
                Logger.withTag("UserHelper").w("UserHelper > User is not logged in!!");
                return;
            }

            Logger.withTag("UserHelper").d("fetch user data from server called!");
            // Neither this branch nor the not-logged-in return above invokes the callback, so a caller
            // waiting for a result gets none.
            if (!TextUtils.isEmpty(WebService.getAccessToken())) {
                // The callbacks run after this method returns, so they keep only the application
                // context, not the caller's.
                final Context applicationContext = context.getApplicationContext();
                ServerCall<MeRequest, MeResponse> meRequest = new ServerCall<MeRequest, MeResponse>() {
                    final Long routesUpdatedAt = null;

                    @Override
                    public MeRequest createRequest() {
                        final MeRequest meRequest = new MeRequest();
                        meRequest.setRoutesUpdatedAt(routesUpdatedAt);
                        return meRequest;
                    }

                    @Override
                    public MeResponse parseResponse(String response) {
                        return WebService.fromJson(response, MeResponse.class);
                    }
                };
                WebService.getMe(meRequest,
                        new ResultCallback2() {
                        @Override
                        public void onError(int requestCode, Exception exception, String errorMessageOrType) {
                            // requestCode carries the HTTP status here. Payment required, unauthorized
                            // and forbidden mark the user as logged out and emit login state 3. All
                            // errors report false to the callback.
                            if (requestCode == HttpURLConnection.HTTP_PAYMENT_REQUIRED || requestCode == HttpURLConnection.HTTP_UNAUTHORIZED || requestCode == HttpURLConnection.HTTP_FORBIDDEN) {
                                UserManager.getInstance(applicationContext).loggedOut = true;
                                SessionPreferences.getInstance().intCache.onNext(3);
                            }

                            if (callback != null) {
                                callback.onResult(false);
                            }
                        }

                        @Override
                        public void onSuccess(int requestCode, Object result) {
                            // Any result that is not a MeResponse, including null, reports failure
                            // without touching stored data.
                            if (result instanceof MeResponse) {
                                applyMeResponse(applicationContext, (MeResponse) result);
                                if (callback != null) {
                                    callback.onResult(true);
                                }
                            } else {
                                if (callback != null) {
                                    callback.onResult(false);
                                }
                            }
                        }
                    });
            } else {
                Logger.withTag("UserHelper").e("UserHelper > Webservice access token is null or empty!!!");
            }
        }

        public static void applyUserData(Context context, UserData userData) {
            final SessionPreferences prefs = SessionPreferences.getInstance();

            prefs.firstName.set(userData.getFirstName(), true);
            prefs.lastName.set(userData.getLastName(), true);

            if (userData.getHeight() != null) {
                prefs.height.set(userData.getHeight(), true);
            }

            if (userData.getIsDefaultHeight() != null) {
                prefs.isDefaultHeight.setQuietly(userData.getIsDefaultHeight());
            } else {
                // A missing flag counts as a user-chosen height, matching the upload, which sends a
                // height only when this flag is false.
                prefs.isDefaultHeight.setQuietly(false);
            }

            if (userData.getActivityLevel() != null) {
                prefs.activityLevel.set(userData.getActivityLevel(), true);
            }

            if (userData.getIsDefaultActivityLevel() != null) {
                prefs.isDefaultActivityLevel.setQuietly(userData.getIsDefaultActivityLevel());
            }

            if (userData.getWeight() != null) {
                prefs.weight.set(userData.getWeight(), true);
            }

            if (userData.getIsDefaultWeight() != null) {
                prefs.isDefaultWeight.setQuietly(userData.getIsDefaultWeight());
            } else {
                // Same rule as height: a missing flag is stored as false. isDefaultActivityLevel has
                // no such fallback and keeps its previous value.
                prefs.isDefaultWeight.setQuietly(false);
            }

            if (userData.getCreatedAt() != null) {
                prefs.createdAt.setQuietly(userData.getCreatedAt().getTime());
            }

            // Google profile photo URLs are kept as they are. All other URLs are rewritten to the big
            // variant: ".../original.avatar?v=3" becomes ".../big.avatar.?v=3". An already rewritten
            // URL contains neither search string, so applying this again changes nothing.
            if (userData.getAvatarUrl() != null && !userData.getAvatarUrl().startsWith("https://plus.google.com/s2/photos/profile/")) {
                // normalize the avatar url to the big version
                String newUrl = userData.getAvatarUrl().replace("original.avatar?", "big.avatar.?");
                newUrl = newUrl.replace("big.avatar?", "big.avatar.?");
                // Writes only when the normalized URL differs, so an unchanged avatar is not set
                // again.
                if (!newUrl.equals(prefs.avatarUrl.get())) {
                    prefs.avatarUrl.set(newUrl, true);
                }
            }

            if (userData.getUnit() != null) {
                byte unit = userData.getUnit().byteValue();
                // Inverse of the upload mapping: server 0 becomes local 1, and any other server value
                // becomes local 2.
                prefs.unitSystem.set(unit == 0 ? 1 : 2, true);
            }

            if (userData.getWeightUnit() != null) {
                // A server weight unit of 2 is stored locally as 1; every other value is stored
                // unchanged.
                int weightUnit = userData.getWeightUnit() == 2 ? 1 : userData.getWeightUnit();
                prefs.unitSystemWeight.set(weightUnit, true);
            }

            if (userData.getTemperatureUnit() != null) {
                prefs.unitSystemTemperature.setQuietly(userData.getTemperatureUnit());
            }

            if (userData.getGender() != null) {
                // Locale.US keeps lowercasing independent of the device language, so "MALE" stays
                // "male" even in locales with special casing rules.
                prefs.gender.set(userData.getGender().toLowerCase(Locale.US), true);
            }

            if (userData.getMembershipStatus() != null) {
                prefs.membershipStatus.set(userData.getMembershipStatus(), true);
            }

            long paidContractSince = -1L;

            if (userData.getSubscriptions() != null) {
                for (SubscriptionData sd : userData.getSubscriptions()) {
                    if (sd.getStatus() != null && sd.getStatus().equals("paid") && sd.getPaidContractSince() != null) {
                        // paid-contract-since - get the oldest membership ever!
                        if (sd.getPaidContractSince().longValue() < paidContractSince || paidContractSince == -1L) {
                            paidContractSince = sd.getPaidContractSince().longValue();
                        }
                    }

                    // Each subscription overwrites membershipStatus, validFrom and validTo, so the
                    // last entry in the list wins. An inactive or non-gold entry resets the status to
                    // "". An active gold entry gives "gold" or "gold.<status>", for example
                    // "gold.paid".
                    String membershipStatus = "";
                    if (sd.getActive()) {
                        if (sd.getPlanName().equals("gold")) {
                            membershipStatus = sd.getPlanName();
                            if (sd.getStatus().equals("paid")) {
                                membershipStatus += "." + sd.getStatus();
                            } else if (sd.getStatus().equals("trial")) {
                                membershipStatus += "." + sd.getStatus();
                            } else if (sd.getStatus().equals("gift")) {
                                membershipStatus += "." + sd.getStatus();
                            } else if (sd.getStatus().equals("activated")) {
                                membershipStatus += "." + sd.getStatus();
                            }

                        }

                        if (sd.getPaymentProvider() != null) {
                            prefs.paymentProvider.set(sd.getPaymentProvider(), true);
                        }
                    }

                    // When the server sends no subscription list, this is skipped and the
                    // membershipStatus stored earlier from userData is kept.
                    prefs.membershipStatus.set(membershipStatus, true);

                    prefs.premiumValidFrom.setQuietly(sd.getValidFrom());
                    prefs.premiumValidTo.setQuietly(sd.getValidTo());
                }
                prefs.goldSince.set(paidContractSince, true);
            }

            if (userData.getCountryCode() != null) {
                prefs.countryCode.set(userData.getCountryCode(), true);
            }

            if (userData.getBirthday() != null) {
                prefs.setBirthdate(userData.getBirthday());
            }

            if (userData.getAgbAccepted() != null) {
                prefs.agbAccepted.setQuietly(userData.getAgbAccepted());
            }

            if (userData.getActivityLevel() != null) {
                prefs.activityLevel.setQuietly(userData.getActivityLevel());
            }

            // Sport devices are stored in the preferences and again synced into the device store
            // below. The device store sync requires a stored user id.
            prefs.updateLibraDevice(userData.getSportDevices());

            // save docomo-link data
            if ((userData.getDocomoUserId() != null) && (userData.getDocomoUserId().length() > 0)) {
                prefs.docomoConnected.setQuietly(true);
                prefs.docomoId.setQuietly(userData.getDocomoUserId());
                if (userData.getDocomoContractStatus() != null) {
                    prefs.docomoContractStatus.setQuietly(userData.getDocomoContractStatus());
                } else {
                    // A linked account with no contract status from the server is stored as status 0.
                    prefs.docomoContractStatus.setQuietly(0);
                }
            } else {
                // clear the stored docomo-link data
                prefs.docomoContractStatus.storageProvider.getStorage().removeProperty(prefs.docomoContractStatus.key);
                prefs.docomoContractStatus.value = null;
                prefs.docomoContractStatus.loaded = false;
                prefs.docomoConnected.storageProvider.getStorage().removeProperty(prefs.docomoConnected.key);
                prefs.docomoConnected.value = null;
                prefs.docomoConnected.loaded = false;
            }

            if (userData.getEmail() != null) {
                prefs.email.set(userData.getEmail(), true);
            }

            if (userData.getUidt() != null) {
                prefs.uidt.set(userData.getUidt(), true);
            }

            // Zero or negative ratios never overwrite a stored one, mirroring the upload, which sends
            // the ratio only when it is above zero.
            if (userData.getFatRatio() != null && userData.getFatRatio() > 0) {
                prefs.bodyFatPercentage.setQuietly(userData.getFatRatio());
            }

            if (userData.getIsEmailConfirmed() != null) {
                prefs.isEmailConfirmed.setQuietly(userData.getIsEmailConfirmed());
            }

            List<UserSportDevice> deviceList = userData.getSportDevices();
            final DeviceStore deviceStore = DeviceStore.getInstance(context);
            deviceStore.syncDevices(deviceList, prefs.userId.get().longValue());


        }

        protected static void applyMeResponse(Context context, MeResponse meResponse) {
            Logger.withTag("UserHelper").d("onUsersMeSuccess");
            final SessionPreferences prefs = SessionPreferences.getInstance();
            final UserData userData = meResponse.getUserInfo().getUserData();

            Long loggedInUserId = prefs.userId.get();
            // A response for a different user is dropped. This covers a logout or account switch that
            // happened while the request was running. A missing id or -1 means nobody is logged in
            // locally.
            if (loggedInUserId == null || loggedInUserId == -1 || !loggedInUserId.equals((long) userData.getId())) {
                Logger.withTag("UserHelper").e("onUsersMeSuccess loggedInUserId does not match to the one from response!" + loggedInUserId + " != " + userData.getId());
                return;
            }

            applyUserData(context, userData);

            prefs.uidt.setQuietly(userData.getUidt());

            // Marked synced only after every server value is applied, so the upload's dirty check
            // starts from the server's state.
            prefs.clearDirtyFlags();

            // update the device account with the fetched user data
            final UserManager userManager = UserManager.getInstance(context);
            if (userData != null) {
                Account deviceAccount = userManager.findDeviceAccount();
                boolean hasDeviceAccount;
                if (deviceAccount != null) {
                    // The device account found here is remembered on UserManager. The lookup is
                    // retried before writing only if it is still unset.
                    userManager.account = deviceAccount;
                    hasDeviceAccount = true;
                } else {
                    hasDeviceAccount = false;
                }

                if (hasDeviceAccount) {
                    Long userId = userData.getId() == null ? null : Long.valueOf(userData.getId().longValue());
                    AccountInfo.AccountInfoBuilder builder = new AccountInfo.AccountInfoBuilder(userId, null);
                    builder.uidt = userData.getUidt();
                    builder.firstName = userData.getFirstName();
                    builder.lastName = userData.getLastName();
                    builder.birthday = userData.getBirthday();
                    builder.gender = userData.getGender();
                    builder.height = userData.getHeight();
                    builder.weight = userData.getWeight();
                    Boolean isDefaultHeight = userData.getIsDefaultHeight();
                    if (isDefaultHeight == null) {
                        builder.isDefaultHeight = false;
                    } else {
                        builder.isDefaultHeight = isDefaultHeight;
                    }
                    Boolean isDefaultWeight = userData.getIsDefaultWeight();
                    if (isDefaultWeight == null) {
                        builder.isDefaultWeight = false;
                    } else {
                        builder.isDefaultWeight = isDefaultWeight;
                    }
                    builder.email = userData.getEmail();
                    builder.avatarUrl = userData.getAvatarUrl();
                    builder.docomoId = userData.getDocomoUserId();
                    builder.isPremiumUser = SessionPreferences.getInstance().isGoldUser.get();
                    builder.environment = environment;
                    builder.isEmailConfirmed = userData.getIsEmailConfirmed();
                    Logger.withTag("SSO DAH").d("updateUserData() > for " + userData.toString());
                    AccountInfo user = builder.build();

                    if (userManager.account == null) {
                        userManager.account = userManager.findDeviceAccount();
                    }
                    if (userManager.account == null) {
                        Logger.withTag("SSO DAH").d("updateUserDevice() > FAILED as user is null or device account does not exist!");
                    } else if (!userManager.isAccountForUser(String.valueOf(user.userId))) {
                        Logger.withTag("SSO DAH").e("update DeviceAccount FAILED as stored User is not the same! " + user.userId + " != " + userManager.getProperty("user_id"));
                    } else {
                        // Only non-empty values are written, so a blank field from the server never
                        // erases data already held by the device account. docomoId is written whenever
                        // it is non-null, even if empty.
                        if (!TextUtils.isEmpty(user.uidt)) {
                            userManager.accountManager.setUserData(userManager.account, "uidt", user.uidt);
                        }
                        if (!TextUtils.isEmpty(user.firstName)) {
                            userManager.accountManager.setUserData(userManager.account, "first_name", user.firstName);
                        }
                        if (!TextUtils.isEmpty(user.lastName)) {
                            userManager.accountManager.setUserData(userManager.account, "last_name", user.lastName);
                        }
                        if (user.birthday != null) {
                            userManager.accountManager.setUserData(userManager.account, "birthday", String.valueOf(user.birthday));
                        }
                        if (!TextUtils.isEmpty(user.gender)) {
                            userManager.accountManager.setUserData(userManager.account, "gender", String.valueOf(user.gender));
                        }
                        if (user.height != null) {
                            userManager.accountManager.setUserData(userManager.account, "height", String.valueOf(user.height));
                        }
                        if (user.weight != null) {
                            userManager.accountManager.setUserData(userManager.account, "weight", String.valueOf(user.weight));
                        }
                        if (user.isDefaultHeight != null) {
                            userManager.accountManager.setUserData(userManager.account, "is_default_height", String.valueOf(user.isDefaultHeight));
                        }
                        if (user.isDefaultWeight != null) {
                            userManager.accountManager.setUserData(userManager.account, "is_default_weight", String.valueOf(user.isDefaultWeight));
                        }
                        if (!TextUtils.isEmpty(user.email)) {
                            userManager.accountManager.setUserData(userManager.account, "email", user.email);
                        }
                        if (!TextUtils.isEmpty(user.avatarUrl)) {
                            userManager.accountManager.setUserData(userManager.account, "avatar_url", user.avatarUrl);
                        }
                        if (user.docomoId != null) {
                            userManager.accountManager.setUserData(userManager.account, "docomo_id", user.docomoId);
                        }
                        if (!TextUtils.isEmpty(user.docomoRefreshToken)) {
                            userManager.accountManager.setUserData(userManager.account, "docomo_refresh_token", user.docomoRefreshToken);
                        }
                        if (user.isPremiumUser != null) {
                            userManager.accountManager.setUserData(userManager.account, "is_premium_user", String.valueOf(user.isPremiumUser));
                        }
                        Logger.withTag("SSO DAH").d("DeviceAccount used to updated AccountManager data: " + user.toString());
                    }
                } else {
                    Logger.withTag("SSO DAH").w("updateUserData FAILED as user is null or device account does not exist!");
                }
            } else {
                Logger.withTag("SSO DAH").w("updateUserData FAILED as user is null or device account does not exist!");
            }

            UserSettings userSettings = meResponse.getUserInfo().getUserSettings();
            if (userSettings != null) {
                // A missing Boolean from the server counts as not connected.
                prefs.myFitnessPalConnected.setQuietly(userSettings.getMyFitnessPalConnected() != null && userSettings.getMyFitnessPalConnected());
                prefs.isJawboneConnected.setQuietly(userSettings.getJawboneConnected() != null && userSettings.getJawboneConnected());
                prefs.isGarminConnected.setQuietly(userSettings.getGarminConnected() != null && userSettings.getGarminConnected());
            }

            final AbilitiesStore abilitiesStore = AbilitiesStore.getInstance();
            final HashMap<String, Boolean> serverAbilities = meResponse.getAbilities();
            if (serverAbilities != null) {
                // An empty store takes the server map as a whole; otherwise the server map is merged
                // into the existing keys. Subscribers are notified in both cases.
                if (abilitiesStore.abilityList.isEmpty()) {
                    abilitiesStore.addAbilities(serverAbilities);
                } else {
                    abilitiesStore.updateAbilities(serverAbilities);
                }
                abilitiesStore.abilitiesListener.onNext(abilitiesStore);
            }

            // send event for logged in
            prefs.intCache.onNext(1);
            prefs.meResponseCache.onNext(meResponse);
        }

        public interface UserOperationCallback {
            void onResult(boolean successful);
        }

        public interface UserListener {
        }
    }
}
