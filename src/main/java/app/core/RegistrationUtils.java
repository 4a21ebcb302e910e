package app.core;

import android.text.TextUtils;
import android.util.Patterns;

import com.dradatro.android.common.util.CommonUtils;

import java.util.Calendar;
import java.util.Locale;

/**
 * Checks of the registration form's fields and the unit system of a country.
 */
public final class RegistrationUtils {
    /** The server refuses passwords shorter than this. */
    static final int MIN_PASSWORD_LENGTH = 6;
    /** Users must be at least this old to register. */
    static final int MIN_AGE = 13;

    private RegistrationUtils() {
    }

    public static boolean isNameValid(CharSequence name) {
        return name != null && !TextUtils.isEmpty(name.toString().trim());
    }

    public static boolean isEmailValid(CharSequence email) {
        return email != null && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    public static boolean isPasswordValid(String password) {
        return password != null && password.length() >= MIN_PASSWORD_LENGTH;
    }

    public static boolean isGenderValid(String gender) {
        return "m".equalsIgnoreCase(gender) || "f".equalsIgnoreCase(gender);
    }

    /** Set, not in the future, and at least MIN_AGE years ago. */
    public static boolean isBirthdayValid(Long birthday) {
        if (birthday == null || birthday == 0L) {
            return false;
        }
        Calendar latest = Calendar.getInstance();
        latest.add(Calendar.YEAR, -MIN_AGE);
        return birthday <= latest.getTimeInMillis();
    }

    public static boolean isMetricCountry(String countryCode) {
        return countryCode == null || CommonUtils.isMetric(new Locale("", countryCode));
    }
}
