/*
 * Handles a popup's positive button by closing that popup and starting Facebook authorization for
 * the stored activity; the stored listener receives the outcome.
 */
package app.core;

import com.dradatro.android.common.sharing.provider.Facebook;

import android.app.Activity;

import com.dradatro.android.interfaces.FacebookLoginListener;

public final class FacebookLoginConfirmListener implements PopupBuilder.PositiveClickListener
{
    final Activity activity;
    final FacebookLoginListener listener;

    public FacebookLoginConfirmListener(Activity activity, FacebookLoginListener listener)
    {
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public final void onPositiveClick(PopupBuilder builder)
    {
        // The builder's dialog field must already be set when the click arrives, or this dismiss
        // call fails.
        builder.dialog.dismiss();
        Facebook.get(this.activity).authorize(this.activity, this.listener);
    }
}
