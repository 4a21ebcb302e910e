/*
 * Shows the text of one registration benefit as a page. The benefit travels in the fragment
 * arguments, so the page can be rebuilt from them.
 */
package com.dradatro.android.common.ui.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dradatro.android.common.R;
import com.dradatro.android.common.models.RegistrationBenefit;

/**
 * One page of the registration benefits: the benefit's text (its image is shown by the activity above the pager).
 */
public class RegistrationBenefitFragment extends Fragment {
    private static final String ARG_BENEFIT = "benefit";

    public static RegistrationBenefitFragment newInstance(RegistrationBenefit benefit) {
        Bundle args = new Bundle();
        // The benefit is stored in the arguments bundle, which the framework restores when it
        // recreates the fragment; this is why the factory must be used.
        args.putSerializable(ARG_BENEFIT, benefit);
        RegistrationBenefitFragment fragment = new RegistrationBenefitFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout's root must be a TextView, or this cast fails.
        TextView text = (TextView) inflater.inflate(R.layout.fragment_registration_benefit, container, false);
        RegistrationBenefit benefit = (RegistrationBenefit) getArguments().getSerializable(ARG_BENEFIT);
        text.setText(benefit.textResId);
        return text;
    }
}
