package app.core;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.dradatro.android.friends.FriendsConfiguration;

/**
 * Base of the friends screens' fragments: holds the friends configuration the screen was opened
 * with (the "friendsConfig" argument).
 */
public abstract class FriendsBaseFragment extends Fragment {
    protected FriendsConfiguration friendsConfiguration;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            friendsConfiguration = arguments.getParcelable("friendsConfig");
        }
    }

    public FriendsConfiguration getFriendsConfig() {
        return friendsConfiguration;
    }
}
