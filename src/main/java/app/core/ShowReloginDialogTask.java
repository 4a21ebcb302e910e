/*
 * Shows the Facebook relogin dialog for a SharingFragment. The fragment posts it to the UI thread,
 * and it does nothing when the fragment is no longer attached.
 */
package app.core;

import com.dradatro.android.common.R;

import com.dradatro.android.common.ui.layout.Dialogs;

final class ShowReloginDialogTask implements Runnable {
   final SharingFragment fragment;

   ShowReloginDialogTask(SharingFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public final void run() {
      // The check is needed because the fragment may have detached between posting and running.
      if(this.fragment.isAdded() && this.fragment.getActivity() != null) {
         // OK authorizes again; cancelling is reported to the Facebook login listener.
         Dialogs.getFacebookReloginDialog(this.fragment.getActivity(), this.fragment.getString(R.string.facebook_relogin_message),
               R.string.facebook_login_expired, this.fragment.facebookLoginListener, SessionPreferences.getInstance().isLoggedIn());
      }

   }
}
