/*
 * Defines what the edit-profile screen can display, what its backing data layer must provide, and
 * a presenter base bound to that view type. UserProfileEditContract$ViewViewProxy implements View
 * by turning each call into a command.
 */
package com.dradatro.android.userprofile.edit;

import android.support.annotation.NonNull;

import java.util.Calendar;

import app.core.SessionPreferences;
import app.core.BasePresenter;
import app.core.MvpView;

/**
 * Contract for the profile edit screen, grouping the view interface, the data source interface and
 * the presenter base class.
 */
public interface UserProfileEditContract {

    /**
     * The boolean error parameter on the name, gender and birth-date setters is passed through
     * unchanged by the proxy's commands.
     */
    interface View extends MvpView {

        void setFirstName(@NonNull String firstName, boolean error);

        void setLastName(@NonNull String lastName, boolean error);

        void setGender(@NonNull String gender, boolean error);

        void setCountry(@NonNull String country);

        void setHeight(@NonNull String height);

        void showBirthDatePicker(int year, int month, int day);

        void hideKeyboard();

        void setBirthDate(@NonNull Calendar birthDate, boolean error);

        void setWeight(@NonNull String weight);

        void setAvatarUrl(@NonNull String avatarUrl);

        void setEmail(@NonNull String email);

        void hideProgress();

        void finish();

    }

    interface DataSource {

        void uploadProfile();

        void saveProfile(EditData editData);

        boolean isValidFirstName(String firstName);

        boolean isValidLastName(String lastName);

        boolean isValidEmail(String email);

        SessionPreferences getUserProfile();

        boolean isValidBirthDate(Calendar birthDateCal);
    }

    /**
     * Concrete presenters for this screen extend this class and so work with this contract's View
     * type.
     */
    abstract class PresenterBase extends BasePresenter<View> {
        public PresenterBase() {
            // Hands View.class to BasePresenter<View>, giving the generic base the runtime type
            // that erasure would otherwise hide.
            super(View.class);
        }
    }
}
