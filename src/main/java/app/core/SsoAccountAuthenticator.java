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

/**
 * Authenticator for the device account type. It never creates accounts and only hands back tokens
 * already cached in AccountManager.
 */
public final class SsoAccountAuthenticator extends AbstractAccountAuthenticator {
   /**
    * Bound to the looper of the constructing thread, so the toast in addAccount runs there and not
    * on the calling thread.
    */
   private final Handler handler = new Handler();
   Context context;

   public SsoAccountAuthenticator(final Context context) {
      super(context);
      this.context = context;
   }

   @Override
   public final Bundle addAccount(final AccountAuthenticatorResponse accountAuthenticatorResponse, final String s, final String s2, final String[] array, final Bundle bundle) throws NetworkErrorException {
      final int n = 1;
      int b = 0;
      String string;
      final String s3;
      final Bundle bundle2 = new Bundle();
      final UserManager instance = UserManager.getInstance(this.context);
      final Account deviceAccount = instance.findDeviceAccount();
      if (deviceAccount != null) {
         // Caches the found account in UserManager as a side effect, the same as every other
         // findDeviceAccount check.
         instance.account = deviceAccount;
         b = n;
      }
      if (b != 0) {
         string = this.context.getString(R.string.sso_only_one_account_per_device_allowed);
      }
      else {
         string = this.context.getString(R.string.sso_use_dradatro_apps_to_add_an_account);
      }
      s3=string;
      // Toast needs a looper thread, so it is posted rather than shown directly.
      this.handler.post((Runnable)new Runnable() {
         @Override
         public final void run() {
            Toast.makeText(SsoAccountAuthenticator.this.context, (CharSequence)s3, 0).show();
         }
      });
      // These keys match AccountManager's error-code and error-message keys; code 1 is returned
      // for both messages.
      bundle2.putInt("errorCode", 1);
      bundle2.putString("errorMessage", s3);
      return bundle2;
   }

   @Override
   public final Bundle confirmCredentials(final AccountAuthenticatorResponse accountAuthenticatorResponse, final Account account, final Bundle bundle) throws NetworkErrorException {
      return null;
   }

   @Override
   public final Bundle editProperties(final AccountAuthenticatorResponse accountAuthenticatorResponse, final String s) {
      return null;
   }

   @Override
   public final Bundle getAuthToken(final AccountAuthenticatorResponse accountAuthenticatorResponse, final Account account, final String s, final Bundle bundle) throws NetworkErrorException {
      Logger.forTag("SSO AccountAuthenticator").d("getAccessToken called for " + account.name + " authTokenType: " + s);
      final Bundle bundle2;
      if (!s.equals("dradatro")) {
         bundle2 = new Bundle();
         bundle2.putString("errorMessage", s + " != dradatro");
         return bundle2;
      }
      final AccountManager accountManager = AccountManager.get(this.context);
      Logger.forTag("SSO AccountAuthenticator").d("peekAuthToken for " + account.name + " authTokenType: " + s);
      final String authToken = accountManager.peekAuthToken(account, s);
      // The token is printed only when it is empty; any real token is logged as "<hidden>".
      Logger.forTag("SSO AccountAuthenticator").d("peekAuthToken returned: " + (TextUtils.isEmpty((CharSequence)authToken) ? authToken : "<hidden>"));
      if (!TextUtils.isEmpty((CharSequence)authToken)) {
         bundle2 = new Bundle();
         // These keys match AccountManager's account-name, account-type and auth-token result
         // keys.
         bundle2.putString("authAccount", account.name);
         bundle2.putString("accountType", account.type);
         bundle2.putString("authtoken", authToken);
         return bundle2;
      }
      Logger.forTag("SSO AccountAuthenticator").e("AccountAuthenticator getAUthToken called! DeviceAccountHandler is handling getAccessToken logic and this should not have happened.");
      return null;
   }

   @Override
   public final String getAuthTokenLabel(final String s) {
      return s;
   }

   @Override
   public final Bundle hasFeatures(final AccountAuthenticatorResponse accountAuthenticatorResponse, final Account account, final String[] array) throws NetworkErrorException {
      final Bundle bundle = new Bundle();
      // Reports every feature as unsupported.
      bundle.putBoolean("booleanResult", false);
      return bundle;
   }

   @Override
   public final Bundle updateCredentials(final AccountAuthenticatorResponse accountAuthenticatorResponse, final Account account, final String s, final Bundle bundle) throws NetworkErrorException {
      return null;
   }
}
