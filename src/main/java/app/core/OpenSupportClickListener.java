/*
 * On a tap, opens support through SupportHelper.openSupport, using the fragment's context.
 */
package app.core;

import android.view.View;

final class OpenSupportClickListener implements View.OnClickListener {
    private final ProfileFragment fragment;

    @Override
    public void onClick(View v) {
        SupportHelper.openSupport(fragment.getContext());
    }

    OpenSupportClickListener(ProfileFragment fragment) {
        this.fragment = fragment;
    }
}
