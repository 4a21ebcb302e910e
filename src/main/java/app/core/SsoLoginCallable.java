/*
 * Decides, when called, whether the user can be logged in through the device account, and returns
 * one of three SsoLoginResult values. Device-account lookups go through UserManager, and each
 * found account is cached in UserManager.account. The webServiceAccessToken preference drives the
 * multi-user, add-account and old-account branches. It is removed before the final auto-login
 * step, except on the two early returns, which keep it.
 */
package app.core;

import app.core.LoginChecker.UserHelper;

import android.accounts.Account;
import android.app.Application;

import java.util.concurrent.Callable;

import org.greenrobot.eventbus.EventBus;

public final class SsoLoginCallable implements Callable<SsoLoginResult> {
   final Application application;
   final SsoLogin ssoLogin;

   public SsoLoginCallable(final SsoLogin ssoLogin, final Application application) {
      this.ssoLogin = ssoLogin;
      this.application = application;
   }

   private SsoLoginResult runSsoLogin() {
      // Set when a device account exists and the user has not recently logged out; only then does
      // the final step log in with that account.
      boolean autoLogin = false;
      final Application application = this.application;
      final UserManager instance = UserManager.getInstance(application);
      final Account deviceAccount = instance.findDeviceAccount();
      boolean hasDeviceAccount = false;
      if (deviceAccount != null) {
         instance.account = deviceAccount;
         hasDeviceAccount = true;
      }
      // Fast path: an existing device account is used automatically unless a recent logout is
      // recorded, and an ActionEvent is posted on the default EventBus.
      if (hasDeviceAccount && !UserManager.getInstance(application).hasRecentlyLoggedOut()) {
         autoLogin = true;
         EventBus.getDefault().post(new ActionEvent("sso_login", "sso_user_logged_in_automatically"));
      }
      else {
         final CharSequence value = SessionPreferences.getInstance().webServiceAccessToken.get();
         boolean multiUser = false;
         if (value != null && value.length() != 0) {
            final UserManager instance2 = UserManager.getInstance(application);
            final Account deviceAccount2 = instance2.findDeviceAccount();
            boolean hasAccountToCompare = false;
            if (deviceAccount2 != null) {
               instance2.account = deviceAccount2;
               hasAccountToCompare = true;
            }
            // Checked only when a username is stored. A device account belonging to another user
            // gives SSO_MULTI_USER.
            multiUser = hasAccountToCompare && !UserManager.getInstance(application).isAccountForUser(String.valueOf(SessionPreferences.getInstance().userId.get()));
         }
         // Returns before the stored token is cleared below.
         if (multiUser) {
            return SsoLoginResult.SSO_MULTI_USER;
         }
         // Logged in with a stored token but no device account: an account is created from the
         // token. A failure is only recorded, and the result is still LOGIN_SUCCESS.
         if (SsoUtil.isLoginRequiredWithoutAccount(this.application)) {
            try {
               UserManager.getInstance(this.application).addDeviceAccount(SessionPreferences.getInstance().webServiceAccessToken.get());
            }
            catch (Exception ex) {
               ApmUtils.recordException("sso_error", ex);
            }
            return SsoLoginResult.LOGIN_SUCCESS;
         }
         // A device account that belongs to another user is dropped by a logout, and the lookup is
         // repeated. Auto-login follows only if an account is still present and no recent logout
         // is recorded.
         if (SsoUtil.hasOldDeviceAccount(this.application)) {
            new UserHelper().logout2(this.application, false);
            final UserManager instance3 = UserManager.getInstance(this.application);
            final Account deviceAccount3 = instance3.findDeviceAccount();
            boolean hasAccountAfterLogout = false;
            if (deviceAccount3 != null) {
               instance3.account = deviceAccount3;
               hasAccountAfterLogout = true;
            }
            if (hasAccountAfterLogout && !UserManager.getInstance(this.application).hasRecentlyLoggedOut()) {
               autoLogin = true;
            }
         }
      }
      // Removes the stored token from storage and also resets the entry's in-memory value and
      // dirty flag.
      final CharSequence value2 = SessionPreferences.getInstance().webServiceAccessToken.get();
      if (value2 != null && value2.length() != 0) {
         final ConfigEntry<String> username = SessionPreferences.getInstance().webServiceAccessToken;
         username.storageProvider.getStorage().removeProperty(username.key);
         username.value = null;
         username.dirty = false;
      }
      // The account is looked up again because the branches above may have logged out.
      if (autoLogin) {
         final UserManager instance4 = UserManager.getInstance(this.application);
         final Account deviceAccount4 = instance4.findDeviceAccount();
         boolean stillHasDeviceAccount = false;
         if (deviceAccount4 != null) {
            instance4.account = deviceAccount4;
            stillHasDeviceAccount = true;
         }
         if (stillHasDeviceAccount) {
            UserManager.getInstance(this.application).loginUsingActiveDeviceAccount2(true);
            SessionPreferences.getInstance().ssoLoginDone.set(Boolean.TRUE);
            return SsoLoginResult.LOGIN_SUCCESS;
         }
      }
      // Reached when no auto-login was chosen, or when the device account was gone at the final
      // lookup.
      return SsoLoginResult.NO_SSO_POSSIBLE;
   }

   @Override
   public final SsoLoginResult call() {
      return this.runSsoLogin();
   }
}
