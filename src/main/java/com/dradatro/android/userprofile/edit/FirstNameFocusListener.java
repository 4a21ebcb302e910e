/*
 * On every focus change of the first-name field, gained or lost, copies the field's text into the
 * presenter's edit data and has the presenter revalidate the first name.
 */
package com.dradatro.android.userprofile.edit;

import android.view.View;
import android.widget.EditText;

import app.core.UserProfileEditPresenter;

import kotlin.jvm.internal.Intrinsics;

final class FirstNameFocusListener implements View.OnFocusChangeListener {
    final UserProfileEditActivity activity;

    @Override
    public final void onFocusChange(View v, boolean hasFocus) {
        UserProfileEditPresenter presenter = UserProfileEditActivity.getPresenter(this.activity);
        EditText firstNameEditText = UserProfileEditActivity.getBinding(this.activity).firstName;

        // Kotlin null check on the bound field: a null field throws here, before its text is read.
        Intrinsics.checkExpressionValueIsNotNull(firstNameEditText, "binding.firstName");

        String firstName = firstNameEditText.getText().toString();
        
        // Written before validation runs, so updateFirstNameValidation checks the current text.
        presenter.editData.firstName = firstName;
        presenter.updateFirstNameValidation();
    }

    FirstNameFocusListener(UserProfileEditActivity activity) {
        super();
        this.activity = activity;
    }
}
