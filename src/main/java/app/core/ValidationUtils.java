package app.core;

import android.util.Patterns;

/**
 * Checks of profile values a social sign-in delivers before they are sent to the server.
 */
public final class ValidationUtils {

    private ValidationUtils() {
    }

    /** An e-mail address is valid when it has the form of one. */
    public static boolean isValid(String email) {
        return email != null && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /** A birthday is valid when it is set (milliseconds since the epoch, not 0). */
    public static boolean isValid(Long birthday) {
        return birthday != null && birthday != 0L;
    }

    /** The server knows the genders "m" and "f". */
    public static boolean isValidGender(String gender) {
        return "m".equalsIgnoreCase(gender) || "f".equalsIgnoreCase(gender);
    }
}
