package app.core;

import app.core.LoginChecker.UserHelper;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * This class manages access to device accounts in Android for single sign on.
 * On first access to this class (getInstance method) it will search for the account belonging to the
 * current environment.
 */
public class UserManager {
    /**
     * Keys of the account user data. The environment entry is what findDeviceAccount and
     * findAccountsForEnvironment match on, so an account stored without it is never found by this
     * class.
     */
    public static final String EXTRA_ENVIRONMENT = "environment";
    public static final String EXTRA_ACCOUNT_USER_ID = "user_id";
    public static final String EXTRA_ACCOUNT_UIDT = "uidt";
    public static final String EXTRA_ACCOUNT_FIRSTNAME = "first_name";
    public static final String EXTRA_ACCOUNT_LASTNAME = "last_name";
    public static final String EXTRA_ACCOUNT_BIRTHDAY = "birthday";
    public static final String EXTRA_ACCOUNT_GENDER = "gender";
    public static final String EXTRA_ACCOUNT_HEIGHT = "height";
    public static final String EXTRA_ACCOUNT_WEIGHT = "weight";
    public static final String EXTRA_ACCOUNT_IS_DEFAULT_HEIGHT = "is_default_height";
    public static final String EXTRA_ACCOUNT_IS_DEFAULT_WEIGHT = "is_default_weight";
    public static final String EXTRA_ACCOUNT_LOGIN_TYPE = "login_type";
    public static final String EXTRA_ACCOUNT_EMAIL = "email";
    public static final String EXTRA_ACCOUNT_AVATAR_URL = "avatar_url";
    public static final String EXTRA_ACCOUNT_DOCOMO_ID = "docomo_id";
    public static final String EXTRA_ACCOUNT_DOCOMO_REFRESHTOKEN = "docomo_refresh_token";
    public static final String EXTRA_ACCOUNT_IS_PREMIUM_USER = "is_premium_user";
    public static final String EXTRA_ACCOUNT_IS_EMAIL_CONFIRMED = "is_email_confirmed";

    private Context context;
    /**
     * True if the last login using the device account happened automatically.
     */
    public boolean autoLogin = false;
    /**
     * Set to true only by the failure path of addDeviceAccount; this class never sets it back to
     * false.
     */
    public boolean addFailed;

    public boolean loggedOut = false;

    /**
     * Tracks the time of last logout call in milliseconds.
     */
    public long lastLogoutMillis = 0;

    /**
     * Volatile so the double-checked locking in getInstance hands other threads a fully
     * constructed instance.
     */
    private static volatile UserManager instance = null;
    /** Found or accounts created currently in UI */
    @Nullable public Account account;
    public AccountManager accountManager;

    private UserManager(Context context) {
        // Only the application context is kept, so the singleton does not hold an Activity alive.
        this.context = context.getApplicationContext();

        // keep account related information ready
        accountManager = AccountManager.get(this.context);

        // Looked up once here. The other methods search again whenever this is still null.
        account = findDeviceAccount();
    }

    /**
     * Returns the single instance, creating it on first access.
     *
     * @return the shared UserManager
     */
    public static UserManager getInstance(Context context) {
        // The unsynchronized check avoids locking once the instance exists. The second check
        // inside the lock stops two threads from both constructing it. After the first call, the
        // context passed in later calls is ignored.
        if (instance == null) {
            synchronized (UserManager.class) {
                if (instance == null) {
                    Logger.withTag("SSO DAH").d("DeviceAccountHandler instance created!");
                    instance = new UserManager(context);
                }
            }
        }
        return instance;
    }

    /**
     * Get current access token of device account. When account is null but tries to return with
     * token a search for an account is started and token is updated.
     *
     * @return accessToken from account or null if user is not logged in using device account
     */
    public final String getAccessToken() {
        // search for account when no account found previously
        if (account == null) {
            account = findDeviceAccount();
        }

        String accessTokenFromAccount = null;

        if (account != null) {
            // peekAuthToken only reads the cached token and never prompts or fetches. It can
            // return null even when an account exists.
            accessTokenFromAccount = accountManager.peekAuthToken(account, "dradatro");

            Logger.withTag("SSO DAH").i("accountManager.peekAuthToken was called");

            // The cached account may have been removed or replaced since it was found. A fresh
            // lookup for this environment gets one more chance before the token counts as missing.
            if (TextUtils.isEmpty(accessTokenFromAccount)) {
                Account account = findDeviceAccount();
                if (account != null) {
                    this.account = account;
                    accessTokenFromAccount = accountManager.peekAuthToken(this.account, "dradatro");
                    Logger.withTag("SSO DAH").i("accountManager.peekAuthToken was called AGAIN!");
                }
            }
        }

        // without a token a logged in user gets logged out
        if (TextUtils.isEmpty(accessTokenFromAccount) && SessionPreferences.getInstance().isLoggedIn()) {
            // Logout errors are only logged, so the caller still gets the empty token back instead
            // of an exception.
            try {
                Logger.withTag("SSO DAH").w("Token is null! Logging out user!!!");
                new UserHelper().logout2(context, true);
            } catch (Exception e) {
                Log.e("SSO DAH", "getAccessToken", e);
            }
        }
        // Null or empty when there is no account or no cached token. In that case a logged-in
        // session has just been logged out.
        return accessTokenFromAccount;
    }

    /**
     * Updates user data of device account.
     *
     * @param key key for value
     * @param value value to set
     */
    public final void updateUserData(String key, String value) {
        // search for account when no account found previously
        if (account == null) {
            // Same lazy lookup as getAccessToken. When the environment has no account, the value
            // is dropped and only a warning is logged.
            account = findDeviceAccount();
        }

        // update account when found
        if (account != null) {
            accountManager.setUserData(account, key, value);

            Logger.withTag("SSO DAH").d("update() > " + key + " is updated to '" + value + "'");
        } else {
            Logger.withTag("SSO DAH").w("update() for key " + key + " called but account is null!");
        }
    }

    /**
     * Removes all device accounts of the current environment.
     */
    public final void removeAllAccounts2() {
        // Only accounts whose environment entry equals the current environment are removed.
        // Accounts of other environments stay.
        List<Account> deviceAccounts = findAccountsForEnvironment();

        // Go through all environment belonging accounts
        for (Account account : deviceAccounts) {
            Logger.withTag("SSO DAH").d("removeAllAccounts() > for: " + account.name);

            // removeAccountExplicitly exists from API 22 (LOLLIPOP_MR1). Below that, removeAccount
            // runs asynchronously with no callback, so the account may still exist when this
            // method returns.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP_MR1) {
                // remove account by using accountmanager
                accountManager.removeAccount(account, null, null);
                Logger.withTag("SSO DAH").d("removing account by calling removeAllAccounts() as OS < API 22");
            } else {
                // remove account explicitly from android
                accountManager.removeAccountExplicitly(account);
                Logger.withTag("SSO DAH").d("removing account by calling removeAccountExplicitly() as API 22+");
            }
        }
        // The cache is cleared even while an asynchronous removal is pending, so the next access
        // searches again.
        account = null;
    }

    /**
     * Log in using the found account from this UM.
     */
    public final void loginUsingActiveDeviceAccount2(boolean autoLogin) {
        boolean accountExists = false;

        // Always searches afresh instead of trusting the cache, so the login reflects the account
        // currently on the device.
        Account account = findDeviceAccount();
        if (account != null) {
            this.account = account;
            accountExists = true;
        }

        if (accountExists) {
            Logger.withTag("SSO DAH").d("loginUsingActiveDeviceAccount() > accountExists and user will be logged in with " + this.account.name);

            SessionPreferences pref = SessionPreferences.getInstance();

            String userId = accountManager.getUserData(this.account, EXTRA_ACCOUNT_USER_ID);
            // Long.valueOf throws NumberFormatException when the user id entry is missing or not
            // numeric. The preferences after this line are then left unwritten.
            pref.userId.set(Long.valueOf(userId));

            pref.uidt.set(accountManager.getUserData(this.account, EXTRA_ACCOUNT_UIDT));
            pref.firstName.set(accountManager.getUserData(this.account, EXTRA_ACCOUNT_FIRSTNAME));
            pref.lastName.set(accountManager.getUserData(this.account, EXTRA_ACCOUNT_LASTNAME));

            String birthDayAsString =
                    accountManager.getUserData(this.account, EXTRA_ACCOUNT_BIRTHDAY);
            // Birthday is optional because createAccount writes it only when set. A missing entry
            // leaves the stored birthday as it was.
            if (birthDayAsString != null) {
                pref.setBirthdate(Long.valueOf(birthDayAsString));
            }
            pref.gender.set(accountManager.getUserData(this.account, EXTRA_ACCOUNT_GENDER));
            pref.height.set(Float.valueOf(accountManager.getUserData(this.account, EXTRA_ACCOUNT_HEIGHT)));
            pref.weight.set(Float.valueOf(accountManager.getUserData(this.account, EXTRA_ACCOUNT_WEIGHT)));

            // Boolean.valueOf gives false for null and for anything but "true" in any case, so a
            // missing flag reads as false.
            pref.isDefaultHeight.set(Boolean.valueOf(accountManager.getUserData(this.account, EXTRA_ACCOUNT_IS_DEFAULT_HEIGHT)));
            pref.isDefaultWeight.set(Boolean.valueOf(accountManager.getUserData(this.account, EXTRA_ACCOUNT_IS_DEFAULT_WEIGHT)));

            pref.avatarUrl.set(accountManager.getUserData(this.account, EXTRA_ACCOUNT_AVATAR_URL));
            int loginType = AccountInfo.LoginType.fromValue(accountManager.getUserData(this.account, EXTRA_ACCOUNT_LOGIN_TYPE));
            pref.loginType.set(loginType);
            if (loginType == 5) {
                pref.docomoConnected.set(true);
            }
            pref.email.set(accountManager.getUserData(this.account, EXTRA_ACCOUNT_EMAIL));
            // The session is marked logged in before the token is read. If the account has no
            // cached token, getAccessToken below therefore logs the user out again.
            pref.loggedIn.set(true);
            pref.isEmailConfirmed.set(Boolean.valueOf(accountManager.getUserData(this.account, EXTRA_ACCOUNT_IS_EMAIL_CONFIRMED)));

            // getAccessToken may resolve the account once more if the cached token is empty.
            WebService.setAccessToken(this.getAccessToken());

            this.autoLogin = autoLogin;
        } else {
            Logger.withTag("SSO DAH").e("loginUsingActiveDeviceAccount() > account DOES NOT exist!");
        }
    }

    /**
     * Checks the internal timer if a user recently has logged out.
     * @return true if the user has logged out in less than a very short time period (15 seconds) into the past
     */
    public final boolean hasRecentlyLoggedOut() {

        // On API 22 and above this is always false; there removeAllAccounts2 removes accounts
        // synchronously.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            return false;
        }

        // A logout at 1,000,000 ms counts as recent until 1,015,000 ms. With lastLogoutMillis
        // still 0 this is false.
        boolean hasRecentlyLoggedOut = lastLogoutMillis + 15000 > System.currentTimeMillis();

        Logger.withTag("SSO DAH").d("hasRecentlyLoggedOut: " + String.valueOf(hasRecentlyLoggedOut));

        return hasRecentlyLoggedOut;
    }

    /**
     * Checks if the account associated with the current device matches the given user id
     *
     * @param userId the user id to compare against
     * @return true, if account exists and the given user id matches the one stored on the device
     */
    public final boolean isAccountForUser(String userId) {
        // "-1" is rejected as "no user", like the userId == -1 check in createAccount.
        if (userId == null || userId.isEmpty() || "-1".equals(userId)) {
            return false;
        }

        boolean accountExists = false;

        // found account of the environment
        Account account = findDeviceAccount();
        if (account != null) {
            this.account = account;
            accountExists = true;
        }
        if (accountExists) {
            if (this.account == null) {
                this.account = findDeviceAccount();
            }
            String storedAccountUserId = this.account == null ? null : accountManager.getUserData(this.account, EXTRA_ACCOUNT_USER_ID);
            // The stored id was written with String.valueOf(long), and the comparison is on
            // strings, so "007" never matches a stored "7".
            return userId.equals(storedAccountUserId);
        } else {
            return false;
        }
    }

    /**
     * Triggers the creation for the current user and access token.
     *
     * @param accessToken the access token of account
     * @throws IllegalStateException when adding the device account using account manager failed
     * @throws IllegalArgumentException when user id or login type of the account is not available
     * @throws SecurityException when accessing the account manager is not allowed
     */
    public final void addDeviceAccount(String accessToken) throws IllegalStateException, IllegalArgumentException, SecurityException {
        // A missing token makes the call a no-op: no account is created and addFailed is
        // untouched.
        if (accessToken == null || accessToken.isEmpty()) return;
        SessionPreferences pref = SessionPreferences.getInstance();

        AccountInfo.AccountInfoBuilder accountInfoBuilder = new AccountInfo.AccountInfoBuilder(pref.userId.get(), accessToken)
            .loginType(pref.loginType.get());
        accountInfoBuilder.uidt = pref.uidt.get();
        accountInfoBuilder.firstName = pref.firstName.get();
        accountInfoBuilder.lastName = pref.lastName.get();
        accountInfoBuilder.gender = pref.gender.get();
        accountInfoBuilder.height = pref.height.get();
        accountInfoBuilder.weight = pref.weight.get();
        Boolean isDefaultHeight = pref.isDefaultHeight.get();
        // Missing default flags become false instead of being unboxed from null.
        accountInfoBuilder.isDefaultHeight = isDefaultHeight == null ? false : isDefaultHeight;
        Boolean isDefaultWeight = pref.isDefaultWeight.get();
        accountInfoBuilder.isDefaultWeight = isDefaultWeight == null ? false : isDefaultWeight;
        accountInfoBuilder.email = pref.email.get();
        accountInfoBuilder.avatarUrl = pref.avatarUrl.get();
        accountInfoBuilder.docomoId = pref.docomoId.get();
        accountInfoBuilder.isPremiumUser = pref.isGoldUser.get();
        accountInfoBuilder.environment = UserHelper.getEnvironment();
        accountInfoBuilder.isEmailConfirmed = pref.isEmailConfirmed.get().booleanValue();
        if (pref.hasBirthday.get()) {
            accountInfoBuilder.birthday = pref.birthdate.get().getTimeInMillis();
        }
        AccountInfo accountInfo = accountInfoBuilder.build();

        Logger.withTag("SSO DAH").d("Trying to add device account: " + accountInfo.toString());

        // update access token for creating in Android account manager and sso http requests
        try {
            WebService.setAccessToken(accessToken);
            account = createAccount(accountInfo);
            // The token type must equal the one peekAuthToken uses in getAccessToken, or the token
            // is never found.
            accountManager.setAuthToken(account, "dradatro", accountInfo.accessToken);
            SessionPreferences.getInstance().save();
        } catch (Exception e) {
            Logger.withTag("SSO DAH").e(e, "Adding DeviceAccount failed");
            // On failure the token is kept in the preferences so the session can go on without a
            // device account. addFailed records the failure and the exception still reaches the
            // caller.
            pref.webServiceAccessToken.set(accessToken);
            addFailed = true;
            throw e;
        }
    }

    /**
     * Adds a device account for the given account information to android.
     * Existing accounts of the current environment are removed before.
     *
     * @param accountInfo account information to store
     * @return the created account
     * @throws IllegalStateException when adding the device account using account manager failed
     * @throws IllegalArgumentException when user id or login type of the account is not available
     * @throws SecurityException when accessing the account manager is not allowed
     */
    @NonNull
    private Account createAccount(AccountInfo accountInfo) throws IllegalStateException, IllegalArgumentException, SecurityException {
        // get account of this device for the current environment or null
        Account account = findDeviceAccount();
        // This lookup both refreshes the cache and decides whether old accounts of this
        // environment must be removed first.
        if (account != null) {
            this.account = account;
        }

        // remove existing accounts of this environment
        if (account != null) {
            removeAllAccounts2();
        }

        // Validation runs after the removal, so an invalid accountInfo still leaves this
        // environment without a device account.
        if (accountInfo.userId == -1 || TextUtils.isEmpty(accountInfo.loginType.name())) {
            throw new IllegalArgumentException("Adding device account " + accountInfo.accountName
                + " with userId: " + accountInfo.userId + " environment: " + UserHelper.getEnvironment()
                + " loginType: " + accountInfo.loginType.name() + " is not possible");
        }

        boolean isAccountAdded;

        // user data for the new account
        final Bundle userData = new Bundle();
        // Later lookups filter on this entry; without it the new account is invisible to
        // findDeviceAccount.
        userData.putString(EXTRA_ENVIRONMENT, UserHelper.getEnvironment());
        userData.putString(EXTRA_ACCOUNT_USER_ID, String.valueOf(accountInfo.userId));
        userData.putString(EXTRA_ACCOUNT_UIDT, accountInfo.uidt);
        userData.putString(EXTRA_ACCOUNT_FIRSTNAME, accountInfo.firstName);
        userData.putString(EXTRA_ACCOUNT_LASTNAME, accountInfo.lastName);
        // Birthday and the refresh token are written only when present. A missing key reads back
        // as null from getUserData.
        if (accountInfo.birthday != null) {
            userData.putString(EXTRA_ACCOUNT_BIRTHDAY, String.valueOf(accountInfo.birthday));
        }
        userData.putString(EXTRA_ACCOUNT_GENDER, accountInfo.gender);
        userData.putString(EXTRA_ACCOUNT_HEIGHT, String.valueOf(accountInfo.height));
        userData.putString(EXTRA_ACCOUNT_WEIGHT, String.valueOf(accountInfo.weight));
        userData.putString(EXTRA_ACCOUNT_IS_DEFAULT_HEIGHT, String.valueOf(accountInfo.isDefaultHeight));
        userData.putString(EXTRA_ACCOUNT_IS_DEFAULT_WEIGHT, String.valueOf(accountInfo.isDefaultWeight));
        userData.putString(EXTRA_ACCOUNT_LOGIN_TYPE, accountInfo.loginType.name());
        userData.putString(EXTRA_ACCOUNT_EMAIL, accountInfo.email);
        userData.putString(EXTRA_ACCOUNT_AVATAR_URL, accountInfo.avatarUrl);
        userData.putString(EXTRA_ACCOUNT_DOCOMO_ID, accountInfo.docomoId);
        userData.putString(EXTRA_ACCOUNT_IS_EMAIL_CONFIRMED, String.valueOf(accountInfo.isEmailConfirmed));

        if (accountInfo.docomoRefreshToken != null) {
            userData.putString(EXTRA_ACCOUNT_DOCOMO_REFRESHTOKEN, accountInfo.docomoRefreshToken);
        }
        // The premium flag comes from the session preferences, not from accountInfo.
        userData.putString(EXTRA_ACCOUNT_IS_PREMIUM_USER, String.valueOf(SessionPreferences.getInstance().isGoldUser.get().booleanValue()));
        account = new Account(accountInfo.accountName, "com.dradatro");

        isAccountAdded = accountManager.addAccountExplicitly(account, null, userData);
        // addAccountExplicitly returns false when an account with this name and type already
        // exists or the add fails.
        if (!isAccountAdded) {
            Logger.withTag(
                    "SSO DAH").d(
                    "addAccount() > isAccountAdded: " + isAccountAdded + ", RETRY happening");
            // Workaround: creating a new account with a new name
            account = new Account(accountInfo.accountName + "\n", "com.dradatro");
            // The retried name differs only by the trailing newline, so the returned account's
            // name may not equal accountInfo.accountName.
            isAccountAdded = accountManager.addAccountExplicitly(account, null, userData);
        }
        if (!isAccountAdded) {
            throw new IllegalStateException("Could not add account, AccountManager.addAccountExplicitly failed");
        }
        return account;
    }

    /**
     * Finds device account which is containing the same environment
     * @return account in device for that environment
     */
    @Nullable
    public final Account findDeviceAccount() {
        final String currentEnvironment = UserHelper.getEnvironment();
        // The account type must match the one used in createAccount. When several accounts share
        // the environment, the first in getAccountsByType order is returned.
        Account[] deviceAccounts = accountManager.getAccountsByType("com.dradatro");
        for (Account account : deviceAccounts) {
            if (currentEnvironment
                .equals(accountManager.getUserData(account, EXTRA_ENVIRONMENT))) {
                return account;
            }
        }
        return null;
    }

    /**
     * Finds all device accounts in android which are belonging to current environment
     * Returns empty list if does not.
     */
    @NonNull
    private List<Account> findAccountsForEnvironment() {
        // Same filter as findDeviceAccount, but every match is collected.
        final String currentEnvironment = UserHelper.getEnvironment();
        Account[] deviceAccounts = accountManager.getAccountsByType("com.dradatro");
        List<Account> accounts = new ArrayList<>();
        for (Account account : deviceAccounts) {
            if (currentEnvironment.equals(accountManager.getUserData(account, EXTRA_ENVIRONMENT))) {
                accounts.add(account);
            }
        }
        return accounts;
    }

    /**
     * Retrieves any property of device account.
     *
     * @param key the key to retrieve the value of
     * @return the value or null
     */
    public final String getProperty(String key) {
        // Returns null both when no account exists and when the key is unset.
        if (account == null) {
            account = findDeviceAccount();
        }

        if (account == null) {
            return null;
        }

        return accountManager.getUserData(account, key);
    }
}
