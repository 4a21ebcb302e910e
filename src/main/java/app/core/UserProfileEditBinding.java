/*
 * Abstract data binding for the profile edit layout. It holds typed references to that layout's
 * views and a bindable UserProfileEditActivity variable. A subclass maps the views, passes them to
 * the constructor in the order the fields are declared, and implements setActivity. Most
 * references are plain views. genderPicker is the GenderPickerView from this package, and
 * firstNameInputLayout and lastNameInputLayout are FontInputLayout.
 */
package app.core;

import android.databinding.Bindable;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TextInputEditText;
import android.support.v7.widget.AppCompatSpinner;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dradatro.android.userprofile.edit.UserProfileEditActivity;

public abstract class UserProfileEditBinding extends ViewDataBinding {
    @NonNull
    public final FrameLayout containerFrame;
    @NonNull
    public final ImageView avatar;
    @NonNull
    public final TextView nameLabel;
    /**
     * The birthdate has its own error TextView, while the gender error is shown through
     * genderPicker.setError.
     */
    @NonNull
    public final TextView birthdateError;
    @NonNull
    public final FrameLayout countryFrame;
    @NonNull
    public final View nameDivider;
    @NonNull
    public final TextView birthdateValue;
    /**
     * heightPicker and saveButton are typed only as View, so callers that need more than View
     * methods must cast.
     */
    @NonNull
    public final android.view.View heightPicker;
    @NonNull
    public final LinearLayout heightRow;
    @NonNull
    public final View heightDivider;
    @NonNull
    public final View weightDivider;
    @NonNull
    public final TextView email;
    @NonNull
    public final LinearLayout weightRow;
    @NonNull
    public final View bottomDivider;
    @NonNull
    public final TextInputEditText firstName;
    @NonNull
    public final FontInputLayout firstNameInputLayout;
    /**
     * As a GenderPickerView, it takes its selection through setSelectedValue and its error through
     * setError, and it saves and restores that state itself.
     */
    @NonNull
    public final GenderPickerView genderPicker;
    @NonNull
    public final FrameLayout genderFrame;
    @NonNull
    public final TextView heightValue;
    @NonNull
    public final TextInputEditText lastName;
    @NonNull
    public final FontInputLayout lastNameInputLayout;
    @NonNull
    public final View loadingCurtain;
    @NonNull
    public final ProgressBar loadingProgress;
    @NonNull
    public final LinearLayout buttonBar;
    @NonNull
    public final android.view.View saveButton;
    @NonNull
    public final AppCompatSpinner spinnerCountry;
    @NonNull
    public final FrameLayout spinnerFrame;
    @NonNull
    public final TextView weightValue;
    /**
     * The layout variable, set through setActivity.
     */
    @Bindable
    protected UserProfileEditActivity activity;

    /**
     * Each argument is stored in the field of the same name without checks, so the subclass must
     * pass the views in exactly this order. The 0 tells ViewDataBinding there are no observable
     * fields.
     */
    protected UserProfileEditBinding(DataBindingComponent dataBindingComponent, View view, FrameLayout containerFrame, ImageView avatar, TextView nameLabel, TextView birthdateError, FrameLayout countryFrame, View nameDivider, TextView birthdateValue, android.view.View heightPicker, LinearLayout heightRow, View heightDivider, View weightDivider, TextView email, LinearLayout weightRow, View bottomDivider, TextInputEditText firstName, FontInputLayout firstNameInputLayout, GenderPickerView genderPicker, FrameLayout genderFrame, TextView heightValue, TextInputEditText lastName, FontInputLayout lastNameInputLayout, View loadingCurtain, ProgressBar loadingProgress, LinearLayout buttonBar, android.view.View saveButton, AppCompatSpinner spinnerCountry, FrameLayout spinnerFrame, TextView weightValue) {
        super(dataBindingComponent, view, 0);
        this.containerFrame = containerFrame;
        this.avatar = avatar;
        this.nameLabel = nameLabel;
        this.birthdateError = birthdateError;
        this.countryFrame = countryFrame;
        this.nameDivider = nameDivider;
        this.birthdateValue = birthdateValue;
        this.heightPicker = heightPicker;
        this.heightRow = heightRow;
        this.heightDivider = heightDivider;
        this.weightDivider = weightDivider;
        this.email = email;
        this.weightRow = weightRow;
        this.bottomDivider = bottomDivider;
        this.firstName = firstName;
        this.firstNameInputLayout = firstNameInputLayout;
        this.genderPicker = genderPicker;
        this.genderFrame = genderFrame;
        this.heightValue = heightValue;
        this.lastName = lastName;
        this.lastNameInputLayout = lastNameInputLayout;
        this.loadingCurtain = loadingCurtain;
        this.loadingProgress = loadingProgress;
        this.buttonBar = buttonBar;
        this.saveButton = saveButton;
        this.spinnerCountry = spinnerCountry;
        this.spinnerFrame = spinnerFrame;
        this.weightValue = weightValue;
    }

    /**
     * Null is allowed, as the annotation states.
     */
    public abstract void setActivity(@Nullable UserProfileEditActivity userProfileEditActivity);
}
