package app.core;

import app.core.LoginChecker.UserHelper;

import android.accounts.Account;
import android.app.Activity;
import android.content.Context;

import com.dradatro.android.appstart.StartActivity;

public final class SsoUtil {
   /**
    * Returns true when the current screen may stay. Returns false once a relaunch or the relogin
    * dialog has been started. The checks run in order and the first failing one wins.
    */
   public static boolean ensureValidLoginState(final Activity activity) {
      LoginConfig.fromContext(activity);
      final boolean loggedIn = SessionPreferences.getInstance().isLoggedIn();
      if (!loggedIn) {
         Logger.forTag("SsoUtil").d("trying to launch login activity!");
         StartActivity.relaunchWithLogout(activity);
         return false;
      }
      if (loggedIn) {
         final UserManager instance = UserManager.getInstance(activity);
         final Account deviceAccount = instance.findDeviceAccount();
         boolean b = false;
         if (deviceAccount != null) {
            instance.account = deviceAccount;
            b = true;
         }
         // Logged in without a device account: if adding one failed earlier, this state is
         // accepted and the later checks are skipped. Otherwise the user is logged out and the
         // start screen relaunched.
         if (!b) {
            if (!UserManager.getInstance(activity).addFailed) {
               new UserHelper().logout2(activity, false);
               Logger.forTag("SsoUtil").d("trying to launch login activity!");
               StartActivity.relaunchWithLogout(activity);
               return false;
            }
            return true;
         }
      }
      // Reached only when logged in and a device account exists.
      if (UserManager.getInstance(activity).loggedOut) {
         SsoUiHelper.showReloginDialog(activity);
         return false;
      }
      if (hasOldDeviceAccount(activity)) {
         Logger.forTag("SsoUtil").d("SsoUiHelper > ensureValidLoginStateWhenLoginIsNotMandatory > user is logged in with old device account");
         new UserHelper().logout2(activity, false);
         StartActivity.relaunchWithLogout(activity);
         return false;
      }
      final UserManager instance3 = UserManager.getInstance(activity);
      final Account deviceAccount3 = instance3.findDeviceAccount();
      boolean b3 = false;
      if (deviceAccount3 != null) {
         instance3.account = deviceAccount3;
         b3 = true;
      }
      if (b3 && !loggedIn) {
         Logger.forTag("SsoUtil").d("SsoUiHelper > try to login a user who used 'Remind me later' before");
         StartActivity.relaunchWithLogout(activity);
         return false;
      }
      return true;
   }

   /**
    * True only when logged in, with no stored username, and the device account belongs to a
    * different user than the stored one.
    */
   public static boolean hasOldDeviceAccount(final Context context) {
      final SessionPreferences instance = SessionPreferences.getInstance();
      if (instance.isLoggedIn()) {
         final CharSequence value = SessionPreferences.getInstance().webServiceAccessToken.get();
         if (value == null || value.length() == 0) {
            final UserManager instance2 = UserManager.getInstance(context);
            final Account deviceAccount = instance2.findDeviceAccount();
            boolean b = false;
            if (deviceAccount != null) {
               instance2.account = deviceAccount;
               b = true;
            }
            if (b && !UserManager.getInstance(context).isAccountForUser(String.valueOf(instance.userId.get()))) {
               return true;
            }
         }
      }
      return false;
   }

   /**
    * True when a username is stored and the user is logged in, but no device account exists yet.
    */
   public static boolean isLoginRequiredWithoutAccount(final Context context) {
      final CharSequence value = SessionPreferences.getInstance().webServiceAccessToken.get();
      if (value != null && value.length() != 0 && SessionPreferences.getInstance().isLoggedIn()) {
         final UserManager instance = UserManager.getInstance(context);
         final Account deviceAccount = instance.findDeviceAccount();
         boolean b = false;
         if (deviceAccount != null) {
            instance.account = deviceAccount;
            b = true;
         }
         if (!b) {
            return true;
         }
      }
      return false;
   }
}
