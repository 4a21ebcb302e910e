/*
 * Stores a gender chosen in the picker into the presenter's edit data and revalidates it.
 */
package com.dradatro.android.userprofile.edit;

import app.core.GenderPickerView;
import app.core.UserProfileEditPresenter;

final class GenderChangeListener implements GenderPickerView.OnGenderChangedListener {
    final UserProfileEditActivity activity;

    @Override
    public final void onGenderChanged(String gender, boolean byUser) {
        // With byUser false, the edit data and its validation are left as they were.
        if (byUser) {
        	UserProfileEditPresenter presenter = UserProfileEditActivity.getPresenter(this.activity);

            presenter.editData.gender = gender;
            presenter.updateGenderValidation();
        }

    }

    GenderChangeListener(UserProfileEditActivity activity)
    {
        super();
        this.activity = activity;
    }
}
