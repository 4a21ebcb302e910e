/*
 * Forwards spinner country choices to the edit presenter, mapping the selected position to an
 * entry of the activity's country code array; a cleared selection is forwarded as null.
 */
package com.dradatro.android.userprofile.edit;

import android.view.View;
import android.widget.AdapterView;

import app.core.UserProfileEditPresenter;

public final class CountrySelectedListener implements AdapterView.OnItemSelectedListener {
    final UserProfileEditActivity activity;
    // The spinner reports its first selection itself, on its first layout: that is no choice of the user.
    private boolean firstSelection = true;

    CountrySelectedListener(UserProfileEditActivity activity)
    {
        super();
        this.activity = activity;
    }

    @Override
    public final void onItemSelected(AdapterView adapterView, View itemView, int position, long id) {
        if (firstSelection) {
            firstSelection = false;
            return;
        }
        UserProfileEditPresenter presenter = UserProfileEditActivity.getPresenter(this.activity);
        // Position indexes the code array directly, so the spinner's items must follow the order
        // of getCountryCodes; e.g. position 3 sends the fourth code.
        String country = UserProfileEditActivity.getCountryCodes(this.activity)[position];

        presenter.onCountrySelected(country);
    }

    @Override
    public final void onNothingSelected(AdapterView adapterView) {
    	// Unlike onItemSelected, this is not skipped on first use, so even an early clearing
    	// reaches the presenter.
    	UserProfileEditPresenter presenter = UserProfileEditActivity.getPresenter(this.activity);

    	presenter.onCountrySelected(null);
    }
}
