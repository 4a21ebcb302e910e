package com.dradatro.android.login.registration;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.DatePicker;

import com.dradatro.android.common.ui.activities.ChangeAvatarActivity;
import com.dradatro.android.login.R;
import com.dradatro.android.login.termsofservice.TermsOfServiceActivity;
import app.core.PresenterLoaderCallbacks;

import java.text.DateFormat;
import java.util.Calendar;

import app.core.AvatarLoader;
import app.core.RegistrationBinding;
import app.core.RegistrationModel;
import app.core.RegistrationPresenter;
import app.core.SimpleDatePickerDialog;
import app.core.UserDataHolder;

import org.greenrobot.eventbus.EventBus;

/**
 * E-mail registration screen (RegistrationContract.View): name, e-mail, password, birthday and
 * gender go to a RegistrationPresenter over a RegistrationModel, which registers the user. It
 * starts empty, or filled from the "registration_data_extra" of a social sign-in that lacks data,
 * and returns that data, completed, under the same extra.
 */
public class RegistrationActivity extends AppCompatActivity
        implements RegistrationContract.View, PresenterLoaderCallbacks.PresenterFactory<RegistrationPresenter> {

    public static final String EXTRA_REGISTRATION_DATA = "registration_data_extra";
    private static final int REQUEST_TERMS = 98;
    private static final int REQUEST_AVATAR = 99;

    public RegistrationBinding binding;
    public RegistrationPresenter presenter;
    Long birthday;
    /** The chosen avatar's path; the model reads it from RegistrationData.avatarPath and uploads it. */
    String avatarPath;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_registration);
        binding.setActivity(this);
        // each field's error goes once the user edits that field; the spacer is sized on the first layout
        binding.mFirstName.addTextChangedListener(new FirstNameErrorClearer(this));
        binding.mLastName.addTextChangedListener(new LastNameErrorClearer(this));
        binding.mRoot.getViewTreeObserver().addOnGlobalLayoutListener(new SpacerSizingLayoutListener(this));
        binding.mEmail.addTextChangedListener(new EmailErrorClearer(this));
        binding.mPassword.addTextChangedListener(new PasswordErrorClearer(this));
        PresenterLoaderCallbacks<RegistrationPresenter> loaderCallbacks = new PresenterLoaderCallbacks<>(this, this);
        loaderCallbacks.host.getLoaderManager().initLoader(0, null, loaderCallbacks);
    }

    /** Lays the form out again once the keyboard spacer below the fields has its height. */
    void updateLayout() {
        binding.mSpacer.requestLayout();
    }

    @Override
    public RegistrationPresenter createPresenter() {
        RegistrationData data = getIntent().getParcelableExtra(EXTRA_REGISTRATION_DATA);
        UserDataHolder holder = EventBus.getDefault().getStickyEvent(UserDataHolder.class);
        return new RegistrationPresenter(new RegistrationModel(data, holder != null ? holder.userData : null));
    }

    @Override
    public void onPresenterReady(RegistrationPresenter presenter) {
        this.presenter = presenter;
        presenter.onViewAttached(this);
    }

    @Override
    protected void onDestroy() {
        if (presenter != null) {
            presenter.onViewDetached();
        }
        super.onDestroy();
    }

    /** Join button: hands the form to the presenter, which checks and submits it. */
    public void onJoinClicked(View view) {
        if (presenter != null) {
            presenter.updateData(readForm());
        }
    }

    public void onAvatarClicked(View view) {
        startActivityForResult(new Intent(this, ChangeAvatarActivity.class), REQUEST_AVATAR);
    }

    public void onBirthDateContainerClicked(View view) {
        Calendar calendar = Calendar.getInstance();
        if (birthday != null) {
            calendar.setTimeInMillis(birthday);
        }
        new SimpleDatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker picker, int year, int month, int day) {
                Calendar picked = Calendar.getInstance();
                picked.clear();
                picked.set(year, month, day);
                setBirthday(picked.getTimeInMillis());
            }
        }, calendar, R.string.registration_birthday).show();
    }

    void setBirthday(Long birthday) {
        this.birthday = birthday;
        binding.mBirthDate.setValue(birthday == null ? "" : DateFormat.getDateInstance().format(birthday));
    }

    RegistrationData readForm() {
        RegistrationData data = new RegistrationData();
        data.firstName = binding.mFirstName.getText().toString().trim();
        data.lastName = binding.mLastName.getText().toString().trim();
        data.email = binding.mEmail.getText().toString().trim();
        data.password = binding.mPassword.getText().toString();
        data.birthday = birthday;
        data.gender = binding.mGenderPicker.selectedGender;
        data.avatarPath = avatarPath;
        return data;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_TERMS && presenter != null) {
            presenter.onTermsAccepted(resultCode == RESULT_OK);
        } else if (requestCode == REQUEST_AVATAR && resultCode == RESULT_OK) {
            avatarPath = data.getStringExtra("photoPath");
            AvatarLoader.loadAvatar(this, binding.mAvatar, avatarPath);
        }
    }

    @Override
    public void exit() {
        finish();
    }

    @Override
    public void fillForm(RegistrationData data) {
        binding.mFirstName.setText(data.firstName);
        binding.mLastName.setText(data.lastName);
        binding.mEmail.setText(data.email);
        binding.mPassword.setText(data.password);
        if (data.birthday != null && data.birthday != 0L) {
            setBirthday(data.birthday);
        }
        if ("f".equalsIgnoreCase(data.gender)) {
            binding.mGenderPicker.onFemaleClicked(null);
        } else if ("m".equalsIgnoreCase(data.gender)) {
            binding.mGenderPicker.onMaleClicked(null);
        }
    }

    @Override
    public void hideKeyboard() {
        View focus = getCurrentFocus();
        if (focus != null) {
            ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    @Override
    public void onRegistrationCompleted() {
        binding.mPasswordLayout.setVisibility(View.GONE);
    }

    @Override
    public void hideGenderPicker() {
        binding.mGenderPicker.setVisibility(View.GONE);
    }

    /**
     * The presenter calls this when the terms are not accepted yet: they must be accepted before
     * the registration is sent, and the answer comes back to onActivityResult.
     */
    @Override
    public void showTermsOfService(boolean termsRequired) {
        if (termsRequired) {
            Intent intent = new Intent(this, TermsOfServiceActivity.class);
            intent.putExtra("extra_accept_required", true);
            startActivityForResult(intent, REQUEST_TERMS);
        }
    }

    @Override
    public void showFirstNameError(boolean checked) {
        binding.mFirstNameLayout.setError(checked ? getString(R.string.registration_error_name) : null);
    }

    @Override
    public void showEmailError(boolean enabled) {
        binding.mEmailLayout.setError(enabled ? getString(R.string.email_login_error_invalid_email) : null);
    }

    @Override
    public void showBirthdayError(boolean show) {
        binding.mBirthDate.setErrorVisible(show);
    }

    @Override
    public void finishWithCredentials(String email, String password) {
        Intent result = new Intent();
        result.putExtra("email", email);
        result.putExtra("password", password);
        setResult(RESULT_OK, result);
        finish();
    }

    @Override
    public void showLastNameError(boolean show) {
        binding.mLastNameLayout.setError(show ? getString(R.string.registration_error_name) : null);
    }

    @Override
    public void showErrorDialog(int titleResId, int messageResId) {
        new AlertDialog.Builder(this).setTitle(titleResId).setMessage(messageResId)
                .setPositiveButton(R.string.simple_dialog_button_ok, null).show();
    }

    @Override
    public void showGenderError(boolean show) {
        binding.mGenderPicker.setError(show);
    }

    @Override
    public void dismissKeyboard() {
        hideKeyboard();
    }

    /** The presenter's progress switch: shown while the registration runs. */
    @Override
    public void setLoading(boolean loading) {
        binding.mLoadingCurtain.setVisibility(loading ? View.VISIBLE : View.GONE);
        binding.mLoadingProgress.setVisibility(loading ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showPasswordError(boolean show) {
        binding.mPasswordLayout.setError(show ? getString(R.string.registration_error_password) : null);
    }

    @Override
    public void markBirthdayInvalid() {
        binding.mBirthDate.setErrorVisible(true);
    }

    @Override
    public void hideBirthDate() {
        binding.mBirthDate.setVisibility(View.GONE);
    }

    @Override
    public void finishWithRegistrationData(RegistrationData data) {
        setResult(RESULT_OK, new Intent().putExtra(EXTRA_REGISTRATION_DATA, data));
        finish();
    }

    @Override
    public void showRegistrationFailed() {
        binding.mPasswordLayout.setVisibility(View.GONE);
    }

    @Override
    public void hideEmailField() {
        binding.mEmailLayout.setVisibility(View.GONE);
    }

    /** A field's watcher: runs onFieldChanged after each edit of the field. */
    abstract static class FieldErrorAction implements TextWatcher {
        public abstract void onFieldChanged();

        @Override
        public void beforeTextChanged(CharSequence text, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence text, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable text) {
            onFieldChanged();
        }
    }
}
