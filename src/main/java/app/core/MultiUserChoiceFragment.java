/*
 * Shows two buttons, each labelled with an account name, and forwards the user's pick to the host
 * activity. The device account's name comes from UserManager properties and the other from
 * SessionPreferences. A tap calls the matching Listener method and does nothing else here.
 */
package app.core;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dradatro.android.login.R;

/**
 * First step of the multi-user screen: another account is signed in on this device; the user
 * picks the device's account or the one signed in here. The host activity is the Listener.
 */
public class MultiUserChoiceFragment extends Fragment {

    public interface Listener {
        void onUseDeviceAccount();

        void onUseSpecificAccount();
    }

    private Listener listener;

    public static MultiUserChoiceFragment newInstance() {
        return new MultiUserChoiceFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException at attach time if the host activity does not
        // implement Listener.
        listener = (Listener) context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_sso_multi_user_choice, container, false);
        // Both labels are built the same way, first name, a space, then last name, and fed into
        // the same string resource.
        UserManager userManager = UserManager.getInstance(getContext());
        SessionPreferences prefs = SessionPreferences.getInstance();
        ((TextView) view.findViewById(R.id.fragment_sso_multi_user_choice_device)).setText(
                getString(R.string.sso_multi_user_use_account, userManager.getProperty("first_name") + " " + userManager.getProperty("last_name")));
        ((TextView) view.findViewById(R.id.fragment_sso_multi_user_choice_specific)).setText(
                getString(R.string.sso_multi_user_use_account, prefs.firstName.get() + " " + prefs.lastName.get()));
        view.findViewById(R.id.fragment_sso_multi_user_choice_device).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // listener is set in onAttach, which runs before onCreateView, so it is in place
                // by the time any click arrives.
                listener.onUseDeviceAccount();
            }
        });
        view.findViewById(R.id.fragment_sso_multi_user_choice_specific).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onUseSpecificAccount();
            }
        });
        return view;
    }
}
