/*
 * Keeps an Android AccountManager account in step with the app's signed-in user and hands its
 * stored access token to the rest of the app. A lazily created singleton caches the Account it
 * finds by scanning accounts of the DeviceAccount type for one whose "environment" user data
 * equals the current environment. createDeviceAccount builds a DeviceAccount from the User
 * singleton and adds it under the "dradatro" token type, replacing any account already found.
 * loginUsingActiveDeviceAccount copies the stored fields back into User and passes the token to
 * Webservice. Both updateUserData overloads convert their input to a DeviceAccount and write only
 * the present fields, and only when the stored user id matches.
 */
package com.dradatro.android.user.model;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;

import at.dradatro.server.comm.resources.data.user.UserData;

import com.dradatro.android.logging.Logger;
import com.dradatro.android.user.User;
import com.dradatro.android.user.UserHelper;
import com.dradatro.android.webservice.Webservice;

/**
 * Centralize all actions related to {@link DeviceAccount}.
 */

public class DeviceAccountHandler
{
    private final static String TAG = "SSO DAH";
    private final Context context;
    /**
     * volatile makes the double-checked locking in getInstance work: a thread that reads a
     * non-null instance also sees its fully constructed fields.
     */
    private static volatile DeviceAccountHandler instance;
    private AccountManager accountManager;
    /**
     * Cached account for the current environment, or null. accountExists fills it only while it is
     * null, hasActiveDeviceAccount replaces it on every successful scan, and removeAccount clears
     * it.
     */
    @Nullable
    private Account account;
    /**
     * These flags and lastLogoutTime live only in memory on the singleton, so a new process starts
     * with false, false and 0.
     */
    private boolean isAutomaticallyLoggedInWithActiveDeviceAccount = false;
    private boolean isLoginExpired = false;
    /**
     * Epoch milliseconds compared against System.currentTimeMillis(); the default 0 makes
     * hasRecentlyLoggedOut return false.
     */
    private long lastLogoutTime = 0;

    private DeviceAccountHandler(Context context)
    {
        // The application context is kept because the singleton outlives any Activity that might
        // be passed in.
        this.context = context.getApplicationContext();
        this.accountManager = AccountManager.get(this.context);
        // May be null when no account matches the environment; later calls retry the lookup.
        this.account = getActiveDeviceAccount();
    }

    /**
     * The context is used only by the call that creates the instance; later calls ignore it.
     */
    public static DeviceAccountHandler getInstance(Context context)
    {
        if (instance == null)
        {
            synchronized (DeviceAccountHandler.class)
            {
                if (instance == null)
                {
                    Logger.d(TAG, "DeviceAccountHandler instance created!");
                    instance = new DeviceAccountHandler(context);
                }
            }
        }
        return instance;
    }

    /**
     * @return String of current user's access token for given deviceAccount
     */
    public String getAccessToken()
    {
        // Reads the cached token for the current account without contacting an authenticator. An
        // empty result while User says it is logged in forces a logout, and the empty value is
        // still returned.
        String accessToken = null;
        if (accountExists())
        {
            accessToken = accountManager.peekAuthToken(this.account, "dradatro");
            Logger.i(TAG, "accountManager.peekAuthToken was called");

            // hasActiveDeviceAccount rescans and may swap this.account for the account now
            // matching the environment, so the second peek can succeed where a stale cached
            // account gave nothing.
            if (TextUtils.isEmpty(accessToken) && this.hasActiveDeviceAccount())
            {
                accessToken =  accountManager.peekAuthToken(this.account, "dradatro");
                Logger.i(TAG, "accountManager.peekAuthToken was called AGAIN!");
            }
        }

        if (TextUtils.isEmpty(accessToken) && User.get().isUserLoggedIn())
        {
            try
            {
                Logger.w(TAG, "Token is null! Logging out user!!!");

                //the accesstoken is null while we are still logged in, this looks like
                //we are logged in but don't have a valid accesstoken. Only way out: Logout
                UserHelper uh = new UserHelper();
                // A failing logout is only logged; the caller still receives the null or empty
                // token.
                uh.logoutUser(context);
            }
            catch (Exception e)
            {
                Log.e(TAG, "getAccessToken", e);
            }
        }
        return accessToken;
    }

    /**
     * Converts the in-memory User for the private overload. The premium flag comes from
     * User.get(), not from the passed user.
     */
    public void updateUserData(User user)
    {
        if (user != null && this.hasActiveDeviceAccount())
        {
            // The access token is null because this path writes profile fields only and never
            // touches the auth token.
            DeviceAccount.Builder builder = new DeviceAccount.Builder(user.id.get(), null);
            builder.setFirstName(user.firstName.get())
                    .setLastName(user.lastName.get())
                    .setGender(user.gender.get())
                    .setHeight(user.height.get())
                    .setWeight(user.weight.get())
                    .setIsDefaultHeight(user.isDefaultHeight.get())
                    .setIsDefaultWeight(user.isDefaultWeight.get())
                    .setEmail(user.email.get().toString())
                    .setAvatarUrl(user.avatarUrl.get())
                    .setDocomoId(user.docomoId.get())
                    .setPremiumUser(User.get().isGoldUser.get())
                    .setEnvironment(UserHelper.getEnvironment());

            // No birthday is passed to the builder when it is not valid, so the stored value can
            // stay as it was.
            if (user.hasValidBirthday())
            {
                builder.setBirthday(user.birthday.get().getTimeInMillis());
            }
            // The private overload repeats the account check and rejects the data unless its user
            // id equals the stored user_id.
            this.updateUserData(builder.build());
        }
        else
        {
            Logger.w(TAG, "updateUser FAILED as user is null or device account does not exist!");
        }
    }

    public void updateUserData(UserData userData)
    {
        if (userData != null && this.hasActiveDeviceAccount())
        {
            // The server id is turned into a Long with its null kept, so the builder receives null
            // rather than a failing unboxing.
            Long userId = userData.getId() == null ? null : Long.valueOf(userData.getId().longValue());
            DeviceAccount.Builder builder = new DeviceAccount.Builder(userId, null);
            builder.setFirstName(userData.getFirstName())
                    .setLastName(userData.getLastName())
                    .setBirthday(userData.getBirthday())
                    .setGender(userData.getGender())
                    .setHeight(userData.getHeight())
                    .setWeight(userData.getWeight())
                    .setIsDefaultHeight(userData.getIsDefaultHeight())
                    .setIsDefaultWeight(userData.getIsDefaultWeight())
                    .setEmail(userData.getEmail())
                    .setAvatarUrl(userData.getAvatarUrl())
                    .setDocomoId(userData.getDocomoUserId())
                    .setPremiumUser(User.get().isGoldUser.get())
                    .setEnvironment(UserHelper.getEnvironment());

            Logger.d(TAG, "updateUserData() > for " + userData.toString());
            this.updateUserData(builder.build());
        }
        else
        {
            Logger.w(TAG, "updateUserData FAILED as user is null or device account does not exist!");
        }
    }

    /**
     * Writes any key directly, with none of the user-id check that updateUserData applies; with no
     * account it only logs.
     */
    public void update(String key, String value)
    {
        if (this.accountExists())
        {
            accountManager.setUserData(account, key, value);
            Logger.d(TAG, "update() > " + key + " is updated to '" + value + "'");
        }
        else
        {
            Logger.w(TAG, "update() for key " + key + " called but account is null!");
        }
    }

    public void removeAccount()
    {
        if (hasActiveDeviceAccount())
        {
            Logger.d(TAG, "removeAccount() > for: " + account.name);
            // Below API 22, removeAccount is asynchronous and gets no callback here, so the
            // account can still exist when this method returns. removeAccountExplicitly on API 22+
            // removes it directly.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP_MR1)
            {
                accountManager.removeAccount(account, null, null);
                Logger.d(TAG, "removing account by calling removeAccount() as OS < API 22");
            }
            else
            {
                accountManager.removeAccountExplicitly(account);
                Logger.d(TAG, "removing account by calling removeAccountExplicitly() as API 22+");
            }
        }
        else
        {
            Logger.w(TAG, "removeAccount() > account is NULL!");
        }
        // The cache is cleared in both branches, so the next lookup rescans.
        account = null;
    }

    /**
     * Fills the User singleton from the stored user data. It expects the keys written by
     * addAccount.
     */
    public void loginUsingActiveDeviceAccount(boolean isAutomaticLogin)
    {
        if (hasActiveDeviceAccount())
        {
            // loginUserWithDeviceAccount
            Logger.d(TAG, "loginUsingActiveDeviceAccount() > accountExists and user will be logged in with " + account.name);
            User user = User.get();

            // A missing user_id would make Long.valueOf throw, which is why this method runs only
            // after an account was found.
            user.id.set(Long.valueOf(accountManager.getUserData(account, "user_id")));
            user.firstName.set(accountManager.getUserData(account, "first_name"));
            user.lastName.set(accountManager.getUserData(account, "last_name"));
            String birthdayStr = accountManager.getUserData(account, "birthday");
            if (birthdayStr != null)
            {
                user.setBirthday(Long.valueOf(birthdayStr));
            }
            user.gender.set(accountManager.getUserData(account, "gender"));
            // Height and weight were stored with String.valueOf, so these must parse as floats.
            user.height.set(Float.valueOf(accountManager.getUserData(account, "height")));
            user.weight.set(Float.valueOf(accountManager.getUserData(account, "weight")));
            // Boolean.valueOf yields false for a missing value or any text other than "true" in
            // any case.
            user.isDefaultHeight.set(Boolean.valueOf(accountManager.getUserData(account, "is_default_height")));
            user.isDefaultWeight.set(Boolean.valueOf(accountManager.getUserData(account, "is_default_weight")));
            user.avatarUrl.set(accountManager.getUserData(account, "avatar_url"));
            // The stored value is the LoginType name written by addAccount, converted here to the
            // int kept on User.
            int loginType = DeviceAccount.LoginType.intValueOf(accountManager.getUserData(account, "login_type"));
            user.loginType.set(loginType);
            // login type 5 is a docomo login
            if (loginType == 5)
            {
                user.isDocomoConnected.set(true);
            }
            user.email.set(accountManager.getUserData(account, "email"));
            // Terms are treated as accepted for any account-based login.
            user.agbAccepted.set(true);
            // Runs after the User fields are filled; if the token is empty and User reports a
            // logged-in state, getAccessToken logs the user out.
            Webservice.setAccessToken(this.getAccessToken());
            // Recorded only when the login actually happened; the failure branch leaves the flag
            // unchanged.
            isAutomaticallyLoggedInWithActiveDeviceAccount = isAutomaticLogin;
        } else
        {
            Logger.e(TAG, "loginUsingActiveDeviceAccount() > account DOES NOT exist!");
        }
    }

    public boolean isAutomaticallyLoggedInWithActiveDeviceAccount()
    {
        return isAutomaticallyLoggedInWithActiveDeviceAccount;
    }

    public void setIsAutomaticallyLoggedInWithActiveDeviceAccount(boolean isAutomaticallyLoggedInWithActiveDeviceAccount)
    {
        this.isAutomaticallyLoggedInWithActiveDeviceAccount = isAutomaticallyLoggedInWithActiveDeviceAccount;
    }

    public boolean isLoginExpired()
    {
        return isLoginExpired;
    }

    public void setIsLoginExpired(boolean isLoginExpired)
    {
        this.isLoginExpired = isLoginExpired;
    }

    public void setLastLogoutTime(long lastLogoutTime)
    {
        this.lastLogoutTime = lastLogoutTime;
    }

    /**
     * On API 22+ this is always false. Below API 22 it is true for 15000 ms after
     * setLastLogoutTime: with lastLogoutTime 100000, it is true at 110000 because 115000 > 110000,
     * and false at 116000.
     */
    public boolean hasRecentlyLoggedOut()
    {
        boolean hasRecentlyLoggedOut = false;
        // Android versions below API 22 get a 15 second grace period after a logout
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP_MR1)
        {
            if (lastLogoutTime + 15000 > System.currentTimeMillis())
            {
                hasRecentlyLoggedOut = true;
            }
            Logger.d(TAG, "hasRecentlyLoggedOut: " + hasRecentlyLoggedOut);
        }
        return hasRecentlyLoggedOut;
    }

    /**
     * Rejects null, empty and "-1" before touching the account. hasActiveDeviceAccount refreshes
     * the cache, then the id must equal the stored user_id string exactly, so "42" matches "42"
     * but "042" does not.
     */
    public boolean isStoredUserTheSame(String userId)
    {
        return userId != null && !userId.isEmpty() && !String.valueOf(-1).equals(userId) && hasActiveDeviceAccount() && userId.equals(getUserId());
    }

    public String getFirstName()
    {
        return this.getProperty("first_name");
    }

    public String getLastName()
    {
        return this.getProperty("last_name");
    }

    /**
     * Parses the stored login type name that addAccount wrote.
     */
    public DeviceAccount.LoginType getLoginProvider()
    {
        DeviceAccount.LoginType loginProvider = DeviceAccount.LoginType.valueOf(this.getProperty("login_type"));
        return loginProvider;
    }

    public String getAvatarUrl()
    {
        return this.getProperty("avatar_url");
    }

    public String getEmailAddress()
    {
        return this.getProperty("email");
    }

    /**
     * Reads false when no account exists or the key was never written, because Boolean.valueOf
     * treats null as false.
     */
    public boolean isUserPremiumUser()
    {
        return Boolean.valueOf(this.getProperty("is_premium_user"));
    }

    /**
     * A null or empty token does nothing: no account is added and Webservice keeps its token.
     * Otherwise every profile field comes from the User singleton.
     */
    public void createDeviceAccount(String accessToken)
    {
        if (accessToken != null && !accessToken.isEmpty())
        {
            User user = User.get();
            DeviceAccount.Builder builder = new DeviceAccount.Builder(user.id.get(), accessToken);
            builder.setLoginType(user.loginType.get())
                    .setFirstName(user.firstName.get())
                    .setLastName(user.lastName.get())
                    .setGender(user.gender.get())
                    .setHeight(user.height.get())
                    .setWeight(user.weight.get())
                    .setIsDefaultHeight(user.isDefaultHeight.get())
                    .setIsDefaultWeight(user.isDefaultWeight.get())
                    .setEmail(user.email.get().toString())
                    .setAvatarUrl(user.avatarUrl.get())
                    .setDocomoId(user.docomoId.get())
                    .setPremiumUser(User.get().isGoldUser.get())
                    .setEnvironment(UserHelper.getEnvironment());

            if (user.hasValidBirthday())
            {
                builder.setBirthday(user.birthday.get().getTimeInMillis());
            }
            DeviceAccount deviceAccount = builder.build();
            Logger.d(TAG, "Trying to ADD device account: " + deviceAccount.toString());

            // addAccount removes any current account first and may refuse a user id of -1.
            this.addAccount(deviceAccount);
            // Set whether or not addAccount stored the account.
            Webservice.setAccessToken(accessToken);
        }
    }

    public String getUserId()
    {
        return this.getProperty("user_id");
    }

    /**
     * Rescans on every call, unlike accountExists, which trusts a non-null cache. A failed scan
     * returns false but leaves the old cached account in place.
     */
    public boolean hasActiveDeviceAccount()
    {
        Account account = getActiveDeviceAccount();
        if (account != null)
        {
            this.account = account;
            return true;
        }
        return false;
    }

    /**
     * Writes only fields that are present. Null values and empty strings are skipped so existing
     * values stay, and login type, environment and the default-size flags are never written here.
     */
    private void updateUserData(DeviceAccount deviceAccount)
    {
        if (deviceAccount != null && this.accountExists())
        {
            // String.valueOf turns the id into the text form that isStoredUserTheSame compares, so
            // an id of -1 becomes "-1" and is rejected.
            if (!isStoredUserTheSame(String.valueOf(deviceAccount.getUserId())))
            {
                Logger.e(TAG, "update DeviceAccount FAILED as stored User is not the same! " + deviceAccount.getUserId() + " != " + this.getUserId());
            }
            else
            {
                if (!TextUtils.isEmpty(deviceAccount.getFirstName()))
                {
                    accountManager.setUserData(account, "first_name", deviceAccount.getFirstName());
                }
                if (!TextUtils.isEmpty(deviceAccount.getLastName()))
                {
                    accountManager.setUserData(account, "last_name", deviceAccount.getLastName());
                }
                if (deviceAccount.getBirthday() != null)
                {
                    accountManager.setUserData(account, "birthday", String.valueOf(deviceAccount.getBirthday()));
                }
                if (!TextUtils.isEmpty(deviceAccount.getGender()))
                {
                    accountManager.setUserData(account, "gender", String.valueOf(deviceAccount.getGender()));
                }
                if (deviceAccount.getHeight() != null)
                {
                    accountManager.setUserData(account, "height", String.valueOf(deviceAccount.getHeight()));
                }
                if (deviceAccount.getWeight() != null)
                {
                    accountManager.setUserData(account, "weight", String.valueOf(deviceAccount.getWeight()));
                }
                if (!TextUtils.isEmpty(deviceAccount.getEmail()))
                {
                    accountManager.setUserData(account, "email", deviceAccount.getEmail());
                }
                if (!TextUtils.isEmpty(deviceAccount.getAvatarUrl()))
                {
                    accountManager.setUserData(account, "avatar_url", deviceAccount.getAvatarUrl());
                }
                // Only null is skipped here, so an empty docomo id does overwrite the stored one.
                if (deviceAccount.getDocomoId() != null)
                {
                    accountManager.setUserData(account, "docomo_id", deviceAccount.getDocomoId());
                }
                if (!TextUtils.isEmpty(deviceAccount.getDocomoRefreshToken()))
                {
                    accountManager.setUserData(account, "docomo_refresh_token", deviceAccount.getDocomoRefreshToken());
                }
                if (deviceAccount.isPremiumUser() != null)
                {
                    accountManager.setUserData(account, "is_premium_user", String.valueOf(deviceAccount.isPremiumUser()));
                }
                Logger.d(TAG, "DeviceAccount used to updated AccountManager data: " + deviceAccount.toString());
            }
        }
        else
        {
            Logger.d(TAG, "updateUserDevice() > FAILED as user is null or device account does not exist!");
        }
    }

    private void addAccount(DeviceAccount deviceAccount)
    {
        // The old account is removed before validation, so a rejected DeviceAccount leaves the
        // device with no account for this environment.
        if (this.hasActiveDeviceAccount())
        {
            this.removeAccount();
        }

        // A user id of -1 or an empty login type name is refused and only logged.
        if (deviceAccount.getUserId() == -1 || TextUtils.isEmpty(deviceAccount.getLoginType().name()))
        {
            StringBuilder sb = new StringBuilder();
            sb.append("Adding device account").append(" ").append(deviceAccount.getAccountName()).append(" ");
            sb.append("with userId:").append(" ").append(deviceAccount.getUserId()).append(" ");
            sb.append("environment:").append(" ").append(UserHelper.getEnvironment()).append(" ");
            sb.append("loginType:").append(" ").append(deviceAccount.getLoginType().name()).append(" ");
            sb.append("IS NOT possible!!");
            Logger.e(TAG, sb.toString());
        }
        else
        {
            Bundle userData = new Bundle();
            // This value is what getActiveDeviceAccount matches on, tying the account to the
            // current environment.
            userData.putString("environment", UserHelper.getEnvironment());
            userData.putString("user_id", String.valueOf(deviceAccount.getUserId()));
            userData.putString("first_name", deviceAccount.getFirstName());
            userData.putString("last_name", deviceAccount.getLastName());
            if (deviceAccount.getBirthday() != null)
            {
                userData.putString("birthday", String.valueOf(deviceAccount.getBirthday()));
            }
            userData.putString("gender", deviceAccount.getGender());
            // String.valueOf stores "null" for a missing height or weight.
            userData.putString("height", String.valueOf(deviceAccount.getHeight()));
            userData.putString("weight", String.valueOf(deviceAccount.getWeight()));
            userData.putString("is_default_height", String.valueOf(deviceAccount.isDefaultHeight()));
            userData.putString("is_default_weight", String.valueOf(deviceAccount.isDefaultWeight()));
            userData.putString("login_type", deviceAccount.getLoginType().name());
            userData.putString("email", deviceAccount.getEmail());
            userData.putString("avatar_url", deviceAccount.getAvatarUrl());
            userData.putString("docomo_id", deviceAccount.getDocomoId());
            userData.putString("docomo_refresh_token", deviceAccount.getDocomoRefreshToken());
            // Taken from the User singleton rather than from the passed DeviceAccount.
            userData.putString("is_premium_user", String.valueOf(User.get().isGoldUser.get().booleanValue()));
            Account accountToAdd = new Account(deviceAccount.getAccountName(), DeviceAccount.getAccountType());

            boolean isAdded = accountManager.addAccountExplicitly(accountToAdd, null, userData);
            // The token type "dradatro" must match the one passed to peekAuthToken in
            // getAccessToken. The token and the cached account are set even when
            // addAccountExplicitly returns false.
            accountManager.setAuthToken(accountToAdd, "dradatro", deviceAccount.getAccessToken());
            account = accountToAdd;
            Logger.d(TAG, "addAccount() > isAccountAdded: " + isAdded);
        }
    }

    /**
     * Scans only while the cache is null; a cached account is trusted without checking that it
     * still exists.
     */
    private boolean accountExists()
    {
        if (this.account == null)
        {
            this.account = getActiveDeviceAccount();
        }
        return this.account != null;
    }

    @Nullable
    private Account getActiveDeviceAccount()
    {
        // Returns the first account of the type whose stored environment equals the current one,
        // in the order getAccountsByType gives. Calling equals on the current environment means an
        // account with no stored environment never matches.
        String currentEnvironment = UserHelper.getEnvironment();
        Account[] accounts = accountManager.getAccountsByType(DeviceAccount.getAccountType());
        for (Account account : accounts)
        {
            String userDataEnvironmentName = accountManager.getUserData(account, "environment");
            if (currentEnvironment.equals(userDataEnvironmentName))
            {
                return account;
            }
        }
        return null;
    }

    private String getProperty(String property)
    {
        // Null when no account is found, and also when the key was never written for the account.
        return !this.accountExists() ? null : accountManager.getUserData(this.account, property);
    }
}
