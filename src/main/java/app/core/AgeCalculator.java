/*
 * Computes age in completed years from a birth date to the current date.
 */
package app.core;

import java.util.Calendar;

/**
 * Age in full years from a birth date to today.
 */
public final class AgeCalculator {

    private AgeCalculator() {
    }

    public static int calculateAge(Calendar birthDate) {
        Calendar today = Calendar.getInstance();
        int age = today.get(Calendar.YEAR) - birthDate.get(Calendar.YEAR);
        // Subtracts a year while this year's birthday is still ahead. Born on day 15 of a month,
        // on day 14 of that month a year gap of 24 drops to 23; on day 15 it stays 24.
        if (today.get(Calendar.MONTH) < birthDate.get(Calendar.MONTH)
                || (today.get(Calendar.MONTH) == birthDate.get(Calendar.MONTH)
                && today.get(Calendar.DAY_OF_MONTH) < birthDate.get(Calendar.DAY_OF_MONTH))) {
            age--;
        }
        return age;
    }
}
