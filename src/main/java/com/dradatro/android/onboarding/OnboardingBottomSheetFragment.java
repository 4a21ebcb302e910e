/*
 * Shows one onboarding bottom-sheet page built from three resource ids. newInstance puts the ids
 * in the fragment's arguments, and the framework keeps the arguments when it re-creates the
 * fragment. onCreateView reads them back and treats the id 0 as "not given": an icon or text with
 * id 0 is hidden instead of set.
 */
package com.dradatro.android.onboarding;

import android.os.Bundle;
import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * One page of the onboarding overlay's bottom sheet: the item's icon, title and message.
 */
public class OnboardingBottomSheetFragment extends Fragment {
    private static final String ARG_TITLE = "title";
    private static final String ARG_ICON = "icon";
    private static final String ARG_MESSAGE = "message";

    /**
     * Pass 0 for any part that the page should not show.
     */
    public static OnboardingBottomSheetFragment newInstance(@StringRes int title, @DrawableRes int iconResId, @StringRes int message) {
        Bundle args = new Bundle();
        args.putInt(ARG_TITLE, title);
        args.putInt(ARG_ICON, iconResId);
        args.putInt(ARG_MESSAGE, message);
        OnboardingBottomSheetFragment fragment = new OnboardingBottomSheetFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_onboarding_bottom_sheet, container, false);
        // Null unless the fragment was made through newInstance, and the lines below read from it
        // without a check.
        Bundle args = getArguments();
        ImageView icon = (ImageView) view.findViewById(R.id.fragment_onboarding_bottom_sheet_icon);
        // Bundle.getInt returns 0 for a missing key, so an absent icon is hidden just like an icon
        // passed as 0.
        if (args.getInt(ARG_ICON) != 0) {
            icon.setImageResource(args.getInt(ARG_ICON));
        } else {
            icon.setVisibility(View.GONE);
        }
        setText((TextView) view.findViewById(R.id.fragment_onboarding_bottom_sheet_title), args.getInt(ARG_TITLE));
        setText((TextView) view.findViewById(R.id.fragment_onboarding_bottom_sheet_message), args.getInt(ARG_MESSAGE));
        return view;
    }

    /**
     * Sets a string resource on the view, or hides the view when the id is 0, so an empty page
     * part takes no space.
     */
    private static void setText(TextView textView, @StringRes int text) {
        if (text != 0) {
            textView.setText(text);
        } else {
            textView.setVisibility(View.GONE);
        }
    }
}
