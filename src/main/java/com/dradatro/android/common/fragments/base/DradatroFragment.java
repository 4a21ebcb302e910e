package com.dradatro.android.common.fragments.base;

import android.support.v4.app.Fragment;

import com.dradatro.android.common.ui.activities.base.DradatroBaseActivity;
import com.dradatro.android.common.ui.activities.base.DradatroBaseFragmentActivity;

/**
 * Base of the app's fragments.
 */
public class DradatroFragment extends Fragment {

    /**
     * The hosting activity as a DradatroBaseActivity, or null when it is none (or the fragment is detached).
     */
    public DradatroBaseActivity getDradatroBaseActivity() {
        return getActivity() instanceof DradatroBaseActivity ? (DradatroBaseActivity) getActivity() : null;
    }

    /**
     * Shows the shadow under the host's toolbar (while this fragment is resumed, for fragments that want it).
     */
    protected void enableElevation() {
        setToolbarShadowVisible(true);
    }

    protected void disableElevation() {
        setToolbarShadowVisible(false);
    }

    private void setToolbarShadowVisible(boolean visible) {
        if (getActivity() instanceof DradatroBaseFragmentActivity && ((DradatroBaseFragmentActivity) getActivity()).showToolbar()) {
            ((DradatroBaseFragmentActivity) getActivity()).setToolbarShadowVisible(visible);
        }
    }
}
