/*
 * Shows a registration form (first name, last name, email, password, birthday, gender and an
 * avatar picker) and hands the entered values to the hosting RegistrationActivity through the
 * overridden getters and validate(). onViewCreated binds the views, builds the birthday dialog and
 * gender popup, attaches one InputValidator per field, and then prefills the form from an
 * "updateOnly" or "facebookRequest" argument. Both prefill paths hide the password field and set
 * noPasswordNeeded, so the password check passes. Gender is kept as an int (0 unset, 1 male, 2
 * female) and birthday as nullable millis; both, with the custom avatar path, are carried across
 * recreation by onSaveInstanceState and restoreState.
 */
package com.dradatro.android.common.ui.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v7.widget.PopupMenu;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.format.DateUtils;
import android.text.method.PasswordTransformationMethod;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import at.dradatro.server.comm.resources.data.auth.RegisterUserRequest;

import com.bumptech.glide.Glide;
import com.dradatro.android.common.R;
import com.dradatro.android.common.ui.activities.ChangeAvatarActivity;
import com.dradatro.android.common.ui.activities.RegistrationActivity;
import com.dradatro.android.common.ui.activities.TermsOfServiceActivity;
import com.dradatro.android.common.util.CommonConstants;
import com.dradatro.android.common.util.StringUtil;
import com.dradatro.android.glide.CircleTransform;
import com.dradatro.android.user.User;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

/**
 * UI fragment showing the registration form helping the user to register to dradatro with email/password
 */
public class RegistrationFragment2 extends RegistrationFragment {

    /**
     * Domain substring checked in setUserDataUpdateOnly; a stored email containing it leaves the
     * email field disabled.
     */
    public static final String FB_PROXY_MAIL = "proxymail.facebook.com";
    /**
     * Bundle keys shared by onSaveInstanceState and restoreState; both sides must use the same
     * constants or restored state comes back empty.
     */
    private static final String KEY_AVATAR_FILE_PATH = "avatarFilePath";
    private static final String KEY_GENDER = "gender";
    private static final String KEY_BIRTHDAY_MILLIS = "birthdayMillis";
    /**
     * Shared user object read by the update-only prefill; loadAvatar also writes the resolved
     * avatar URL back into it.
     */
    final User user = User.get();
    /**
     * Wraps the password input and its show button; both prefill paths set it to GONE.
     */
    private View passwordContainer;
    /** Fields*/
    private EditText firstNameView;
    private EditText lastNameView;
    private AutoCompleteTextView emailView;
    private EditText passwordView;
    private EditText birthdayView;
    private EditText genderView;
    private Button joinButton;
    private TextView tosView;
    private Button continueWithFacebookButton;
    /** The Facebook registration request passed in the arguments, if any. */
    private RegisterUserRequest facebookRegisterUserRequest;
    /**
     * Set by both prefill paths; while true the password validator passes whatever the field
     * holds.
     */
    private boolean noPasswordNeeded = false;
    /** Current selected gender */
    private int gender = 0;
    /** Current selected birthday */
    private Long birthdayMillis;
    /** Dialog used for selecting the birth date. */
    private SimpleDatePickerDialog datePicker;
    /** Popup menu used for selecting the user's gender.*/
    private PopupMenu genderMenu;
    /**
     * Current Avatar image
     */
    private ImageView imageView;
    /**
     * The local file path for the current avatar image
     */
    private String avatarFilePath = "";
    /**
     * Becomes true once a picked photo or a restored path is shown; from then on loadAvatar leaves
     * the image alone, so a later prefill cannot replace the user's own choice.
     */
    private boolean hasCustomImage = false;
    /** List of validators for input fields. */
    private List<InputValidator> validators;
    /** Hitbox view for the show password button. */
    private View showPasswordView;
    /** Hitbox view to catch clicks for selecting the birth date. */
    private View birthdayHitbox;
    /** Hitbox view to catch clicks for selecting the user's gender. */
    private View genderHitbox;

    /**
     * Creates a new {@link RegistrationFragment2} instance.
     *
     * @return A {@link RegistrationFragment2} instance.
     */
    public static RegistrationFragment2 newInstance() {
        // The arguments bundle is created empty so getArguments() in onViewCreated is never null;
        // the "updateOnly" and "facebookRequest" keys checked there can be added to it.
        RegistrationFragment2 f = new RegistrationFragment2();
        Bundle b = new Bundle();
        f.setArguments(b);
        return f;
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater pInflater, ViewGroup pContainer, Bundle pSavedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return pInflater.inflate(R.layout.fragment_registration_2, pContainer, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        //Init fields
        this.imageView = (ImageView) view.findViewById(R.id.fragment_registration_image);
        this.firstNameView = (EditText) view.findViewById(R.id.fragment_registration_first_name);
        this.lastNameView = (EditText) view.findViewById(R.id.fragment_registration_last_name);
        this.emailView = (AutoCompleteTextView) view.findViewById(R.id.fragment_registration_email);
        this.passwordContainer = view.findViewById(R.id.fragment_registration_password_container);
        this.passwordView = (EditText) view.findViewById(R.id.fragment_registration_password);
        this.showPasswordView = view.findViewById(R.id.fragment_registration_show_password);
        this.birthdayView = (EditText) view.findViewById(R.id.fragment_registration_birthday);
        this.genderView = (EditText) view.findViewById(R.id.fragment_registration_gender);
        this.birthdayHitbox = view.findViewById(R.id.fragment_registration_birthday_hitbox);
        this.genderHitbox = view.findViewById(R.id.fragment_registration_gender_hitbox);
        this.tosView = (TextView) view.findViewById(R.id.fragment_registration_tos);
        this.continueWithFacebookButton = (Button) view.findViewById(R.id.fragment_registration_use_facebook);
        this.joinButton = (Button) view.findViewById(R.id.fragment_registration_join);

        //Configure fields
        initDatePicker(GregorianCalendar.getInstance());
        // The popup is anchored on genderHitbox, so this call must come after the hitbox lookup
        // above.
        initGenderMenu();
        // Gives the email field the same suggestion list the login screen builds.
        emailView.setAdapter(DradatroLoginFragment.getEmailAddressAdapter(getActivity()));
        passwordView.setTypeface(Typeface.DEFAULT);
        passwordView.setTransformationMethod(new PasswordTransformationMethod());
        // Press-and-hold reveal: ACTION_DOWN removes the masking, and ACTION_UP or ACTION_CANCEL
        // restores it. The cursor is moved back to the end after each switch. Returning true
        // consumes the whole gesture, so the view does not also fire a click.
        showPasswordView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    //unmask
                    passwordView.setTransformationMethod(null);
                } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    //mask
                    passwordView.setTransformationMethod(new PasswordTransformationMethod());
                }
                passwordView.setSelection(passwordView.getText().length());
                return true;
            }
        });

        // Prefill paths that run further down hide the container themselves, because they set the
        // flag only after this check.
        if (noPasswordNeeded) {
            passwordContainer.setVisibility(View.GONE);
        }
        birthdayHitbox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clears focus from the text fields and closes the keyboard before the dialog
                // opens.
                hideKeyboard();
                datePicker.show();
            }
        });
        // Lets the user press the hitbox and drag straight onto a menu item in one gesture.
        genderHitbox.setOnTouchListener(genderMenu.getDragToOpenListener());
        genderHitbox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideKeyboard();
                genderMenu.show();
            }
        });
        // getText keeps any styling defined in the string resource, which getString would drop.
        tosView.setText(getText(R.string.registration_agreement));
        tosView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getActivity(), TermsOfServiceActivity.class);
                startActivity(i);
            }
        });

        //Add validators
        addValidators(view);
        // Hides the show-password button while the password field is empty.
        passwordView.addTextChangedListener(new PasswordTextWatcher(passwordView, showPasswordView));

        // Placeholder "add photo" image, cropped to a circle, shown until an avatar is loaded or
        // picked.
        Glide.with(this)
                .load(R.drawable.img_user_add_photo)
                .transform(new CircleTransform(getActivity()))
                .into(imageView);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getActivity(), ChangeAvatarActivity.class);
                // 128 is the request code that onActivityResult checks; both places must use the
                // same value.
                startActivityForResult(i, 128);
            }
        });
        continueWithFacebookButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Forwards only when the host is a RegistrationActivity; in any other host the
                // click does nothing.
                if (getActivity() != null && getActivity() instanceof RegistrationActivity) {
                    ((RegistrationActivity) getActivity()).continueWithFacebook();
                }
            }
        });
        joinButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Registration itself happens in the activity, which reads this form through the
                // overridden getters.
                if (getActivity() != null && getActivity() instanceof RegistrationActivity) {
                    ((RegistrationActivity) getActivity()).register();
                }
            }
        });

        //Init arguments
        if (getArguments().containsKey("updateOnly")) {
            // Only the presence of the key matters; setUserDataUpdateOnly then prefills from the
            // stored user as long as the bundle is not empty.
            setUserDataUpdateOnly(getArguments());
        }
        // Runs after the update-only branch, so when both keys are present the Facebook values
        // overwrite the fields. The avatar URL may be absent, and loadAvatar then falls back to a
        // gender image.
        if (getArguments().containsKey("facebookRequest")) {
            this.facebookRegisterUserRequest = (RegisterUserRequest) getArguments().getSerializable("facebookRequest");
            String avatarUrl = getArguments().getString("avatarUrl");
            setFacebookUserData(this.facebookRegisterUserRequest, avatarUrl);
        }
    }

    /**
     * Adds the validators for input fields.
     *
     * @param view The parent view containing fields to validate.
     */
    private void addValidators(View view) {
        // validate() walks this list in insertion order, and each validator shows its own error on
        // its field.
        validators = new ArrayList<>(5);

        /*Validation for first name field*/
        final InputValidator firstNameValidator = new InputValidator(firstNameView) {
            @Override
            public boolean isInputValid() {
                // A name needs at least two characters: "A" fails and "Al" passes. The isEmpty
                // check also covers null text.
                return !TextUtils.isEmpty(inputView.getText()) && inputView.getText().length() >= 2;
            }

            @Override
            protected
            @StringRes
            int getErrorStringResource() {
                return R.string.invalid_first_name;
            }
        };
        validators.add(firstNameValidator);
        // Name fields get no icon, so their listener only validates and does not tint anything.
        firstNameView.setOnFocusChangeListener(new ValidateOnFocusChangeListener(firstNameValidator));

        /*Validation for last name field*/
        final InputValidator lastNameValidator = new InputValidator(lastNameView) {
            @Override
            public boolean isInputValid() {
                return !TextUtils.isEmpty(inputView.getText()) && inputView.getText().length() >= 2;
            }

            @Override
            protected
            @StringRes
            int getErrorStringResource() {
                return R.string.invalid_last_name;
            }
        };
        validators.add(lastNameValidator);
        lastNameView.setOnFocusChangeListener(new ValidateOnFocusChangeListener(lastNameValidator));

        /*Validation for email field*/
        final InputValidator emailValidator = new InputValidator(emailView) {
            @Override
            public boolean isInputValid() {
                // The whole text must match the pattern, not just a part of it.
                return CommonConstants.Patterns.EMAIL_ADDRESS.matcher(inputView.getText()).matches();
            }

            @Override
            protected
            @StringRes
            int getErrorStringResource() {
                return R.string.invalid_email;
            }
        };
        validators.add(emailValidator);
        // The email and password listeners also tint the icon next to their field on focus
        // changes.
        emailView.setOnFocusChangeListener(new ValidateOnFocusChangeListener(emailValidator, (ImageView) view.findViewById(R.id.fragment_registration_email_icon)));

        /*Validation for password field*/
        final InputValidator passwordValidator = new InputValidator(passwordView) {
            @Override
            public boolean isInputValid() {
                // Needs at least six characters: "abcde" fails and "abcdef" passes. A hidden
                // password field always passes.
                return noPasswordNeeded || (inputView.getText().length() >= 6);
            }

            @Override
            protected
            @StringRes
            int getErrorStringResource() {
                return R.string.passwords_length;
            }
        };
        validators.add(passwordValidator);
        passwordView.setOnFocusChangeListener(new ValidateOnFocusChangeListener(passwordValidator, (ImageView) view.findViewById(R.id.fragment_registration_password_icon)));

        /*Validation for birthday field*/
        final InputValidator birthdayValidator = new InputValidator(birthdayView) {
            @Override
            public boolean isInputValid() {
                // Fails while no birthday is set (null) or when it is 0.
                boolean isBirthdayValid = false;
                if (birthdayMillis != null) {
                    Calendar birthDay = Calendar.getInstance();
                    birthDay.setTimeInMillis(birthdayMillis);

                    // the user has to be at least 13 years old
                    Calendar calendar = Calendar.getInstance();
                    // The cutoff is the current moment minus 13 years, and the birthday must be
                    // strictly before it. Someone who turns 13 tomorrow fails. A date picked
                    // exactly 13 years back passes, because onDateSet keeps the time of day at
                    // selection, which is a few moments before this cutoff is computed.
                    calendar.add(Calendar.YEAR, -13);

                    isBirthdayValid = (birthdayMillis != 0 && birthDay.before(calendar));
                }
                return isBirthdayValid;
            }

            @Override
            protected
            @StringRes
            int getErrorStringResource() {
                return R.string.wrong_birthday;
            }
        };
        validators.add(birthdayValidator);
        // Birthday and gender are validated on every text change, because their text is set from
        // code (picker, popup, prefill), not typed.
        birthdayView.addTextChangedListener(new ValidateTextWatcher(birthdayValidator));

        /*Validation for gender field*/
        final InputValidator genderValidator = new InputValidator(genderView) {
            @Override
            public boolean isInputValid() {
                // 0 means no gender has been picked or prefilled.
                return gender != 0;
            }

            @Override
            protected
            @StringRes
            int getErrorStringResource() {
                return R.string.please_select_gender;
            }
        };
        validators.add(genderValidator);
        genderView.addTextChangedListener(new ValidateTextWatcher(genderValidator));
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        // Only runs on recreation; the framework restores the typed text, and restoreState
        // re-derives the birthday and gender texts, the avatar and the errors.
        if (savedInstanceState != null) {
            //Restore values of input fields
            restoreState(savedInstanceState);
        }
    }

    /**
     * Initializes the {@link SimpleDatePickerDialog}
     *
     * @param cal The calendar containing the date to use.
     */
    private void initDatePicker(Calendar cal) {
        // When there is no activity or it is finishing, no dialog is built and any earlier dialog
        // is kept.
        if (getActivity() != null && !getActivity().isFinishing()) {
            Calendar maxDate = GregorianCalendar.getInstance();
            // Latest selectable date is 13 years before now, the same limit the birthday validator
            // applies.
            maxDate.add(Calendar.YEAR, -13);

            // This fragment is passed along with the starting calendar, and onDateSet below
            // receives the chosen date.
            this.datePicker = new SimpleDatePickerDialog(getActivity(), this, cal, R.string.settings_birthday);
            this.datePicker.getDatePicker().setMaxDate(maxDate.getTimeInMillis());
        }
    }

    /**
     * Initializes the {@link #genderMenu}.
     */
    private void initGenderMenu() {
        genderMenu = new PopupMenu(getActivity(), genderHitbox);
        genderMenu.inflate(R.menu.menu_gender);

        genderMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                                                  @Override
                                                  public boolean onMenuItemClick(MenuItem item) {
                                                      // Any item other than the male entry counts as
                                                      // female (2).
                                                      if (item.getItemId() == R.id.menu_gender_male) {
                                                          gender = 1;
                                                      } else {
                                                          gender = 2;
                                                      }
                                                      // Gender must be set before the text, because this
                                                      // setText triggers the gender ValidateTextWatcher,
                                                      // which reads the gender field.
                                                      RegistrationFragment2.this.genderView.setText(item.getTitle());
                                                      return true;
                                                  }
                                              }
        );
    }

    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        final Calendar cal = GregorianCalendar.getInstance();
        // Only year, month and day are replaced; the current time of day and zone remain. The
        // month is 0-based, as DatePicker reports it.
        cal.set(year, monthOfYear, dayOfMonth);

        this.birthdayMillis = cal.getTimeInMillis();
        // The new text fires the birthday ValidateTextWatcher, so the age check runs right away.
        updateBirthday();
    }

    /**
     * Updates the birthday text view to show the currently selected birthday.
     */
    private void updateBirthday() {
        // Abbreviated month with day and year, formatted for the device locale.
        birthdayView.setText(DateUtils.formatDateTime(getActivity(), this.birthdayMillis, DateUtils.FORMAT_ABBREV_MONTH | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_YEAR));
    }

    @Override
    public String getFirstName() {
        return firstNameView.getText().toString();
    }

    @Override
    public String getLastName() {
        return lastNameView.getText().toString();
    }

    @Override
    public String getEmail() {
        return emailView.getText().toString();
    }

    @Override
    public String getPassword() {
        return passwordView.getText().toString();
    }

    @Override
    public long getBirthday() {
        return birthdayMillis;
    }

    @Override
    public String getGender() {
        // Maps 1 to "M", 2 to "F", and anything else to an empty string.
        return (gender == 1) ? "M" : ((gender == 2) ? "F" : "");
    }

    @Override
    public String getAvatarFilePath() {
        return avatarFilePath;
    }

    @Override
    public boolean validate() {
        // &= is used instead of && so every validator runs and every invalid field shows its
        // error, not just the first one.
        boolean isValid = true;
        for (InputValidator validator : validators) {
            isValid &= validator.validate();
        }
        return isValid;
    }

    private void setUserDataUpdateOnly(Bundle args) {
        // A null or empty bundle skips the whole prefill, leaving the normal registration form.
        if (args != null && !args.isEmpty()) {
            // no fb reg
            continueWithFacebookButton.setVisibility(View.GONE);

            // remove passwort field
            noPasswordNeeded = true;
            passwordContainer.setVisibility(View.GONE);

            // set email
            emailView.setText(user.email.get());
            // Editing is disabled when the stored email contains FB_PROXY_MAIL.
            emailView.setEnabled(!(user.email.get() != null && user.email.get().toString().contains(FB_PROXY_MAIL))); //disable, if email is a proxy fb mail
            // first name
            firstNameView.setText(user.firstName.get());
            // last name
            lastNameView.setText(user.lastName.get());
            // gender
            String genderString = user.gender.get();
            // Values other than M or F leave gender at 0 and the field empty; the validate() call
            // at the end then flags it.
            if (genderString.equalsIgnoreCase("M")) {
                gender = 1;
                genderView.setText(R.string.settings_male);
            } else if (genderString.equalsIgnoreCase("F")) {
                gender = 2;
                genderView.setText(R.string.settings_female);
            }
            //Birthday
            Calendar birthdayCalendar = user.birthday.get();
            // A missing stored birthday keeps birthdayMillis null, so the validator reports it.
            birthdayMillis = birthdayCalendar != null ? birthdayCalendar.getTimeInMillis() : null;
            Calendar cal = GregorianCalendar.getInstance();
            if (birthdayMillis != null) {
                cal.setTimeInMillis(birthdayMillis);
                updateBirthday();
            } else if (user.email.get() != null) {
                // No birthday but a known email: focus moves to the birthday field to prompt for
                // it.
                birthdayView.setFocusableInTouchMode(true);
                birthdayView.requestFocus();
            }
            // Rebuilt so the dialog opens on the stored birthday, or on today when none is stored.
            initDatePicker(cal);

            // avatar
            loadAvatar(user.avatarUrl.get());

            // Shows errors at once for every field the stored user leaves invalid.
            validate();
        }
    }

    @Override
    public void setFacebookUserData(RegisterUserRequest args, String avatarUrl) {
        // no fb reg
        continueWithFacebookButton.setVisibility(View.GONE);
        // remove passwort field
        noPasswordNeeded = true;
        // Facebook sign-up needs no password, so the field is hidden and its validator passes.
        passwordContainer.setVisibility(View.GONE);
        // first name
        firstNameView.setText(args.getUserData().getFirstName());
        // last name
        lastNameView.setText(args.getUserData().getLastName());
        // gender
        String genderString = args.getUserData().getGender().toLowerCase();
        // The value is lowercased first but compared ignoring case, so "m" and "M" both map to
        // male.
        if (genderString.equalsIgnoreCase("M")) {
            gender = 1;
            genderView.setText(R.string.settings_male);
        } else if (genderString.equalsIgnoreCase("F")) {
            gender = 2;
            genderView.setText(R.string.settings_female);
        }
        //Birthday
        birthdayMillis = args.getUserData().getBirthday();
        // email
        if (!TextUtils.isEmpty(args.getEmail())) {
            emailView.setText(args.getEmail());
        } else {
            // Without an email from Facebook, focus goes to the email field so the user enters
            // one.
            emailView.setFocusableInTouchMode(true);
            emailView.requestFocus();
        }
        Calendar cal = GregorianCalendar.getInstance();
        if (birthdayMillis != null) {
            cal.setTimeInMillis(birthdayMillis);
            updateBirthday();
        }
        // Rebuilt so the dialog opens on the Facebook birthday when one was given.
        initDatePicker(cal);

        // avatar
        loadAvatar(avatarUrl);
        // Runs after the gender is set, so a missing gender or birthday is flagged immediately.
        validate();
    }

    @Override
    public RegisterUserRequest getFacebookRegisterUserRequest() {
        return facebookRegisterUserRequest;
    }

    /**
     * Hides the keyboard and removes the focus from all fields
     */
    public void hideKeyboard() {
        Activity activity = getActivity();
        if (activity != null && !activity.isFinishing()) {
            // Only the four typed fields lose focus; birthday and gender are set through the
            // dialog and the popup.
            firstNameView.clearFocus();
            lastNameView.clearFocus();
            emailView.clearFocus();
            passwordView.clearFocus();
            final InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            // All fields share one window, so any field's token closes the keyboard.
            imm.hideSoftInputFromWindow(firstNameView.getWindowToken(), 0);
        }
    }

    /**
     * loads an avatar if no custom image is set.
     *
     * @param url The URL to load.
     */
    private void loadAvatar(String url) {
        // A custom photo picked or restored by the user always wins over a server or Facebook
        // avatar.
        if (!hasCustomImage) {
            if (TextUtils.isEmpty(url)) {
                // Uses the gender already set, which is why both prefill paths set gender before
                // calling this.
                setGenderAvatarImage();
            } else {
                if (url.startsWith("/")) {
                    url = "file://" + url;
                }
                user.avatarUrl.set(url);
                setAvatarImage(url);
            }
        }
    }

    /**
     * Sets the gender avatar as profile image.
     */
    private void setGenderAvatarImage() {
        // Gender 0 (unset) falls through to the female image.
        int id = (gender == 1) ? R.drawable.img_user_male : R.drawable.img_user_female;
        Glide.with(this)
                .load(id)
                .transform(new CircleTransform(getActivity()))
                .into(imageView);
    }

    /**
     * Sets the user's profile image.
     *
     * @param path The path of the image to set.
     */
    private void setAvatarImage(String path) {
        Glide.with(this)
                .load(path)
                .transform(new CircleTransform(getActivity()))
                .into(imageView);
    }
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Gender is always written, with 0 for unset. Birthday is written only when set, so
        // restoreState can tell "none" from a value.
        outState.putString(KEY_AVATAR_FILE_PATH, avatarFilePath);
        outState.putInt(KEY_GENDER, gender);
        if (birthdayMillis != null) {
            outState.putLong(KEY_BIRTHDAY_MILLIS, birthdayMillis);
        }
    }

    /**
     * Restores the state from a given {@link Bundle}.
     *
     * @param savedInstanceState The {@link Bundle} used to restore the UI.
     */
    private void restoreState(Bundle savedInstanceState) {
        // A missing key gives null here; the StringUtil check below treats null and empty alike.
        avatarFilePath = savedInstanceState.getString(KEY_AVATAR_FILE_PATH);
        gender = savedInstanceState.getInt(KEY_GENDER);
        if (savedInstanceState.containsKey(KEY_BIRTHDAY_MILLIS)) {
            birthdayMillis = savedInstanceState.getLong(KEY_BIRTHDAY_MILLIS);
        }

        // A restored path counts as a custom image, so a later prefill will not replace it.
        if (!StringUtil.isNullOrEmpty(avatarFilePath)) {
            hasCustomImage = true;
            setAvatarImage(avatarFilePath);
        }
        // Re-applies the gender label; an unset gender (0) leaves the field as the framework
        // restored it.
        if (gender == 1) {
            genderView.setText(R.string.settings_male);
        } else if (gender == 2) {
            genderView.setText(R.string.settings_female);
        }
        if (birthdayMillis != null) {
            Calendar c = GregorianCalendar.getInstance();
            c.setTimeInMillis(birthdayMillis);
            // Rebuilds the dialog on the restored date before the text is refreshed.
            initDatePicker(c);
            updateBirthday();
        }
        // Shows current errors on all fields right after recreation.
        validate();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles only a successful result for the avatar request started from the image click.
        if (resultCode == Activity.RESULT_OK && requestCode == 128) {
            //Profile image edit.
            String photoPath = data.getStringExtra("photoPath");
            File f = new File(photoPath);
            // A path to a file that does not exist is ignored, and the current image stays.
            if (f.exists()) {
                // Marks a custom image and stores the path that getAvatarFilePath returns and
                // onSaveInstanceState keeps.
                this.hasCustomImage = true;
                this.avatarFilePath = photoPath;
                setAvatarImage(photoPath);
            }
        }
    }

    /**
     * Custom class for validating an {@link EditText}'s field.
     */
    private static abstract class InputValidator {
        /** The {@link EditText} to validate. */
        public EditText inputView;

        public InputValidator(EditText inputView) {
            this.inputView = inputView;
        }

        /**
         * Checks if the input is valid.
         *
         * @return {@code true} if the input is valid, {@code false} otherwise.
         */
        protected abstract boolean isInputValid();

        /**
         * Validates the {@link #inputView}.
         *
         * @return {@code true} if validation was successful, {@code false} otherwise.
         */
        public boolean validate() {
            if (isInputValid()) {
                // A valid value clears any earlier error shown on the field.
                inputView.setError(null);
                return true;
            } else {
                // The message is resolved through the field's own context from the subclass's
                // resource id.
                inputView.setError(inputView.getContext().getString(getErrorStringResource()));
                return false;
            }
        }
        /**
         * Returns the string resource used for the error message if the input is invalid.
         *
         * @return The string resource for the error message.
         */
        @StringRes
        protected abstract int getErrorStringResource();
    }

    /**
     * Custom {@link TextWatcher} for handling the behavior of the password {@link android.widget.EditText}.
     */
    private class PasswordTextWatcher implements TextWatcher {
        /** The button used to show the password. */
        private final View showPasswordButton;

        /**
         * Creates a new {@link PasswordTextWatcher} instance.
         *
         * @param passwordView     The {@link EditText} of the password field.
         * @param showPasswordView The button used to show the password.
         */
        public PasswordTextWatcher(EditText passwordView, View showPasswordView) {
            this.showPasswordButton = showPasswordView;

            // Runs once at construction so the button's visibility matches the text already in the
            // field.
            afterTextChanged(passwordView.getText());
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (this.showPasswordButton != null) {
                // The show button is visible only while the password field has text.
                this.showPasswordButton.setVisibility(s.toString().length() == 0 ? View.GONE : View.VISIBLE);
            }
        }
    }

    /**
     * Custom {@link TextWatcher} for validating the input in an {@link EditText}.
     */
    private static class ValidateTextWatcher implements TextWatcher {
        /** The {@link InputValidator} to use. */
        private final InputValidator validator;

        /**
         * Creates a new {@link ValidateTextWatcher} instance.
         *
         * @param validator The {@link InputValidator} to use.
         */
        public ValidateTextWatcher(InputValidator validator) {
            this.validator = validator;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (this.validator != null) {
                // Re-checks on every edit, so the error appears or clears as the user types.
                validator.validate();
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    }

    /**
     * Custom {@link android.view.View.OnFocusChangeListener} for handling a view's focus.
     */
    private static class ValidateOnFocusChangeListener extends TintIconOnFocusChangeListener {
        /** The {@link InputValidator} to use. */
        InputValidator inputValidator;
        /** Checks if the input view lost focus for the first time. */
        boolean firstFocus = true;

        /**
         * Creates a new {@link ValidateOnFocusChangeListener} instance.
         *
         * @param inputValidator The {@link InputValidator} to use.
         * @param iconView       The icon to tint, may be {@code null}.
         */
        public ValidateOnFocusChangeListener(InputValidator inputValidator, ImageView iconView) {
            super(iconView);
            this.inputValidator = inputValidator;
        }

        /**
         * Creates a new {@link ValidateOnFocusChangeListener} instance.
         *
         * @param inputValidator The {@link InputValidator} to use.
         */
        public ValidateOnFocusChangeListener(InputValidator inputValidator) {
            this(inputValidator, null);
        }

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            // The parent tints the icon on every focus change, before the validation logic below
            // runs.
            super.onFocusChange(v, hasFocus);
            // On the first loss of focus the field is validated and live validation starts, so no
            // errors appear while the user first types. The flag makes sure the watcher is added
            // only once; without it each blur would attach another one.
            if (!hasFocus && firstFocus) {
                firstFocus = false;

                inputValidator.validate();
                inputValidator.inputView.addTextChangedListener(new ValidateTextWatcher(inputValidator));
            }
        }
    }

    /**
     * Custom {@link android.view.View.OnFocusChangeListener} for tinting a view's icon according to its focus state.
     */
    private static class TintIconOnFocusChangeListener implements View.OnFocusChangeListener {
        /** The icon {@link ImageView}.*/
        private final ImageView iconView;
        /** The standard color to set.*/
        private int normalColor;
        /** The color to set when the view has focus.*/
        private int focusedColor;

        /**
         * Creates a new {@link TintIconOnFocusChangeListener} instance.
         *
         * @param iconView The icon {@link ImageView} to use.
         */
        public TintIconOnFocusChangeListener(ImageView iconView) {
            this.iconView = iconView;
            if (iconView != null) {
                // Fixed ARGB colour used for the icon while its field is unfocused.
                this.normalColor = 0xFF737373;
                TypedValue typedValue = new TypedValue();
                Resources.Theme theme = iconView.getContext().getTheme();
                // The focused tint comes from the theme's colorControlActivated attribute. With a
                // null icon both colours stay 0 and are never used.
                theme.resolveAttribute(R.attr.colorControlActivated, typedValue, true);
                this.focusedColor = typedValue.data;
            }
        }

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (iconView != null) {
                // Swaps the icon tint between the focused and normal colour on each focus change.
                iconView.setColorFilter(hasFocus ? this.focusedColor : this.normalColor);
            }
        }
    }
}
