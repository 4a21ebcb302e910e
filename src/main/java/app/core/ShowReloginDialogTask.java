package app.core;

import com.dradatro.android.common.R;

import android.app.Dialog;
import android.support.v4.app.FragmentActivity;

import com.dradatro.android.interfaces.FacebookLoginListener;

/**
 * Runs on the UI thread after a Facebook login failure and offers to log in again.
 */
final class ShowReloginDialogTask implements Runnable {
   final SharingFragment fragment;

   ShowReloginDialogTask(SharingFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public final void run() {
      // The fragment may have been detached before this runs; nothing is shown then.
      if(this.fragment.isAdded() && this.fragment.getActivity() != null) {
         AppSettings2 settings = AppSettings2.getInstance();
         FragmentActivity activity = this.fragment.getActivity();
         String message = this.fragment.getString(R.string.facebook_relogin_message);
         int titleResId = R.string.facebook_login_expired;
         FacebookLoginListener listener = this.fragment.facebookLoginListener;
         settings.prepare();
         String title = activity.getString(titleResId);
         FacebookDialogHelper$1 reloginClickListener = new FacebookDialogHelper$1(activity, listener);
         String okText = activity.getString(R.string.ok);
         Dialog dialog;
         if(activity == null) {
            dialog = null;
         } else {
            DialogBuilder builder = new DialogBuilder(activity);
            // The dialog is built only when both the title and the OK text are non-empty.
            if(title != null && title.length() != 0 && okText != null && okText.length() != 0) {
               builder.dialog = new DialogBuilder$5(builder, builder.context, title, message, okText, reloginClickListener);
            }
            dialog = builder.dialog;
         }

         // Cancelling the dialog is reported to the Facebook login listener.
         dialog.setOnCancelListener(new FacebookDialogHelper$2(listener));
         if(dialog != null && !activity.isFinishing()) {
            dialog.show();
         }
      }

   }
}
