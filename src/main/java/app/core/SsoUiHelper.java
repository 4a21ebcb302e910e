/*
 * Shows and removes the "logged in as" banner for an activity, and shows the relogin dialog when a
 * login has expired. The banner is a Snackbar whose stock content is hidden and replaced by a
 * custom view. Its show time is recorded so that handleTouchEvent can dismiss it on a later
 * outside touch, and tapping it opens the not-you screen. getProviderName picks the login
 * provider's display name from the session preferences.
 */
package app.core;

import app.core.LoginChecker.UserHelper;

import com.dradatro.android.login.R;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.greenrobot.eventbus.EventBus;

public final class SsoUiHelper {
   Activity activity;
   private View anchorView;
   /**
    * Null until showLoggedInBanner runs; SnackbarDismissTask and handleTouchEvent read it.
    */
   Snackbar snackbar;
   /**
    * Wall-clock milliseconds when the banner was last shown.
    */
   private long snackbarShownAt;

   public SsoUiHelper(final Activity activity, final View anchorView) {
      this.activity = activity;
      this.anchorView = anchorView;
      // The autoLogin flag is cleared right after scheduling, so only the first helper built after
      // an automatic login shows the banner; without an anchor view the flag stays set.
      if (UserManager.getInstance(activity).autoLogin && anchorView != null) {
         anchorView.postDelayed(new Runnable() {
            @Override
            public final void run() {
               // The 1000 ms delay can outlast the activity, so a null or finishing activity skips
               // the banner.
               if (activity != null && !activity.isFinishing()) {
                  SsoUiHelper.this.showLoggedInBanner();
               }
            }
         }, 1000L);
         UserManager.getInstance(activity).autoLogin = false;
      }
   }

   public static String getProviderName(final Context context, final SessionPreferences sessionPreferences) {
      // The checks run in this order, so login type 2 wins over a partner login, and the stored
      // provider name is the fallback for any other type. Example: type 5 without a partner login
      // gives the third string resource.
      if (sessionPreferences.loginType.get().equals(2)) {
         return context.getString(R.string.login_provider_facebook);
      }
      if (sessionPreferences.isPartnerLogin()) {
         return context.getString(R.string.login_provider_google);
      }
      if (sessionPreferences.loginType.get().equals(5)) {
         return context.getString(R.string.login_provider_docomo);
      }
      return sessionPreferences.providerName.get().toString();
   }

   public static void showReloginDialog(final Activity activity) {
      // The dialog is skipped for a null or finishing activity, but the logout below runs in every
      // case.
      if (activity != null && !activity.isFinishing()) {
         int titleId = R.string.credentials_changed_relogin_title;
         int messageId = R.string.credentials_changed_relogin_message;
         // Login type 2 uses its own expired title and message.
         if (SessionPreferences.getInstance().loginType.get().equals(2)) {
            titleId = R.string.facebook_login_expired;
            messageId = R.string.facebook_relogin_message;
         }
         // Not cancelable, so the only way out is the button, which relaunches the start screen.
         final AlertDialog.Builder builder = new AlertDialog.Builder(activity).setTitle(titleId).setMessage(messageId).setCancelable(false);
         builder.setPositiveButton(R.string.simple_dialog_button_ok, new LoginDialogClickListener(activity));
         try {
            builder.show();
         }
         catch (Exception ex) {
            // show can throw if the activity's window is gone; the error is logged as a warning
            // and the logout still happens.
            Logger.forTag("SsoUiHelper").w(ex, "showReloginDialog");
         }
      }
      Logger.forTag("SsoUiHelper").d("Login expired! Logging out user...");
      // The loggedOut flag is reset before logging out, so ensureValidLoginState does not open
      // this dialog again for the same expiry.
      UserManager.getInstance(activity).loggedOut = false;
      new UserHelper().logout2(activity, true);
   }

   public final void handleTouchEvent(final MotionEvent motionEvent) {
      // Dismisses only after 1500 ms on screen and only on ACTION_DOWN. Raw screen coordinates
      // are compared with the banner's global visible rect.
      if (this.snackbar != null && this.snackbar.isShown() && this.snackbarShownAt + 1500.0 < System.currentTimeMillis() && motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
         final Rect rect = new Rect();
         this.snackbar.getView().getGlobalVisibleRect(rect);
         // Touches inside the banner are left alone so that its own click can open the not-you
         // screen. Example: for a banner shown at 10000 ms, a touch at 11000 ms is ignored because
         // 11500 is not below 11000, and an outside touch at 12000 ms dismisses it.
         if (!rect.contains((int)motionEvent.getRawX(), (int)motionEvent.getRawY())) {
            this.snackbar.dismiss();
            Logger.forTag("SsoUiHelper").d("onTouchEventDispatched: snackbar dismiss because of touch after: " + (System.currentTimeMillis() - this.snackbarShownAt) + " ms");
         }
      }
   }

   public final void showLoggedInBanner() {
      // LENGTH_INDEFINITE: the banner stays until a touch or the "not you" tap
      // dismisses it.
      this.snackbar = Snackbar.make(this.anchorView, "", Snackbar.LENGTH_INDEFINITE);
      final Snackbar.SnackbarLayout snackbarLayout = (Snackbar.SnackbarLayout)this.snackbar.getView();
      // The background is made transparent and the stock text invisible, so only the custom view
      // added below is seen.
      snackbarLayout.setBackgroundColor(ContextCompat.getColor(this.activity, R.color.transparent));
      final TextView textView = (TextView)snackbarLayout.findViewById(android.support.design.R.id.snackbar_text);
      if (textView != null) {
         textView.setVisibility(View.INVISIBLE);
      }
      // Inflated with a null parent; the LinearLayout params set below give it full width and
      // wrapped height.
      final View bannerView = LayoutInflater.from(this.activity).inflate(R.layout.view_logged_in_as, null);
      bannerView.setOnClickListener(new NotYouClickListener(this, bannerView));
      boolean loadAvatar;
      // isDestroyed exists only from API 17, so on older versions the avatar is always loaded.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && this.activity.isDestroyed()) {
         loadAvatar = false;
      }
      else {
         loadAvatar = true;
      }
      if (loadAvatar) {
         AvatarLoader.loadAvatar(this.activity, (ImageView)bannerView.findViewById(R.id.view_logged_in_as_image));
      }
      // The premium badge is shown for gold users; for other users the layout's own visibility
      // applies.
      if (SessionPreferences.getInstance().isGoldUser.get()) {
         ((ImageView)bannerView.findViewById(R.id.view_logged_in_as_premium_image)).setVisibility(View.VISIBLE);
      }
      ((TextView)bannerView.findViewById(R.id.view_logged_in_as_label)).setText(this.activity.getString(R.string.sso_not_you_logged_in_as_label, new Object[] { UserNameFormatter.getDisplayName(this.activity, SessionPreferences.getInstance()) }));
      bannerView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
      // Index 0 places the banner before the stock children of the snackbar layout.
      snackbarLayout.addView(bannerView, 0);
      // Recorded before show, so the 1500 ms touch guard counts from this moment.
      this.snackbarShownAt = System.currentTimeMillis();
      // Posts a TextHolder event naming the banner on the default EventBus.
      EventBus.getDefault().post(new TextHolder("sso_logged_in_as_banner"));
      this.snackbar.show();
   }
}
