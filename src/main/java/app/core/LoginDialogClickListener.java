/*
 * Handles the relogin dialog's button by logging the event and relaunching the start screen with a
 * logout, whichever button was pressed.
 */
package app.core;

import android.app.Activity;
import android.content.DialogInterface;

import com.dradatro.android.appstart.StartActivity;

final class LoginDialogClickListener implements DialogInterface.OnClickListener
{
    private final Activity activity;
    
    LoginDialogClickListener(final Activity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void onClick(final DialogInterface dialogInterface, final int which) {
        Logger.forTag("SsoUiHelper").d("Starting login activity!!");
        StartActivity.relaunchWithLogout(this.activity);
    }
}
