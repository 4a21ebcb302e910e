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
public final class UserProfileEditDataStore implements UserProfileEditContract.Presenter {
    private Context context;

    public UserProfileEditDataStore(Context context) {
        this.context = context;
    }

    @Override
    public final SessionPreferences getUserProfile() {
        return SessionPreferences.getInstance();
    }

    @Override
    public final boolean isValidFirstName(String str) {
        return RegistrationUtils.isNameValid(str);
    }

    /**
     * Uses the same name rule as the first name.
     */
    @Override
    public final boolean isValidLastName(String str) {
        return RegistrationUtils.isNameValid(str);
    }

    @Override
    public final boolean isValidEmail(String str) {
        return RegistrationUtils.isEmailValid(str);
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
        SessionPreferences instance = SessionPreferences.getInstance();
        instance.avatarUrl.set(editData.avatarUrl);
        instance.userId.set(editData.userId);
        instance.firstName.set(editData.firstName);
        instance.lastName.set(editData.lastName);
        instance.gender.set(editData.gender);
        instance.countryCode.set(editData.countryCode);
        instance.birthdate.set(editData.birthday);
        instance.hasBirthday.setValue(editData.birthday != null);
        instance.weight.set(editData.weight);
        instance.height.set(editData.height);
        int i = editData.unitSystem;
        if (i == 2 || i == 1) {
            instance.unitSystem.set(i);
        }
        i = editData.unitSystemWeight;
        if (i == 0 || i == 1) {
            instance.unitSystemWeight.set(i);
        }
    }

    /**
     * Uploads the user data first, then the avatar, reading the stored avatarUrl as a file path. A
     * null avatarUrl skips the avatar upload.
     */
    @Override
    public final void onViewReady() {
        UserHelper.uploadUserData();
        String str = SessionPreferences.getInstance().avatarUrl.get();
        if (str != null) {
            File file = new File(str);
            UserHelper.uploadAvatarPhoto(this.context, file);
        }
    }
}
