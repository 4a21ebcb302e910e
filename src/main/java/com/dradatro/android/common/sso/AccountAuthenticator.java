/*
 * Android account authenticator that refuses to add accounts from the system UI and only hands out
 * tokens already cached by AccountManager. addAccount always returns an error bundle and shows the
 * same text as a Toast. The text depends on whether DeviceAccountHandler reports an active device
 * account. getAuthToken reads the cached token with peekAuthToken and never fetches one.
 * confirmCredentials, editProperties and updateCredentials return null, and hasFeatures reports
 * false for every request.
 */
package com.dradatro.android.common.sso;

import android.accounts.AbstractAccountAuthenticator;
import android.accounts.Account;
import android.accounts.AccountAuthenticatorResponse;
import android.accounts.AccountManager;
import android.accounts.NetworkErrorException;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.Toast;

import com.dradatro.android.common.R;
import com.dradatro.android.logging.Logger;
import com.dradatro.android.user.model.DeviceAccountHandler;

public class AccountAuthenticator extends AbstractAccountAuthenticator {
    private static final String TAG = "SSO AccountAuthenticator";
    /**
     * Bound to the Looper of the thread that constructs the authenticator; addAccount posts its
     * Toast through it, since binder calls can arrive on other threads.
     */
    private final Handler handler = new Handler();
    private Context context;

    public AccountAuthenticator(Context context) {
        super(context);
        this.context = context;
    }

    public Bundle addAccount(AccountAuthenticatorResponse response, String accountType, String authTokenType, String[] requiredFeatures, Bundle options) throws NetworkErrorException {
        // Final so the anonymous Runnable below can capture it.
        final String message;
        if (DeviceAccountHandler.getInstance(this.context).hasActiveDeviceAccount()) {
            message = this.context.getString(R.string.sso_only_one_account_per_device_allowed);
        } else {
            message = this.context.getString(R.string.sso_use_dradatro_apps_to_add_an_account);
        }
        this.handler.post(new Runnable() {
            public void run() {
                Toast.makeText(AccountAuthenticator.this.context, message, Toast.LENGTH_SHORT).show();
            }
        });
        // The keys match AccountManager's error-code and error-message keys, so callers see a
        // failed add rather than an intent to launch.
        Bundle resultBundle = new Bundle();
        resultBundle.putInt("errorCode", 1);
        resultBundle.putString("errorMessage", message);
        return resultBundle;
    }

    public Bundle confirmCredentials(AccountAuthenticatorResponse response, Account account, Bundle options) throws NetworkErrorException {
        return null;
    }

    public Bundle editProperties(AccountAuthenticatorResponse response, String accountType) {
        return null;
    }

    /**
     * Only the "dradatro" token type is served, and only from the AccountManager cache. No token
     * is fetched here. An empty cache returns null; other types get an error bundle.
     */
    public Bundle getAuthToken(AccountAuthenticatorResponse response, Account account, String authTokenType, Bundle options) throws NetworkErrorException {
        // Account is dereferenced here, so a null account throws before any check.
        Logger.d(TAG, "getAccessToken called for " + account.name + " authTokenType: " + authTokenType);
        Bundle bundle;
        // Called on authTokenType, so a null type throws NullPointerException instead of reaching
        // the error bundle.
        if (authTokenType.equals("dradatro")) {
            AccountManager am = AccountManager.get(this.context);
            Logger.d(TAG, "peekAuthToken for " + account.name + " authTokenType: " + authTokenType);
            String authToken = am.peekAuthToken(account, authTokenType);
            // Only the presence of a token is logged, never its value.
            Logger.d(TAG, "peekAuthToken returned: " + (TextUtils.isEmpty(authToken) ? "no token" : "a token"));
            if (!TextUtils.isEmpty(authToken)) {
                bundle = new Bundle();
                // These keys match AccountManager's account-name, account-type and authtoken
                // result keys.
                bundle.putString("authAccount", account.name);
                bundle.putString("accountType", account.type);
                bundle.putString("authtoken", authToken);
                return bundle;
            }
            Logger.e(TAG, "AccountAuthenticator getAUthToken called! DeviceAccountHandler is handling getAccessToken logic and this should not have happened.");
            return null;
        }
        bundle = new Bundle();
        // For example, a request for "oauth" yields the message "oauth != dradatro".
        bundle.putString("errorMessage", authTokenType + " != " + "dradatro");
        return bundle;
    }

    public String getAuthTokenLabel(String authTokenType) {
        // The label shown to users is the raw token type string.
        return authTokenType;
    }

    /**
     * Every feature query is answered false, whatever features are passed.
     */
    public Bundle hasFeatures(AccountAuthenticatorResponse response, Account account, String[] features) throws NetworkErrorException {
        Bundle result = new Bundle();
        result.putBoolean("booleanResult", false);
        return result;
    }

    public Bundle updateCredentials(AccountAuthenticatorResponse response, Account account, String authTokenType, Bundle options) throws NetworkErrorException {
        return null;
    }
}
