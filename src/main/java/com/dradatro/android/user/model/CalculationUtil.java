/*
 * Derives health figures from a User's height in meters, weight in kilograms, gender and age:
 * basal metabolic rate, BMI, BMI and body-fat ceilings banded by age and gender, and a daily fluid
 * amount. calculateFluidRequirement combines these, basing the amount on a recomputed lower weight
 * when BMI is over its ceiling and body fat is unknown or also over its ceiling.
 */
package com.dradatro.android.user.model;

import com.dradatro.android.user.User;

/**
 * Calculations for <code>User</code> object.
 */
public class CalculationUtil {

    /**
     * Calculates the BMR value.
     */
    public static float calculateBmr(final User user) {
        // calculateBmi squares height directly, so it is in meters; this turns 1.80 into 180.
        float heightCm = user.height.get() * 100;
        final float[] bmrValues;
        // Only "m" in any case picks the male coefficients; any other value uses the female set,
        // and a null gender throws.
        if (user.gender.get().equalsIgnoreCase("m")) {
            bmrValues = UserConstants.BMR_VALUES_MALE;
        } else {
            bmrValues = UserConstants.BMR_VALUES_FEMALE;
        }

        // [0] zero point, [1] weight multiplier, [2] height multiplier, [3] age multiplier
        float bmr = bmrValues[0] + (bmrValues[1] * user.weight.get()) +
                (bmrValues[2] * heightCm) -
                (bmrValues[3] * user.getAge());
        return bmr;
    }


    /**
     * Calculates the fluid requirement for a user.
     */
    public static int calculateFluidRequirement(final User user) {
        float currentBmi = calculateBmi(user);
        float maxBmi = getMaxBmi(user);
        float maxBodyFat = getMaxBodyFat(user);

        // a body fat of -1 means no value is available
        if (currentBmi > maxBmi && (user.bodyFat.get() == -1.0f || user.bodyFat.get() > maxBodyFat)) {
            float weight = calculateWeightByBmi(user);
            // No 1500 minimum here; continuing the example, 25.9 * 3.24 = 83.9 kg gives 35 * 83.9
            // = 2937 after truncation.
            return (int) (35 * weight);
        } else {
            int fluidRequirement = (int) (35 * user.weight.get());
            // Below 1500 is raised to 1500: 40 kg gives 1400, returned as 1500, while 60 kg gives
            // 2100.
            return (fluidRequirement < 1500) ? 1500 : fluidRequirement;
        }
    }

    /**
     * Calculates the BMI value.
     * BMI is calculated by the formula weight in kg / square of height in meters.
     *
     * @return The BMI value.
     */
    public static float calculateBmi(final User user) {
        // Example: 70 kg at 1.75 m gives 70 / 3.0625 = 22.86; a zero height gives Infinity rather
        // than an exception.
        return (float) (user.weight.get() / Math.pow(user.height.get(), 2));
    }


    /**
     * @return Returns the max possible BMI for the user.
     */
    public static float getMaxBmi(final User user) {
        // Lower bounds are inclusive, so a male of 25 gets 26, not 25; each female ceiling is one
        // below the male one.
        int age = user.getAge();
        boolean genderIsMale = user.gender.get().equalsIgnoreCase("m");
        if (genderIsMale) {
            if (age >= 10 && age < 25) {
                return 25.0f;
            } else if (age >= 25 && age < 35) {
                return 26.0f;
            } else if (age >= 35 && age < 45) {
                return 27.0f;
            } else if (age >= 45 && age < 55) {
                return 28.0f;
            } else if (age >= 55 && age < 65) {
                return 29.0f;
            } else if (age >= 65) {
                return 30.0f;
            }
        } else { // gender female
            if (age >= 10 && age < 25) {
                return 24.0f;
            } else if (age >= 25 && age < 35) {

                return 25.0f;
            } else if (age >= 35 && age < 45) {
                return 26.0f;
            } else if (age >= 45 && age < 55) {
                return 27.0f;
            } else if (age >= 55 && age < 65) {
                return 28.0f;
            } else if (age >= 65) {
                return 29.0f;
            }
        }
        // Reached only for ages below 10, which no band covers.
        return -1;
    }

    /**
     * @return Returns the max possible body fat for the user.
     */
    public static float getMaxBodyFat(final User user) {
        // Body fat uses its own age bands: males 30 to 69 share 26 and females 10 to 69 share 35.
        int age = user.getAge();
        boolean genderIsMale = user.gender.get().equalsIgnoreCase("m");
        if (genderIsMale) {
            if (age >= 10 && age < 30) {
                return 25.0f;
            } else if (age >= 30 && age < 60) {
                return 26.0f;
            } else if (age >= 60 && age < 70) {
                return 26.0f;
            } else if (age >= 70) {
                return 30.0f;
            }
        } else { // gender female
            if (age >= 10 && age < 30) {
                return 35.0f;
            } else if (age >= 30 && age < 60) {
                return 35.0f;
            } else if (age >= 60 && age < 70) {
                return 35.0f;
            } else if (age >= 70) {
                return 38.0f;
            }
        }
        return -1;
    }

    /**
     * Calculates the max possible abdominal circumference.
     * @return The max abdominal circumference.
     */
    public static float getMaxAbCircumference(final User user) {
        boolean genderIsMale = user.gender.get().equalsIgnoreCase("m");
        return genderIsMale ? 94.0f : 80.0f;
    }

    /**
     * Calculates the weight by normalizing weight by BMI table
     * @return An estimated weight.
     */
    private static float calculateWeightByBmi(final User user) {
        float normalBmi = -1;
        int age = user.getAge();
        boolean genderIsMale = user.gender.get().equalsIgnoreCase("m");

        // Each value sits 0.1 below the getMaxBmi ceiling of the same band, e.g. male 25 to 34:
        // 25.9 against 26.
        if (genderIsMale) {
            if (age >= 10 && age < 25) {
                normalBmi = 24.9f;
            } else if (age >= 25 && age < 35) {
                normalBmi = 25.9f;
            } else if (age >= 35 && age < 45) {
                normalBmi = 26.9f;
            } else if (age >= 45 && age < 55) {
                normalBmi = 27.9f;
            } else if (age >= 55 && age < 65) {
                normalBmi = 28.9f;
            } else if (age >= 65) {
                normalBmi = 29.9f;
            }
        } else {
            if (age >= 10 && age < 25) {
                normalBmi = 23.9f;
            } else if (age >= 25 && age < 35) {
                normalBmi = 24.9f;
            } else if (age >= 35 && age < 45) {
                normalBmi = 25.9f;
            } else if (age >= 45 && age < 55) {
                normalBmi = 26.9f;
            } else if (age >= 55 && age < 65) {
                normalBmi = 27.9f;
            } else if (age >= 65) {
                normalBmi = 28.9f;
            }
        }

        // Below age 10 no band matches and -1 is returned.
        if(normalBmi == -1){
            return -1;
        }

        // Inverts BMI = weight / height squared: a female aged 40 at 1.65 m gives 25.9 * 2.7225 =
        // 70.5 kg.
        return (float) (normalBmi * Math.pow(user.height.get(),2));
    }
}
