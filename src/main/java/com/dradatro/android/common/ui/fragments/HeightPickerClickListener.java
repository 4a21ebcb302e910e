/*
 * Click listener that asks the given BasicRegistrationAdditionsFragment to show its height picker,
 * keeping that fragment for its own lifetime.
 */
package com.dradatro.android.common.ui.fragments;

import android.view.View;

class HeightPickerClickListener implements View.OnClickListener {
    final BasicRegistrationAdditionsFragment fragment;

    HeightPickerClickListener(BasicRegistrationAdditionsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.showHeightPicker();
    }
}
