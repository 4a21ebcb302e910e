/*
 * Reports a cancelled dialog to a FacebookLoginListener as a failed login, calling onLoginFailed
 * with true and a null second argument.
 */
package app.core;

import android.content.DialogInterface;

import com.dradatro.android.interfaces.FacebookLoginListener;

public final class FacebookLoginCancelListener implements DialogInterface.OnCancelListener
{
    final FacebookLoginListener listener;

    public FacebookLoginCancelListener(FacebookLoginListener listener)
    {
        this.listener = listener;
    }

    @Override
    public final void onCancel(DialogInterface dialog)
    {
        this.listener.onLoginFailed(true, null);
    }
}
