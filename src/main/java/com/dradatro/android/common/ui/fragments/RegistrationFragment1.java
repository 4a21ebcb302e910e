/*
 * Runs the first registration step as a fragment: it collects name, gender, birthday, email,
 * password and an avatar, checks them in validate and hands them out through the
 * RegistrationFragment getters. The same form serves three cases: a plain sign-up, a Facebook
 * sign-up prefilled from a RegisterUserRequest, and a profile update prefilled from the shared
 * User; the last two hide the password and skip its check. The fields isMale, birthdayMillis,
 * avatarFilePath and hasCustomImage are shared by the click handlers, the picker callback and the
 * save/restore pair. onCreateView must bind every view and set up the gender buttons before the
 * prefill and restore steps, which write into those views.
 */
package com.dradatro.android.common.ui.fragments;

import android.app.Activity;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.format.DateUtils;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import at.dradatro.server.comm.resources.data.auth.RegisterUserRequest;

import com.bumptech.glide.Glide;
import com.dradatro.android.common.R;
import com.dradatro.android.common.ui.activities.ChangeAvatarActivity;
import com.dradatro.android.common.ui.activities.TermsOfServiceActivity;
import com.dradatro.android.common.util.CommonConstants;
import com.dradatro.android.common.util.StringUtil;
import com.dradatro.android.glide.CircleTransform;
import com.dradatro.android.user.User;

import java.io.File;
import java.util.Calendar;
import java.util.GregorianCalendar;

public class RegistrationFragment1 extends RegistrationFragment {

    /**
     * Email addresses containing this domain make setUserData lock the email field against
     * editing.
     */
    public static final String FB_PROXY_MAIL = "proxymail.facebook.com";

    private static final String KEY_GENDER = "gender";
    private static final String KEY_BIRTHDAY_MILLIS = "birthdayMillis";
    private static final String KEY_AVATAR_FILE_PATH = "avatarFilePath";

    /**
     * The shared user record. The prefill and restore steps read it, and loadAvatar writes the
     * chosen avatar URL back into it.
     */
    final User user = User.get();

    private ImageView avatar;
    private EditText firstName;
    private EditText lastName;

    private FrameLayout genderMale;
    private FrameLayout genderFemale;
    private TextView genderMaleText;
    private TextView genderFemaleText;

    private Drawable maleDrawable;
    private Drawable femaleDrawable;

    private TextView birthday;
    private AutoCompleteTextView email;
    private EditText password;
    private ImageView showPassword;

    /**
     * Three states: null means no gender picked yet, true is male, false is female. The buttons,
     * the default avatar and getGender all read it.
     */
    private Boolean isMale = null;
    /**
     * Set once a picked photo is shown; from then on loadAvatar no longer replaces the avatar.
     */
    private boolean hasCustomImage = false;
    /**
     * Null until a birthday comes from the picker, the Facebook data, the stored user or saved
     * state.
     */
    private Long birthdayMillis = null;
    private String avatarFilePath = "";

    private int offColor;
    private int maleColor;
    private int femaleColor;

    private ViewGroup emailLayout;
    private ViewGroup passwordLayout;
    private ViewGroup birthdayLayout;
    private SimpleDatePickerDialog datePicker;
    /**
     * True in the Facebook and profile-update cases, where the password row is hidden and validate
     * skips the length check.
     */
    private boolean noPasswordNeeded = false;

    private RegisterUserRequest facebookRegisterUserRequest;
    private View passwordContainer;

    public static RegistrationFragment1 newInstance() {
        RegistrationFragment1 fragment = new RegistrationFragment1();

        Bundle args = new Bundle();
        // An empty Bundle is attached so that getArguments() is never null in onCreateView, which
        // calls containsKey on it.
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * One instance is created per field because it holds that field; it acts only after each edit,
     * by dropping the field's error.
     */
    private class ClearErrorTextWatcher implements TextWatcher {

        private final EditText editText;

        public ClearErrorTextWatcher(EditText editText) {
            this.editText = editText;
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            editText.setError(null);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_registration_1, container, false);

        avatar = (ImageView) root.findViewById(R.id.fragment_registration_image);
        firstName = (EditText) root.findViewById(R.id.fragment_registration_first_name);
        lastName = (EditText) root.findViewById(R.id.fragment_registration_last_name);
        email = (AutoCompleteTextView) root.findViewById(R.id.fragment_registration_email);
        password = (EditText) root.findViewById(R.id.fragment_registration_password);
        passwordContainer = root.findViewById(R.id.fragment_registration_password_container);
        birthday = (TextView) root.findViewById(R.id.fragment_registration_birthday);
        showPassword = (ImageView) root.findViewById(R.id.fragment_registration_show_password);
        emailLayout = (ViewGroup) root.findViewById(R.id.fragment_registration_email_layout);
        passwordLayout = (ViewGroup) root.findViewById(R.id.fragment_registration_password_layout);
        birthdayLayout = (ViewGroup) root.findViewById(R.id.fragment_registration_birthday_layout);

        // clear a field's error as soon as it is edited
        firstName.addTextChangedListener(new ClearErrorTextWatcher(firstName));
        lastName.addTextChangedListener(new ClearErrorTextWatcher(lastName));
        email.addTextChangedListener(new ClearErrorTextWatcher(email));
        password.addTextChangedListener(new ClearErrorTextWatcher(password));

        // Fills the email autocomplete with the adapter that
        // DradatroLoginFragment.getEmailAddressAdapter builds for this activity.
        email.setAdapter(DradatroLoginFragment.getEmailAddressAdapter(getActivity()));

        TextView tos = (TextView) root.findViewById(R.id.fragment_registration_tos);
        tos.setText(getText(R.string.registration_agreement));
        tos.setOnClickListener(new View.OnClickListener() {
                                   @Override
                                   public void onClick(View v) {
                                       Intent intent = new Intent(getActivity(), TermsOfServiceActivity.class);

                                       startActivity(intent);
                                   }
                               });

        // Sets the default typeface, then masks the text; the show-password touch listener below
        // swaps this same transformation on and off.
        password.setTypeface(Typeface.DEFAULT);
        password.setTransformationMethod(new PasswordTransformationMethod());

        avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), ChangeAvatarActivity.class);
                // Request code 128 must match the check in onActivityResult, which reads the
                // picked photo's path.
                startActivityForResult(intent, 128);
            }
        });

        // Opens the picker at today for now; the prefill and restore steps below build a new
        // picker at the known birthday.
        initDatePicker(new GregorianCalendar());

        birthdayLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                datePicker.show();
            }
        });
        emailLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                email.requestFocus();
            }
        });
        passwordLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                password.requestFocus();
            }
        });
        showPassword.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Changing the transformation method can move the cursor, so its position is taken
                // first and put back after the switch.
                int cursor = password.getSelectionStart();

                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // While a finger is held on the icon the password shows as plain text;
                        // lifting it or a cancelled gesture masks it again.
                        password.setTransformationMethod(null);
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        password.setTransformationMethod(new PasswordTransformationMethod());
                        break;
                }

                password.setSelection(cursor);
                // Returning false leaves the event unconsumed.
                return false;
            }
        });

        // Must run before the prefill calls below, because they call updateGenderButtons, which
        // needs the drawables and colors set here.
        initGenderButtons(root);

        // Only the presence of the key matters; setUserData fills the form from the shared User,
        // not from the bundle's values.
        if (getArguments().containsKey("updateOnly")) {
            setUserData(getArguments());
        }

        if (getArguments().containsKey("facebookRequest")) {
            facebookRegisterUserRequest = (RegisterUserRequest) getArguments().getSerializable("facebookRequest");
            String avatarUrl = getArguments().getString("avatarUrl");
            setFacebookUserData(facebookRegisterUserRequest, avatarUrl);
        }

        // Runs last, so saved values such as gender, the picked avatar and the birthday override
        // whatever the prefill steps set.
        restoreState(savedInstanceState);

        return root;
    }

    /**
     * Each call replaces the dialog, opening it at cal. The latest allowed date is today minus 13
     * years, the same limit validate checks, so a user must be at least 13. Passing this as the
     * listener routes a picked date to onDateSet.
     */
    private void initDatePicker(Calendar cal) {
        // calculate the max date
        Calendar maxDate = GregorianCalendar.getInstance();
        maxDate.add(Calendar.YEAR, -13);
        datePicker = new SimpleDatePickerDialog(getActivity(), this, cal, R.string.settings_birthday);
        datePicker.getDatePicker().setMaxDate(maxDate.getTimeInMillis());
    }

    @Override
    public void setFacebookUserData(RegisterUserRequest args, String avatarUrl) {
        // Facebook sign-ups have no password here, so the row is hidden and validate skips the
        // password rule.
        noPasswordNeeded = true;
        passwordContainer.setVisibility(View.GONE);

        firstName.setText(args.getUserData().getFirstName());
        lastName.setText(args.getUserData().getLastName());

        // Only M or F in any case sets the gender; any other value leaves isMale as it was, so the
        // user must pick one.
        String gender = args.getUserData().getGender().toLowerCase();
        if (gender.equalsIgnoreCase("M")) {
            isMale = true;
        } else if (gender.equalsIgnoreCase("F")) {
            isMale = false;
        }

        birthdayMillis = args.getUserData().getBirthday();

        // With no email from Facebook, the email field takes focus so it is filled first; with no
        // birthday but a known email, the birthday row takes focus instead.
        if (!TextUtils.isEmpty(args.getEmail())) {
            email.setText(args.getEmail());
        } else {
            email.setFocusableInTouchMode(true);
            email.requestFocus();
        }

        Calendar cal = GregorianCalendar.getInstance();
        if (birthdayMillis != null) {
            cal.setTimeInMillis(birthdayMillis);
            updateBirthday();
        } else {
            if (args.getEmail() != null) {
                birthday.setFocusableInTouchMode(true);
                birthday.requestFocus();
            }
        }
        // Rebuilt so the picker opens at the Facebook birthday when there is one, otherwise at
        // today.
        initDatePicker(cal);
        loadAvatar(avatarUrl);
        updateGenderButtons();

    }

    /**
     * Profile-update mode: runs only for a non-empty bundle, hides the password and fills every
     * field from the shared User.
     */
    private void setUserData(Bundle args) {
        if (args != null && !args.isEmpty()) {
            noPasswordNeeded = true;
            passwordContainer.setVisibility(View.GONE);

            email.setText(user.email.get());
            // Disables the email field when the stored address contains FB_PROXY_MAIL; otherwise
            // it stays editable.
            email.setEnabled(!(user.email.get() != null && user.email.get().toString().contains(FB_PROXY_MAIL)));
            firstName.setText(user.firstName.get());
            lastName.setText(user.lastName.get());
            isMale = user.isUserMale();

            birthdayMillis = user.birthday.get().getTimeInMillis();
            Calendar cal = GregorianCalendar.getInstance();
            if (birthdayMillis != null) {
                cal.setTimeInMillis(birthdayMillis);
                updateBirthday();
            } else {
                if (user.email.get() != null) {
                    birthday.setFocusableInTouchMode(true);
                    birthday.requestFocus();
                }
            }
            initDatePicker(cal);
            loadAvatar(user.avatarUrl.get());
            updateGenderButtons();
        }
    }

    /**
     * Does nothing on a first start (null bundle). A saved gender of "" leaves isMale untouched;
     * "M" or "F" sets it.
     */
    private void restoreState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            avatarFilePath = savedInstanceState.getString(KEY_AVATAR_FILE_PATH);
            String gender = savedInstanceState.getString(KEY_GENDER);
            if (gender != null && gender.equalsIgnoreCase("M")) {
                isMale = true;
            } else if (gender != null && gender.equalsIgnoreCase("F")) {
                isMale = false;
            }

            // A saved path is a picked file. It counts as custom, so a later loadAvatar leaves it
            // alone.
            if (!StringUtil.isNullOrEmpty(avatarFilePath)) {
                hasCustomImage = true;
                setAvatarImage(avatarFilePath);
            } else {
                setAvatarImage(user.avatarUrl.get());
            }

            updateGenderButtons();

            // The birthday key is written only when a birthday was set, so its absence keeps
            // whatever the prefill steps chose.
            if (savedInstanceState.containsKey(KEY_BIRTHDAY_MILLIS)) {
                birthdayMillis = savedInstanceState.getLong(KEY_BIRTHDAY_MILLIS);
                Calendar cal = GregorianCalendar.getInstance();
                if (birthdayMillis != null) {
                    cal.setTimeInMillis(birthdayMillis);
                }
                initDatePicker(cal);
                updateBirthday();
            }
        }
    }

    private void loadAvatar(String url) {

        if (!hasCustomImage) {
            if (TextUtils.isEmpty(url)) {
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

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Gender is stored as "M", "F" or "" for none, the form restoreState reads back.
        String gender = "";

        if (isMale != null && isMale) {
            gender = "M";
        } else if (isMale != null && !isMale) {
            gender = "F";
        }

        // Only a picked photo's path is saved. Without one, restoreState shows the stored user's
        // avatar URL again, so the restored avatar stays the same.
        outState.putString(KEY_AVATAR_FILE_PATH, avatarFilePath);
        outState.putString(KEY_GENDER, gender);
        if (birthdayMillis != null) {
            outState.putLong(KEY_BIRTHDAY_MILLIS, birthdayMillis);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a successful result for request 128 counts, and only when the returned path names a
        // file that exists; otherwise the current avatar stays.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 128) {
                final String path = data.getStringExtra("photoPath");

                File file = new File(path);
                if (file.exists()) {
                    // Marking the image as custom stops later gender clicks and loadAvatar calls
                    // from replacing the picked photo.
                    hasCustomImage = true;
                    avatarFilePath = path;
                    setAvatarImage(path);
                }
            }
        }
    }


    private void initGenderButtons(View root) {
        // assign button references
        genderMale = (FrameLayout) root.findViewById(R.id.fragment_registration_male);
        genderFemale = (FrameLayout) root.findViewById(R.id.fragment_registration_female);
        genderMaleText = (TextView) root.findViewById(R.id.fragment_registration_male_text);
        genderFemaleText = (TextView) root.findViewById(R.id.fragment_registration_female_text);

        // get the drawables
        maleDrawable = getResources().getDrawable(R.drawable.ic_register_male);
        femaleDrawable = getResources().getDrawable(R.drawable.ic_register_female);

        // make the drawables mutable
        maleDrawable.mutate();
        femaleDrawable.mutate();

        // remember colors
        offColor = getResources().getColor(R.color.gender_off);
        maleColor = getResources().getColor(R.color.gender_male);
        femaleColor = getResources().getColor(R.color.gender_female);

        // listeners
        genderMale.setOnClickListener(new View.OnClickListener() {
                                          @Override
                                          public void onClick(View v) {
                                              isMale = true;
                                              updateGenderButtons();
                                              // no avatar url yet: show the default avatar for the gender
                                              if (TextUtils.isEmpty(user.avatarUrl.get()) && facebookRegisterUserRequest != null) {
                                                  loadAvatar(null);
                                              }
                                              // Covers the plain sign-up case the same way: with
                                              // no picked photo and no stored URL, the avatar
                                              // follows the gender.
                                              if (!hasCustomImage && TextUtils.isEmpty(user.avatarUrl.get())) {
                                                  setGenderAvatarImage();
                                              }
                                          }
                                      }
        );

        genderFemale.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                isMale = false;
                                                updateGenderButtons();
                                                // no avatar url yet: show the default avatar for the gender
                                                if (TextUtils.isEmpty(user.avatarUrl.get()) && facebookRegisterUserRequest != null) {
                                                    loadAvatar(null);
                                                }
                                                if (!hasCustomImage && TextUtils.isEmpty(user.avatarUrl.get())) {
                                                    setGenderAvatarImage();
                                                }
                                            }
                                        }
        );

        // first update
        updateGenderButtons();
    }

    /**
     * Loads the avatar image depending on currently selected gender. Do not use, when image has custom path.
     */
    private void setGenderAvatarImage() {
        // With no gender picked yet, the male default picture is shown.
        int imageRes = isMale == null || isMale ? R.drawable.img_user_male : R.drawable.img_user_female;

        Glide.with(this)
                .load(imageRes)
                .transform(new CircleTransform(getActivity()))
                .into(avatar);
    }

    /**
     * Loads the given path or URL cropped to a circle; an empty or null path falls back to the
     * gender default picture.
     */
    private void setAvatarImage(String path) {
        if (!TextUtils.isEmpty(path)) {
            Glide.with(this)
                    .load(path)
                    .transform(new CircleTransform(getActivity()))
                    .into(avatar);
        } else {
            setGenderAvatarImage();
        }
    }

    /**
     * Colors the picked gender's label and icon and greys out the other; with no pick both are
     * grey. The drawables are set on the labels again at the end so the new filters show.
     */
    private void updateGenderButtons() {
        if (isMale == null) {
            genderMaleText.setTextColor(offColor);
            genderFemaleText.setTextColor(offColor);

            maleDrawable.setColorFilter(offColor, PorterDuff.Mode.SRC_ATOP);
            femaleDrawable.setColorFilter(offColor, PorterDuff.Mode.SRC_ATOP);
        } else if (isMale) {
            genderMaleText.setTextColor(maleColor);
            genderFemaleText.setTextColor(offColor);

            maleDrawable.setColorFilter(maleColor, PorterDuff.Mode.SRC_ATOP);
            femaleDrawable.setColorFilter(offColor, PorterDuff.Mode.SRC_ATOP);
        } else {
            genderMaleText.setTextColor(offColor);
            genderFemaleText.setTextColor(femaleColor);

            maleDrawable.setColorFilter(offColor, PorterDuff.Mode.SRC_ATOP);
            femaleDrawable.setColorFilter(femaleColor, PorterDuff.Mode.SRC_ATOP);
        }

        genderMaleText.setCompoundDrawablesWithIntrinsicBounds(maleDrawable, null, null, null);
        genderFemaleText.setCompoundDrawablesWithIntrinsicBounds(femaleDrawable, null, null, null);
    }

    private void updateBirthday() {
        // Skips the update when the fragment has no live activity, the view is unbound or no
        // birthday is set; otherwise shows the date with year and short month name.
        if (getActivity() != null && !getActivity().isFinishing() && birthday != null && birthdayMillis != null) {
            birthday.setText(
                    DateUtils.formatDateTime(
                            getActivity(),
                            birthdayMillis,
                            DateUtils.FORMAT_ABBREV_MONTH | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_YEAR
                    )
            );
        }
    }

    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        Calendar cal = GregorianCalendar.getInstance();
        cal.set(year, monthOfYear, dayOfMonth);

        birthdayMillis = cal.getTimeInMillis();
        updateBirthday();
        // Clears the error that validate sets when no birthday was chosen.
        birthday.setError(null);
    }

    @Override
    public String getFirstName() {
        return firstName.getText().toString();
    }

    public void setFirstName(String firstName) {
        this.firstName.setText(firstName);
    }

    @Override
    public String getLastName() {
        return lastName.getText().toString();
    }

    public void setLastName(String lastName) {
        this.lastName.setText(lastName);
    }

    @Override
    public String getGender() {
        // Returns "M" for true, "F" for false and "" while no gender is picked.
        return isMale != null ? isMale ? "M" : "F" : "";
    }

    @Override
    public String getEmail() {
        return email.getText().toString();
    }

    @Override
    public String getPassword() {
        return password.getText().toString();
    }

    @Override
    public long getBirthday() {
        // Returns the birthday as epoch milliseconds; validate rejects a form without one.
        return birthdayMillis;
    }

    @Override
    public String getAvatarFilePath() {
        // Returns the picked photo's path, or "" when none was picked.
        return avatarFilePath;
    }

    @Override
    public boolean validate() {
        boolean isValid = true;

        // Names need at least two characters: "Al" passes, "A" fails.
        if (TextUtils.isEmpty(firstName.getText()) || firstName.getText().length() < 2) {
            firstName.setError(getString(R.string.invalid_first_name));
            isValid = false;
        }

        if (TextUtils.isEmpty(lastName.getText()) || lastName.getText().length() < 2) {
            lastName.setError(getString(R.string.invalid_last_name));
            isValid = false;
        }

        if (!CommonConstants.Patterns.EMAIL_ADDRESS.matcher(email.getText()).matches()) {
            email.setError(getString(R.string.invalid_email));
            isValid = false;
        }

        // no password needed for Facebook registration or a profile update
        if (!noPasswordNeeded && password.getText().length() < 6) {
            password.setError(getString(R.string.passwords_length));
            isValid = false;
        }

        // The gender toast shows only when the field checks above all passed, so at most one toast
        // about the form appears at a time.
        if (isValid && isMale == null) {
            Toast.makeText(getActivity(), R.string.please_select_gender, Toast.LENGTH_LONG).show();
            isValid = false;
        }

        // A missing birthday is reported every time, both on the row and as a toast.
        if (birthdayMillis == null) {
            birthday.setError(getString(R.string.wrong_birthday));
            Toast.makeText(getActivity(), R.string.wrong_birthday, Toast.LENGTH_LONG).show();
            isValid = false;
        } else {
            Calendar birthDay = Calendar.getInstance();
            birthDay.setTimeInMillis(birthdayMillis);
            Calendar calendar = Calendar.getInstance();
            calendar.add(Calendar.YEAR, -13);
            // A zero time is rejected too. A birthday later than the same moment 13 years ago
            // means the user is under 13; this toast shows only if nothing else failed.
            if (isValid && (birthdayMillis == 0 || birthDay.after(calendar))) {
                Toast.makeText(getActivity(), R.string.wrong_birthday, Toast.LENGTH_LONG).show();
                isValid = false;
            }
        }

        return isValid;
    }


    @Override
    public RegisterUserRequest getFacebookRegisterUserRequest() {
        // Non-null only when the fragment was opened with a Facebook request; its data is what
        // setFacebookUserData used to fill the form.
        return facebookRegisterUserRequest;
    }

}
