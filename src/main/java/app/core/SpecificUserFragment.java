/*
 * newInstance keeps a flag in the arguments bundle, onAttach takes the host context as the
 * Listener, and onCreateView wires the merge and continue buttons to onMerge and onCancelled.
 * Clicks depend on onAttach having set the listener first.
 */
package app.core;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dradatro.android.login.R;

/**
 * Second step of the multi-user screen: with the chosen account, the user may ask support to
 * merge the other account into it, or just go on. The host activity is the Listener.
 */
public class SpecificUserFragment extends Fragment {
    private static final String ARG_USE_DEVICE_ACCOUNT = "useDeviceAccount";

    public interface Listener {
        void onMerge();

        void onCancelled();
    }

    private Listener listener;

    /**
     * The flag goes into arguments, not a constructor, so it survives the framework re-creating
     * the fragment through its no-argument constructor.
     */
    public static SpecificUserFragment newInstance(boolean useDeviceAccount) {
        SpecificUserFragment fragment = new SpecificUserFragment();
        Bundle args = new Bundle();
        args.putBoolean(ARG_USE_DEVICE_ACCOUNT, useDeviceAccount);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that does not implement Listener makes this cast throw ClassCastException when
        // the fragment attaches.
        listener = (Listener) context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_sso_specific_user, container, false);
        view.findViewById(R.id.fragment_sso_specific_user_merge).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onMerge();
            }
        });
        view.findViewById(R.id.fragment_sso_specific_user_continue).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The continue button reports onCancelled; Listener has no separate continue
                // callback.
                listener.onCancelled();
            }
        });
        return view;
    }
}
