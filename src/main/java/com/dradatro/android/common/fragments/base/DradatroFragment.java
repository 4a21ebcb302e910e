package com.dradatro.android.common.fragments.base;

import android.support.v4.app.Fragment;

/**
 * Base of the app's fragments.
 */
public class DradatroFragment extends Fragment {
}
