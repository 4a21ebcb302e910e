/*
 * Ends the given activity with RESULT_OK whenever the dialog it listens to is dismissed, whether
 * by a button, a back press or code.
 */
package app.core;

import android.app.Activity;
import android.content.DialogInterface;

import com.dradatro.android.login.sso.ui.SsoMultiUserActivity;

public final class FinishOnDismissListener implements DialogInterface.OnDismissListener
{
    private final SsoMultiUserActivity activity;
    
    public FinishOnDismissListener(final SsoMultiUserActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void onDismiss(final DialogInterface dialogInterface) {
        // The result is set before finish so that the calling activity receives RESULT_OK.
        this.activity.setResult(Activity.RESULT_OK);
        this.activity.finish();
    }
}
