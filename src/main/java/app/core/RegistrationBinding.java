/*
 * Declares the view references and the bindable activity for the registration screen, leaving
 * variable handling and the binding pass to a concrete subclass. The constructor receives every
 * view the subclass has already located and keeps them in public final fields, so callers reach
 * the views directly through the binding. The activity is held in a protected field that the
 * subclass's setActivity writes and its binding pass reads to wire click handlers.
 */
package app.core;

import android.databinding.Bindable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

/**
 * Every view field is non-null and fixed at construction; none is reassigned afterwards.
 */
public abstract class RegistrationBinding extends android.databinding.ViewDataBinding {
    @NonNull
    public final android.widget.FrameLayout mAvatarContainer;

    @NonNull
    public final android.widget.ImageView mAvatar;

    @NonNull
    public final ValuePickerView mBirthDate;

    @NonNull
    public final android.view.View mBottomPart;

    @NonNull
    public final android.view.View mContent;

    @NonNull
    public final android.view.View mDivider;

    @NonNull
    public final android.support.design.widget.TextInputEditText mEmail;

    @NonNull
    public final FontInputLayout mEmailLayout;

    @NonNull
    public final android.support.design.widget.TextInputEditText mFirstName;

    @NonNull
    public final FontInputLayout mFirstNameLayout;

    @NonNull
    public final GenderPickerView mGenderPicker;

    @NonNull
    public final android.widget.Button mJoin;

    @NonNull
    public final android.support.design.widget.TextInputEditText mLastName;

    @NonNull
    public final FontInputLayout mLastNameLayout;

    @NonNull
    public final android.view.View mLoadingCurtain;

    @NonNull
    public final android.widget.ProgressBar mLoadingProgress;

    @NonNull
    public final android.support.design.widget.TextInputEditText mPassword;

    @NonNull
    public final FontInputLayout mPasswordLayout;

    /**
     * The layout's top-level FrameLayout, taken from slot 0 of the subclass's bindings array.
     */
    @NonNull
    public final android.widget.FrameLayout mRoot;

    @NonNull
    public final android.view.View mScrollView;

    @NonNull
    public final android.view.View mSpacer;

    /**
     * Marked Bindable so a property change can be raised for it; it stays null until setActivity
     * is called.
     */
    @Bindable
    protected com.dradatro.android.login.registration.RegistrationActivity mActivity;

    /**
     * Parameters arrive in the order the subclass unpacks its bindings array; swapping two
     * parameters of the same type would still compile and store the wrong view.
     */
    protected RegistrationBinding(android.databinding.DataBindingComponent bindingComponent, View root,
        android.widget.FrameLayout AvatarContainer,
        android.widget.ImageView Avatar,
        ValuePickerView BirthDate,
        android.view.View BottomPart,
        android.view.View Content,
        android.view.View Divider,
        android.support.design.widget.TextInputEditText Email,
        FontInputLayout EmailLayout,
        android.support.design.widget.TextInputEditText FirstName,
        FontInputLayout FirstNameLayout,
        GenderPickerView Gender,
        android.widget.Button Join,
        android.support.design.widget.TextInputEditText LastName,
        FontInputLayout LastNameLayout,
        android.view.View LoadingCurtain,
        android.widget.ProgressBar LoadingProgress,
        android.support.design.widget.TextInputEditText Password,
        FontInputLayout PasswordLayout,
        android.widget.FrameLayout Root,
        android.view.View ScrollView,
        android.view.View Spacer
    ) {
        // Zero tracked observable fields, so no local field ids exist for change callbacks.
        super(bindingComponent, root, 0);
        this.mAvatarContainer = AvatarContainer;
        this.mAvatar = Avatar;
        this.mBirthDate = BirthDate;
        this.mBottomPart = BottomPart;
        this.mContent = Content;
        this.mDivider = Divider;
        this.mEmail = Email;
        this.mEmailLayout = EmailLayout;
        this.mFirstName = FirstName;
        this.mFirstNameLayout = FirstNameLayout;
        // The parameter named Gender fills mGenderPicker.
        this.mGenderPicker = Gender;
        this.mJoin = Join;
        this.mLastName = LastName;
        this.mLastNameLayout = LastNameLayout;
        this.mLoadingCurtain = LoadingCurtain;
        this.mLoadingProgress = LoadingProgress;
        this.mPassword = Password;
        this.mPasswordLayout = PasswordLayout;
        this.mRoot = Root;
        this.mScrollView = ScrollView;
        this.mSpacer = Spacer;
    }
    /**
     * The implementation stores the activity, marks it dirty, notifies BindingIds.clickListener and
     * requests a rebind.
     */
    public abstract void setActivity(@Nullable com.dradatro.android.login.registration.RegistrationActivity Activity);
}
