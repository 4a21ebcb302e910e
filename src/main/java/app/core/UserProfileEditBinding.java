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

/**
 * Binding with one field per view of the edit screen. Its only variable is the activity, set
 * through setActivity.
 */
public abstract class UserProfileEditBinding extends ViewDataBinding {
    @NonNull
    public final FrameLayout containerFrame;
    @NonNull
    public final ImageView avatar;
    @NonNull
    public final TextView nameLabel;
    @NonNull
    public final TextView birthdateError;
    @NonNull
    public final FrameLayout countryFrame;
    @NonNull
    public final View nameDivider;
    @NonNull
    public final TextView birthdateValue;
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
    @Bindable
    protected UserProfileEditActivity activity;

    /**
     * The parameter order must match the order in which subclasses pass the mapped views.
     * heightPicker and saveButton are included layouts exposed as their own bindings.
     */
    protected UserProfileEditBinding(DataBindingComponent dataBindingComponent, View view, FrameLayout frameLayout, ImageView imageView, TextView textView, TextView textView2, FrameLayout frameLayout2, View view2, TextView textView3, android.view.View buttonBinding, LinearLayout linearLayout, View view3, View view4, TextView textView4, LinearLayout linearLayout2, View view5, TextInputEditText textInputEditText, FontInputLayout fontInputLayout, GenderPickerView genderPickerView, FrameLayout frameLayout3, TextView textView5, TextInputEditText textInputEditText2, FontInputLayout fontInputLayout2, View view6, ProgressBar progressBar2, LinearLayout linearLayout3, android.view.View bottomPartBinding, AppCompatSpinner appCompatSpinner, FrameLayout frameLayout4, TextView textView6) {
        // No observable local fields are tracked.
        super(dataBindingComponent, view, 0);
        this.containerFrame = frameLayout;
        this.avatar = imageView;
        this.nameLabel = textView;
        this.birthdateError = textView2;
        this.countryFrame = frameLayout2;
        this.nameDivider = view2;
        this.birthdateValue = textView3;
        this.heightPicker = buttonBinding;
        this.heightRow = linearLayout;
        this.heightDivider = view3;
        this.weightDivider = view4;
        this.email = textView4;
        this.weightRow = linearLayout2;
        this.bottomDivider = view5;
        this.firstName = textInputEditText;
        this.firstNameInputLayout = fontInputLayout;
        this.genderPicker = genderPickerView;
        this.genderFrame = frameLayout3;
        this.heightValue = textView5;
        this.lastName = textInputEditText2;
        this.lastNameInputLayout = fontInputLayout2;
        this.loadingCurtain = view6;
        this.loadingProgress = progressBar2;
        this.buttonBar = linearLayout3;
        this.saveButton = bottomPartBinding;
        this.spinnerCountry = appCompatSpinner;
        this.spinnerFrame = frameLayout4;
        this.weightValue = textView6;
    }

    /**
     * Accepts null. Implementations store the activity used by the layout's expressions.
     */
    public abstract void setActivity(@Nullable UserProfileEditActivity userProfileEditActivity);
}
