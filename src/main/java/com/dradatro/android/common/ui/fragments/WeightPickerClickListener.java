/*
 * Click listener that opens the fragment's weight picker.
 */
package com.dradatro.android.common.ui.fragments;

import android.view.View;

class WeightPickerClickListener implements View.OnClickListener {
    final BasicRegistrationAdditionsFragment fragment;

    WeightPickerClickListener(BasicRegistrationAdditionsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Seeds the picker with the user's current weight, converted to a float.
        fragment.showWeightPicker(fragment.user.weight.get().floatValue());
    }
}
