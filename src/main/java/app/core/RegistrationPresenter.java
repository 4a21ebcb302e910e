/*
 * Drives the registration form. It shows the initial data on the view and validates the entered
 * fields. It then decides whether to finish with the data, ask for a connection or for terms, or
 * start registration through the model. Model results reach the main thread through a subscription
 * made in the constructor and kept until destroy. Each result either finishes the view with the
 * credentials or clears loading and shows a matching error dialog. registrationData is the working
 * copy: a default of type 1, replaced by model data on attach and overwritten field by field in
 * updateData.
 */
package app.core;

import com.dradatro.android.login.R;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

import com.dradatro.android.login.registration.RegistrationContract;
import com.dradatro.android.login.registration.RegistrationData;

import rx.schedulers.Schedulers;

public final class RegistrationPresenter extends RegistrationContract.ViewAction {
    private final Subscription subscription;
    private RegistrationContract.Presenter registrationModel;
    private RegistrationData registrationData;

    public RegistrationPresenter(RegistrationContract.Presenter presenter) {
        this.registrationModel = presenter;
        Observable<RegistrationResult> loginResult = presenter.getLoginResult();
        // subscribeOn(io) only affects subscribing to the model's subject. observeOn(mainThread)
        // is what moves every result onto the UI thread before the view is touched.
        this.subscription = loginResult.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((Action1<RegistrationResult>) result -> {
                    switch (result) {
                        case SUCCEEDED:
                            // Email and password come from the working copy, which updateData
                            // filled just before register was called.
                            view().finishWithCredentials(registrationData.email, registrationData.password);
                            if (registrationData != null && registrationData.registrationType == 1) {
                                registrationModel.submitRegistration();
                            }
                            return;
                        case USER_ALREADY_EXISTS:
                            view().setLoading(false);
                            view().showErrorDialog(R.string.registration_error_dradatro_server_generic_title, R.string.registration_error_user_already_exists);
                            registrationModel.onSubmitClicked();
                            return;
                        case SERVER_ERROR:
                            view().setLoading(false);
                            view().showErrorDialog(R.string.registration_error_dradatro_server_generic_title, R.string.login_error_dradatro_server_generic_message);
                            return;
                        case NO_INTERNET:
                            view().setLoading(false);
                            view().showErrorDialog(R.string.login_error_no_connection_title, R.string.login_error_no_connection_message);
                            return;
                        default:
                    }
                });
        // Default data with registrationType 1. onViewAttached may replace it with data from the model.
        this.registrationData = new RegistrationData();
        this.registrationData.registrationType = 1;
        // The screen view is reported once per presenter, at construction, not on every attach.
        this.registrationModel.trackScreenView();
    }

    @Override
    public final void onViewAttached(RegistrationContract.View view) {
        super.onViewAttached(view);
        RegistrationData initialData = registrationModel.getInitialData();
        RegistrationData registrationData = registrationModel.getRegistrationData();
        // The model's registration data takes precedence. When both are null, the form stays empty
        // and the default working copy remains.
        if (registrationData != null) {
            showRegistrationData(registrationData);
        } else if (initialData != null) {
            showRegistrationData(initialData);
        }
    }

    private void showRegistrationData(RegistrationData data) {
        registrationData = data;
        // registrationType 2, 5 and 6 take this branch; every other value takes the else branch.
        if (2 == data.registrationType || 5 == data.registrationType || 6 == data.registrationType) {
            view().showRegistrationFailed();
            view().onRegistrationCompleted();
            // With a valid email the email field is hidden. Otherwise only the keyboard is hidden,
            // and the field stays visible to fill in.
            if (RegistrationUtils.isEmailValid(data.email)) {
                view().hideEmailField();
            } else {
                view().hideKeyboard();
            }
            if (!RegistrationUtils.isBirthdayValid(data.birthday)) {
                view().markBirthdayInvalid();
            }
            if (!RegistrationUtils.isGenderValid(data.gender)) {
                view().showGenderError(true);
            }
        } else {
            // For the other types, fields that already hold valid values are hidden rather than
            // flagged.
            if (RegistrationUtils.isGenderValid(data.gender)) {
                view().hideGenderPicker();
            }
            if (RegistrationUtils.isBirthdayValid(data.birthday)) {
                view().hideBirthDate();
            }
        }
        // The form is filled last, after deciding which fields to show or hide.
        view().fillForm(data);
    }

    public final void updateData(RegistrationData data) {
        // Only the form fields are copied. registrationType stays as it was, so it still decides
        // which checks and which finish path apply.
        registrationData.firstName = data.firstName;
        registrationData.lastName = data.lastName;
        registrationData.email = data.email;
        registrationData.password = data.password;
        registrationData.birthday = data.birthday;
        registrationData.gender = data.gender;
        registrationData.avatarPath = data.avatarPath;

        if (registrationData != null && registrationData.registrationType == 1) {
            registrationModel.submitRegistration();
        }

        RegistrationData registrationData = this.registrationData;
        // Every check runs even after one fails, so all invalid fields show their errors together.
        boolean finished = true;

        if (!registrationModel.isFirstNameValid(registrationData.firstName)) {
            finished = false;
            view().showFirstNameError(true);
            registrationModel.onSubmitClicked();
        }
        if (!registrationModel.isLastNameValid(registrationData.lastName)) {
            finished = false;
            view().showLastNameError(true);
            registrationModel.onSubmitClicked();
        }
        if (!registrationModel.isEmailValid(registrationData.email)) {
            finished = false;
            view().showEmailError(true);
            if (registrationData.email == null || registrationData.email.isEmpty()) {
                registrationModel.onSubmitClicked();
            } else {
                registrationModel.onSubmitClicked();
            }
        }
        // This check applies only when registrationType is 1.
        if (registrationData.registrationType == 1 && !registrationModel.isPasswordValid(registrationData.password)) {
            finished = false;
            view().showPasswordError(true);
            registrationModel.onSubmitClicked();
        }
        if (!registrationModel.isGenderValid(registrationData.gender)) {
            finished = false;
            view().showGenderError(true);
            registrationModel.onSubmitClicked();
        }
        if (!registrationModel.isBirthdayValid(registrationData.birthday)) {
            finished = false;
            view().showBirthdayError(true);
            if (registrationData.birthday == null || registrationData.birthday == 0L) {
                registrationModel.onSubmitClicked();
            } else {
                registrationModel.onSubmitClicked();
            }
        }
        // The keyboard is dismissed only when at least one field failed.
        if (!finished) {
            view().dismissKeyboard();
        }

        if (finished) {
            // Unlike showRegistrationData, registrationType 5 is not in this set and goes on to register.
            if (this.registrationData.registrationType == 6 || this.registrationData.registrationType == 2) {
                // Types 6 and 2 hand the data back to the view without registering here.
                view().finishWithRegistrationData(this.registrationData);
                return;
            }
            // The order is connectivity, then terms, then the request. A failing step returns here
            // without setting loading.
            if (!registrationModel.isOnline()) {
                view().showErrorDialog(R.string.login_error_no_connection_title, R.string.login_error_no_connection_message);
                return;
            }
            if (!registrationModel.isTermsAccepted()) {
                // onTermsAccepted(true) later continues by registering the same working copy.
                view().showTermsOfService(true);
                return;
            }
            view().setLoading(true);
            registrationModel.register(this.registrationData);
        }
    }

    public final void exit2() {
        view.exit();
    }

    public final void onTermsAccepted(boolean accepted) {
        if (accepted) {
            view().setLoading(true);
            registrationModel.register(this.registrationData);
        }
    }

    @Override
    public final void destroy() {
        // After unsubscribing, results of a request still in flight no longer reach the view.
        this.subscription.unsubscribe();
    }

    /**
     * These methods only clear error markers and leave registrationData untouched.
     */
    public final void hideFirstNameError() {
        view().showFirstNameError(false);
    }

    public final void hideLastNameError() {
        view().showLastNameError(false);
    }

    public final void hideEmailError() {
        view().showEmailError(false);
    }

    public final void hidePasswordError() {
        view().showPasswordError(false);
    }
}
