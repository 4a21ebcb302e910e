/*
 * Binds a User to a dialog click. The user given at creation is stored and handed, together with
 * the dialog and the which value, to ProfileFragment's _lambda$showCountryDialog$4 on every click.
 */
package com.dradatro.android.runtasty.profile.view;

import android.content.DialogInterface;

import com.dradatro.android.user.User;

final class ProfileFragmentCountryDialogUserClickListener implements DialogInterface.OnClickListener {
    private final ProfileFragment fragment;
    /**
     * This is fixed at construction. To act on a different user, build a new listener through
     * lambdaFactory$.
     */
    private final User user;

    private ProfileFragmentCountryDialogUserClickListener(final ProfileFragment fragment, final User user) {
        this.fragment = fragment;
        this.user = user;
    }

    public static DialogInterface.OnClickListener lambdaFactory$(final ProfileFragment fragment, final User user) {
        return new ProfileFragmentCountryDialogUserClickListener(fragment, user);
    }

    /**
     * The user comes first in the forwarded call, ahead of the dialog arguments, to match the
     * fragment method's parameter order.
     */
    @Override
    public void onClick(final DialogInterface dialogInterface, final int which) {
        this.fragment._lambda$showCountryDialog$4(this.user, dialogInterface, which);
    }
}
