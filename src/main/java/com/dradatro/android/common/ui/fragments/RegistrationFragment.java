/*
 * Abstract contract for a registration form fragment that exposes its entered profile fields
 * through getters, validates them, and passes Facebook data in and out through a
 * RegisterUserRequest; as a DatePickerDialog.OnDateSetListener it also receives picked dates.
 */
package com.dradatro.android.common.ui.fragments;

import android.app.DatePickerDialog;

import at.dradatro.server.comm.resources.data.auth.RegisterUserRequest;

import com.dradatro.android.common.fragments.base.DradatroFragment;

public abstract class RegistrationFragment extends DradatroFragment implements DatePickerDialog.OnDateSetListener
{

	public abstract String getFirstName();
	public abstract String getLastName();
	public abstract String getEmail();
	public abstract String getPassword();
	public abstract long getBirthday();
	public abstract String getGender();
	public abstract String getAvatarFilePath();

	public abstract void setFacebookUserData(RegisterUserRequest registerUserRequest, String facebookToken);
	public abstract RegisterUserRequest getFacebookRegisterUserRequest();

	public abstract boolean validate();
}
