/*
 * Account authenticator for the app's device account type. It refuses to add accounts from the
 * system, showing a toast that explains why, and answers token requests only from the token
 * already cached in AccountManager. Feature checks always answer false. Credential confirmation,
 * property editing and credential updates return null.
 */
package app.core;

import com.dradatro.android.login.R;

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

public final class SsoAccountAuthenticator extends AbstractAccountAuthenticator {
   /**
    * addAccount posts its toast through this handler rather than showing it on the calling thread;
    * the no-argument Handler needs a looper on the thread that builds the authenticator.
    */
   private final Handler handler = new Handler();
   Context context;

   public SsoAccountAuthenticator(final Context context) {
      super(context);
      this.context = context;
   }

   @Override
   public final Bundle addAccount(final AccountAuthenticatorResponse response, final String accountType, final String authTokenType, final String[] requiredFeatures, final Bundle options) throws NetworkErrorException {
      // Set to 1 when a device account already exists; the check also caches the found account in
      // UserManager.account.
      int accountFound = 0;
      String message;
      final Bundle result = new Bundle();
      final UserManager userManager = UserManager.getInstance(this.context);
      final Account deviceAccount = userManager.findDeviceAccount();
      if (deviceAccount != null) {
         userManager.account = deviceAccount;
         accountFound = 1;
      }
      // The message differs by case, but the add is refused either way.
      if (accountFound != 0) {
         message = this.context.getString(R.string.sso_only_one_account_per_device_allowed);
      }
      else {
         message = this.context.getString(R.string.sso_use_dradatro_apps_to_add_an_account);
      }
      // message is assigned exactly once, so it is effectively final and the Runnable can capture
      // it.
      this.handler.post(new Runnable() {
         @Override
         public final void run() {
            Toast.makeText(SsoAccountAuthenticator.this.context, message, Toast.LENGTH_SHORT).show();
         }
      });
      // The bundle carries error code 1 and the same message as the toast; no account is ever
      // created here.
      result.putInt("errorCode", 1);
      result.putString("errorMessage", message);
      return result;
   }

   @Override
   public final Bundle confirmCredentials(final AccountAuthenticatorResponse response, final Account account, final Bundle options) throws NetworkErrorException {
      return null;
   }

   @Override
   public final Bundle editProperties(final AccountAuthenticatorResponse response, final String accountType) {
      return null;
   }

   @Override
   public final Bundle getAuthToken(final AccountAuthenticatorResponse response, final Account account, final String authTokenType, final Bundle options) throws NetworkErrorException {
      Logger.forTag("SSO AccountAuthenticator").d("getAccessToken called for " + account.name + " authTokenType: " + authTokenType);
      final Bundle result;
      // Any other token type gets a bundle that holds only an error message.
      if (!authTokenType.equals("dradatro")) {
         result = new Bundle();
         result.putString("errorMessage", authTokenType + " != dradatro");
         return result;
      }
      final AccountManager accountManager = AccountManager.get(this.context);
      Logger.forTag("SSO AccountAuthenticator").d("peekAuthToken for " + account.name + " authTokenType: " + authTokenType);
      // peekAuthToken only reads the cached token, so a missing or expired token is never fetched
      // or refreshed here.
      final String authToken = accountManager.peekAuthToken(account, authTokenType);
      // The token itself is logged only when it is empty; a non-empty token is logged as <hidden>.
      Logger.forTag("SSO AccountAuthenticator").d("peekAuthToken returned: " + (TextUtils.isEmpty(authToken) ? authToken : "<hidden>"));
      // A cached token is returned with the account name and type under the AccountManager result
      // keys.
      if (!TextUtils.isEmpty(authToken)) {
         result = new Bundle();
         result.putString("authAccount", account.name);
         result.putString("accountType", account.type);
         result.putString("authtoken", authToken);
         return result;
      }
      Logger.forTag("SSO AccountAuthenticator").e("AccountAuthenticator getAUthToken called! DeviceAccountHandler is handling getAccessToken logic and this should not have happened.");
      // With no cached token the method returns null and calls nothing on the response.
      return null;
   }

   @Override
   public final String getAuthTokenLabel(final String authTokenType) {
      // The label is the token type string itself.
      return authTokenType;
   }

   @Override
   public final Bundle hasFeatures(final AccountAuthenticatorResponse response, final Account account, final String[] features) throws NetworkErrorException {
      final Bundle result = new Bundle();
      result.putBoolean("booleanResult", false);
      return result;
   }

   @Override
   public final Bundle updateCredentials(final AccountAuthenticatorResponse response, final Account account, final String authTokenType, final Bundle options) throws NetworkErrorException {
      return null;
   }
}
