package app.core;

import app.core.LoginChecker.UserHelper;

import android.content.Context;

import com.dradatro.android.userprofile.edit.EditData;
import com.dradatro.android.userprofile.edit.UserProfileEditContract;

import java.io.File;
import java.util.Calendar;

/**
 * Backs the edit screen with the SessionPreferences singleton and the checks in
 * UserProfileValidator.
 */
public final class UserProfileEditDataStore implements UserProfileEditContract.DataSource {
    private Context context;

    public UserProfileEditDataStore(Context context) {
        this.context = context;
    }

    @Override
    public final SessionPreferences getUserProfile() {
        return SessionPreferences.getInstance();
    }

    @Override
    public final boolean isValidFirstName(String firstName) {
        return RegistrationUtils.isNameValid(firstName);
    }

    /**
     * Uses the same name rule as the first name.
     */
    @Override
    public final boolean isValidLastName(String lastName) {
        return RegistrationUtils.isNameValid(lastName);
    }

    @Override
    public final boolean isValidEmail(String email) {
        return RegistrationUtils.isEmailValid(email);
    }

    @Override
    public final boolean isValidBirthDate(Calendar calendar) {
        return RegistrationUtils.isBirthdayValid(calendar == null ? null : calendar.getTimeInMillis());
    }

    /**
     * Copies each edited field into the session singleton. unitSystem is stored only when it is
     * 1 or 2, and unitSystemWeight only when it is 0 or 1. Any other value leaves the stored one
     * unchanged.
     */
    @Override
    public final void saveProfile(EditData editData) {
        SessionPreferences settings = SessionPreferences.getInstance();
        settings.avatarUrl.set(editData.avatarUrl);
        settings.userId.set(editData.userId);
        settings.firstName.set(editData.firstName);
        settings.lastName.set(editData.lastName);
        settings.gender.set(editData.gender);
        settings.countryCode.set(editData.countryCode);
        settings.birthdate.set(editData.birthday);
        settings.hasBirthday.setValue(editData.birthday != null);
        settings.weight.set(editData.weight);
        settings.height.set(editData.height);
        int unitValue = editData.unitSystem;
        if (unitValue == 2 || unitValue == 1) {
            settings.unitSystem.set(unitValue);
        }
        unitValue = editData.unitSystemWeight;
        if (unitValue == 0 || unitValue == 1) {
            settings.unitSystemWeight.set(unitValue);
        }
    }

    /**
     * Uploads the user data first, then the avatar, reading the stored avatarUrl as a file path. A
     * null avatarUrl skips the avatar upload.
     */
    @Override
    public final void uploadProfile() {
        UserHelper.uploadUserData();
        String avatarPath = SessionPreferences.getInstance().avatarUrl.get();
        if (avatarPath != null) {
            File file = new File(avatarPath);
            UserHelper.uploadAvatarPhoto(this.context, file);
        }
    }
}
