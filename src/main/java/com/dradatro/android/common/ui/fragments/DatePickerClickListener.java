/*
 * Click listener that opens the date picker held by the given BasicRegistrationAdditionsFragment,
 * which it keeps for its own lifetime.
 */
package com.dradatro.android.common.ui.fragments;

import android.view.View;

class DatePickerClickListener implements View.OnClickListener {
    final BasicRegistrationAdditionsFragment fragment;

    DatePickerClickListener(BasicRegistrationAdditionsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.datePicker.show();
    }
}
