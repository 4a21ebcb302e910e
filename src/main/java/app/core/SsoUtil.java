/*
 * Static checks that keep the session and the device account consistent. ensureValidLoginState
 * runs them in order, and when one fails it logs out, relaunches the start screen or shows the
 * relogin dialog, then returns false. It returns true when the activity may go on. The other two
 * methods test for a device account that belongs to another user and for a logged-in token with no
 * device account. Each device-account lookup also caches the found account in UserManager.account.
 */
package app.core;

import app.core.LoginChecker.UserHelper;

import android.accounts.Account;
import android.app.Activity;
import android.content.Context;

import com.dradatro.android.appstart.StartActivity;

public final class SsoUtil {
   public static boolean ensureValidLoginState(final Activity activity) {
      LoginConfig.fromContext(activity);
      final boolean loggedIn = SessionPreferences.getInstance().isLoggedIn();
      // When not logged in, the user starts over on the start screen.
      if (!loggedIn) {
         Logger.forTag("SsoUtil").d("trying to launch login activity!");
         StartActivity.relaunchWithLogout(activity);
         return false;
      }
      if (loggedIn) {
         final UserManager userManager = UserManager.getInstance(activity);
         final Account deviceAccount = userManager.findDeviceAccount();
         boolean hasDeviceAccount = false;
         if (deviceAccount != null) {
            userManager.account = deviceAccount;
            hasDeviceAccount = true;
         }
         // When logged in but the device account is missing, the user is logged out and sent to
         // the start screen. If UserManager recorded that adding the account failed, the session
         // is kept and true is returned instead.
         if (!hasDeviceAccount) {
            if (!UserManager.getInstance(activity).addFailed) {
               new UserHelper().logout2(activity, false);
               Logger.forTag("SsoUtil").d("trying to launch login activity!");
               StartActivity.relaunchWithLogout(activity);
               return false;
            }
            return true;
         }
      }
      // A pending logged-out flag leads to the relogin dialog, which also logs the user out.
      if (UserManager.getInstance(activity).loggedOut) {
         SsoUiHelper.showReloginDialog(activity);
         return false;
      }
      // A device account that belongs to another user ends this session.
      if (hasOldDeviceAccount(activity)) {
         Logger.forTag("SsoUtil").d("SsoUiHelper > ensureValidLoginStateWhenLoginIsNotMandatory > user is logged in with old device account");
         new UserHelper().logout2(activity, false);
         StartActivity.relaunchWithLogout(activity);
         return false;
      }
      final UserManager manager = UserManager.getInstance(activity);
      final Account currentDeviceAccount = manager.findDeviceAccount();
      boolean hasDeviceAccountNow = false;
      if (currentDeviceAccount != null) {
         manager.account = currentDeviceAccount;
         hasDeviceAccountNow = true;
      }
      if (hasDeviceAccountNow && !loggedIn) {
         Logger.forTag("SsoUtil").d("SsoUiHelper > try to login a user who used 'Remind me later' before");
         StartActivity.relaunchWithLogout(activity);
         return false;
      }
      // All checks passed.
      return true;
   }

   /**
    * True only when logged in, with no stored username, and the device account belongs to a
    * different user than the stored one.
    */
   public static boolean hasOldDeviceAccount(final Context context) {
      final SessionPreferences settings = SessionPreferences.getInstance();
      if (settings.isLoggedIn()) {
         final CharSequence username = SessionPreferences.getInstance().webServiceAccessToken.get();
         if (username == null || username.length() == 0) {
            final UserManager userManager = UserManager.getInstance(context);
            final Account deviceAccount = userManager.findDeviceAccount();
            boolean hasDeviceAccount = false;
            if (deviceAccount != null) {
               userManager.account = deviceAccount;
               hasDeviceAccount = true;
            }
            // String.valueOf turns a userId of 42 into "42" for the comparison.
            if (hasDeviceAccount && !UserManager.getInstance(context).isAccountForUser(String.valueOf(settings.userId.get()))) {
               return true;
            }
         }
      }
      return false;
   }

   /**
    * True only when a non-empty webServiceAccessToken is stored, the session is logged in and no
    * device account exists; SsoLoginCallable then adds an account from that token.
    */
   public static boolean isLoginRequiredWithoutAccount(final Context context) {
      final CharSequence username = SessionPreferences.getInstance().webServiceAccessToken.get();
      if (username != null && username.length() != 0 && SessionPreferences.getInstance().isLoggedIn()) {
         final UserManager userManager = UserManager.getInstance(context);
         final Account deviceAccount = userManager.findDeviceAccount();
         boolean hasDeviceAccount = false;
         if (deviceAccount != null) {
            userManager.account = deviceAccount;
            hasDeviceAccount = true;
         }
         if (!hasDeviceAccount) {
            return true;
         }
      }
      return false;
   }
}
