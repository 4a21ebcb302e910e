package app.core;

import android.support.v4.app.Fragment;

/**
 * Base of the friends screens' fragments.
 */
public abstract class FriendsBaseFragment extends Fragment {
}
