package com.dradatro.android.common.whatsnew;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.dradatro.android.common.R;

/**
 * One what's-new page. Its arguments name the call to action: the button's text and the intent it starts; the
 * button is hidden when ARG_HIDE_CALL_TO_ACTION is set. Apps extend it with the page's content.
 */
public class WhatsNewFragment extends Fragment {
    public static final String ARG_BUTTON_INTENT = "buttonIntent";
    public static final String ARG_BUTTON_TEXT_RES_ID = "buttonTextResId";
    public static final String ARG_HIDE_CALL_TO_ACTION = "hideCallToAction";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_whats_new, container, false);
        Button button = (Button) view.findViewById(R.id.fragment_whats_new_button);
        final Bundle args = getArguments();
        if (args == null || args.getBoolean(ARG_HIDE_CALL_TO_ACTION, false) || args.getInt(ARG_BUTTON_TEXT_RES_ID) == 0) {
            button.setVisibility(View.GONE);
        } else {
            button.setText(args.getInt(ARG_BUTTON_TEXT_RES_ID));
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = args.getParcelable(ARG_BUTTON_INTENT);
                    if (intent != null) {
                        startActivity(intent);
                    }
                    getActivity().finish();
                }
            });
        }
        return view;
    }
}
