package app.core;

import android.view.View;

import com.dradatro.android.appstart.StartActivity;

final class StartActivityClickListener implements View.OnClickListener {
    private final ProfileFragment fragment;

    @Override
    public void onClick(View v) {
        // The start screen opens only if logout reports success; otherwise the user stays on the
        // profile.
        if (new LogoutHandler().logout(fragment.getContext(), true)) {
            StartActivity.start(fragment.getActivity());
        }
    }

    StartActivityClickListener(ProfileFragment fragment) {
        this.fragment = fragment;
    }
}
