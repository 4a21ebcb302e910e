/*
 * On every focus change of the last-name field, gained or lost, copies the field's text into the
 * presenter's edit data and has the presenter revalidate the last name.
 */
package com.dradatro.android.userprofile.edit;

import android.view.View;
import android.widget.EditText;

import app.core.UserProfileEditPresenter;

import kotlin.jvm.internal.Intrinsics;

final class LastNameFocusListener implements View.OnFocusChangeListener {
    final UserProfileEditActivity activity;

    @Override
    public final void onFocusChange(View v, boolean hasFocus) {
    	UserProfileEditPresenter presenter = UserProfileEditActivity.getPresenter(this.activity);
        EditText lastNameEditText = UserProfileEditActivity.getBinding(this.activity).lastName;

        // Kotlin null check on the bound field: a null field throws here, before its text is read.
        Intrinsics.checkExpressionValueIsNotNull(lastNameEditText, "binding.lastName");

        String lastName = lastNameEditText.getText().toString();

        // Written before validation runs, so updateLastNameValidation checks the current text.
        presenter.editData.lastName = lastName;
        presenter.updateLastNameValidation();
    }

    LastNameFocusListener(UserProfileEditActivity activity) {
        super();
        this.activity = activity;
    }
}
