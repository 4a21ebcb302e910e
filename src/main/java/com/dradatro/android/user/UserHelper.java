/*
 * Handles account-level operations for the user obtained from User.get(): the server environment,
 * building webservice requests, logout, and syncing user data. A fetch runs from updateUser to
 * getUserData to Webservice.getUsersMe. From there, onUsersMeSuccess copies the response into
 * User, DeviceAccountHandler, the sport-device store and AbilityUtil, or onUsersMeError marks the
 * login expired; either way the optional Callback is told the outcome. updateUserDataOnServer goes
 * the other way and uploads the user only when it is dirty. logoutUser clears tokens, account
 * data, abilities and WebView cookies.
 */
package com.dradatro.android.user;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import at.dradatro.server.comm.resources.data.user.MeRequest;
import at.dradatro.server.comm.resources.data.user.MeResponse;
import at.dradatro.server.comm.resources.data.user.UserData;
import at.dradatro.server.comm.resources.data.user.UserSettings;
import at.dradatro.server.comm.resources.data.user.v2.UserSportDevice;

import com.dradatro.android.common.sharing.provider.Facebook;
import com.dradatro.android.logging.Logger;
import com.dradatro.android.user.model.AbilityUtil;
import com.dradatro.android.user.model.DeviceAccountHandler;
import com.dradatro.android.user.model.UserDeviceContentProviderManager;
import com.dradatro.android.webservice.Webservice;
import com.dradatro.android.webservice.WebserviceHelper;
import com.dradatro.android.webservice.callbacks.NetworkListener;

import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class UserHelper {
    private static final String TAG = "UserHelper";

    /** The one environment the start sets, which app.core's device accounts are written under. */
    public static void setEnvironment(String env) {
        app.core.LoginChecker.UserHelper.setEnvironment(env);
    }

    public static String getEnvironment() {
        return app.core.LoginChecker.UserHelper.getEnvironment();
    }

    /**
     * Captures routesUpdatedAt in the returned helper; the response text is unmarshalled into a
     * MeResponse.
     */
    public static WebserviceHelper<MeRequest, MeResponse> getUsersMeHelper(final Long routesUpdatedAt) {
        return new WebserviceHelper<MeRequest, MeResponse>() {
            @Override public MeResponse getResponse(String response) {
                return Webservice.unmarshall(response, MeResponse.class);
            }

            @Override public MeRequest getRequest(Object... objects) {
                MeRequest request = new MeRequest();
                request.setRoutesUpdatedAt(routesUpdatedAt);
                return request;
            }
        };
    }

    /**
     * The request body is built from the user each time getRequest runs, not when the helper is
     * created, and any response body is ignored.
     */
    public static WebserviceHelper<UserData, Void> getUserDataHelper(final User user) {
        return new WebserviceHelper<UserData, Void>() {
            @Override public Void getResponse(String response) {
                return null;
            }

            @Override public UserData getRequest(Object... objects) {
                return getUserDataFromUser(user);
            }
        };
    }

    private static UserData getUserDataFromUser(User user) {
        UserData userData = new UserData();
        userData.setId(user.id.get().intValue());
        // Adds the default time zone's offset at that instant, so the value sent is the local
        // wall-clock time written as if it were UTC; in a UTC+2 zone, for example, 7,200,000 ms
        // are added.
        userData.setBirthday(user.birthday.get().getTimeInMillis() + TimeZone.getDefault().getOffset(user.birthday.get().getTimeInMillis()));
        userData.setCountryCode(user.countryCode.get());
        userData.setLocale(Locale.getDefault().toString());
        userData.setFirstName(user.firstName.get());
        userData.setLastName(user.lastName.get());
        userData.setGender(user.gender.get());
        userData.setMembershipStatus(user.membershipStatus.get());
        // 0 = metric, 1 = imperial
        userData.setUnit(user.isMetric() ? (byte) 0 : (byte) 1);
        userData.setTemperatureUnit(user.getUnitSystemTemperature());
        userData.setWeightUnit(user.getUnitSystemWeight());

        // Height, weight and activity level are sent only when they are not defaults, together
        // with an explicit false default flag; otherwise both are left as new UserData holds them.
        if (!user.isDefaultHeight.get()) {
            userData.setHeight(user.height.get());
            userData.setIsDefaultHeight(false);
        }
        if (!user.isDefaultWeight.get()) {
            userData.setWeight(user.weight.get());
            userData.setIsDefaultWeight(false);
        }
        if (!user.isDefaultActivityLevel.get().booleanValue()) {
            userData.setActivityLevel(user.activityLevel.get());
            userData.setIsDefaultActivityLevel(false);
        }
        // A body fat of 0 or below is left out of the request.
        if (user.bodyFat.get().floatValue() > 0)// set BodyFat only if it is set
        {
            userData.setFatRatio(user.bodyFat.get());
        }

        userData.setAgbAccepted(user.agbAccepted.get());

        return userData;
    }

    public boolean logoutUser(Context context) {
        return logoutUser(context, true);
    }

    /**
     * Does nothing and returns false when no user is logged in; passing false for account_remove
     * keeps the device account and its last-logout time untouched.
     */
    public boolean logoutUser(Context context, boolean account_remove) {
        boolean loggedOut = false;
        User user = User.get();
        if (user.isUserLoggedIn()) {
            if (user.hasFacebookAccessToken(context)) {
                Facebook.get(context).logout();
            }

            if (account_remove) {
                DeviceAccountHandler.getInstance(context).removeAccount();
                DeviceAccountHandler.getInstance(context).setLastLogoutTime(System.currentTimeMillis());
            }
            Webservice.setAccessToken(null);
            Webservice.logout(null);
            user.resetUser();
            AbilityUtil.getInstance().clear();

            // Cookie removal runs on its own thread, so logout does not wait for it.
            new Thread(new CookieCleanupRunnable(context)).start();

            // Listeners are notified only after the tokens, the user fields and the abilities have
            // all been cleared.
            user.onUserLoggedOut();
            loggedOut = true;
        }
        return loggedOut;
    }

    public void updateUser(Context context, final Callback callback) {
        // Only the application context goes into the asynchronous listener, so the caller's
        // context is not held by the pending request.
        final Context appContext = context.getApplicationContext();
        final User user = User.get();

        if (user.isUserLoggedIn()) {
            Logger.d(TAG, "fetch user data from server called!");

            // When the user is logged out or has no access token, no request is sent and the
            // callback is never invoked.
            if (!TextUtils.isEmpty(Webservice.getAccessToken())) {
                getUserData(appContext, callback);
            } else {
                Logger.e(TAG, "UserHelper > Webservice access token is null or empty!!!");
            }
        } else {
            Logger.w(TAG, "UserHelper > User is not logged in!!");
        }
    }

    private void getUserData(final Context appContext, final Callback callback) {
        Webservice.getUsersMe(getUsersMeHelper(getRoutesListUpdatedAt()), new NetworkListener() {
            @Override
            public void onSuccess(int statusCode, Object object) {
                // A success carrying anything other than a MeResponse is reported to the callback
                // as a failure.
                if (object instanceof MeResponse) {
                    MeResponse meResponse = (MeResponse) object;
                    onUsersMeSuccess(appContext, meResponse);
                    notifyCallback(true);
                } else {
                    notifyCallback(false);
                }

            }

            @Override
            public void onError(int statusCode, Exception exception, String response) {
                onUsersMeError(appContext, statusCode, exception, response);
                notifyCallback(false);
            }

            private void notifyCallback(boolean success) {
                if (callback != null) {
                    callback.onUserUpdated(success);
                }
            }
        });
    }

    private void onUsersMeError(Context context, int status, Exception e, String message) {
        // Only 401, 402 and 403 mark the login as expired; other errors just report failure to the
        // callback.
        if (status == 402 || status == 401 || status == 403) {
            DeviceAccountHandler.getInstance(context).setIsLoginExpired(true);
            User.get().onUserLoginExpired();
        }
    }

    private void onUsersMeSuccess(Context context, MeResponse response) {
        Logger.d(TAG, "onUsersMeSuccess");
        User user = User.get();
        UserData userData = response.getUserInfo().getUserData();
        Long loggedInUserId = user.id.get();

        // A response for a different user, or one arriving when no valid id is stored, is
        // discarded; getUserData still reports success to the callback afterwards.
        if (loggedInUserId == null || loggedInUserId == -1L || !loggedInUserId.equals((long) userData.getId().intValue())) {
            Logger.e(TAG, "onUsersMeSuccess loggedInUserId does not match to the one from response!" + loggedInUserId + " != " + userData.getId());
            return;
        }

        setUserData(context, userData);

        user.uidt.set(userData.getUidt());
        // Marking the user clean after copying in the server values means the isDirty check in
        // updateUserDataOnServer sees no local change to upload.
        user.setClean();
        DeviceAccountHandler.getInstance(context).updateUserData(userData);

        UserSettings userSettings = response.getUserInfo().getUserSettings();
        if (userSettings != null) {
            // A missing connection flag is treated as not connected.
            user.isMyFitnessPalConnected.set(userSettings.getMyFitnessPalConnected() != null && userSettings.getMyFitnessPalConnected());
            user.isJawboneConnected.set(userSettings.getJawboneConnected() != null && userSettings.getJawboneConnected());
        }

        AbilityUtil.getInstance().saveAbilities(response);

        // Listeners are notified last, after the user, the account, the settings and the abilities
        // are stored.
        user.onUserUpdated(response);
    }

    public void setUserData(Context context, UserData userData) {
        User user = User.get();

        user.setUserData(userData);
        List<UserSportDevice> sportDevices = userData.getSportDevices();

        // The sport devices are synced under the id that setUserData has just applied.
        UserDeviceContentProviderManager.getInstance(context).syncDevices(sportDevices, user.id.get().longValue());
    }


    public Long getRoutesListUpdatedAt() {
        // Returning null sends the request without a routes timestamp; the method is public and
        // non-final, so a subclass can supply one.
        return null;
    }

    public static void updateUserDataOnServer() {
        final User user = User.get();
        // The user is marked clean only on success; after an error it stays dirty, so the next
        // call uploads again.
        if (user.isDirty()) {
            Webservice.uploadUserData(getUserDataHelper(user), new NetworkListener() {
                @Override
                public void onSuccess(int statusCode, Object response) {
                    user.setClean();
                    Logger.d(TAG, "uploadUserData: onSuccess");
                }

                @Override
                public void onError(int statusCode, Exception exception, String message) {
                    Logger.d(TAG, "uploadUserData: onError");
                }
            });
        }
    }

    private class CookieCleanupRunnable implements Runnable {
        private final Context context;

        public CookieCleanupRunnable(Context context) {
            this.context = context;
        }

        @Override public void run() {
            final CookieManager cookieManager = CookieManager.getInstance();
            // From Lollipop on, cookies are flushed and then removed through CookieManager; older
            // versions go through CookieSyncManager, which must be created before getInstance is
            // used.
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

    /**
     * Invoked once per fetch started by updateUser, with false for errors or an unexpected
     * response type.
     */
    public interface Callback {
        void onUserUpdated(boolean success);
    }
}
