package com.dradatro.android.common.fragments.base;

import android.support.v4.app.Fragment;

import com.dradatro.android.common.ui.activities.base.DradatroBaseActivity;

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
}
