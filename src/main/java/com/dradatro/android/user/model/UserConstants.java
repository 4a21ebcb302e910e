/*
 * Shared constants for user profile defaults, membership statuses, login codes and unit-system
 * codes, plus two enums describing sport devices. SportDeviceFamily maps text names and model
 * names to a family, and SportDeviceType maps integer ids and families to a device type. Each enum
 * builds its lookup map once in a static initializer, when the enum is first used.
 */
package com.dradatro.android.user.model;

import android.text.TextUtils;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public interface UserConstants {

    long DEFAULT_LOGIN_DATE = -1;

    long DEFAULT_USER_ID = -1;
    float DEFAULT_USER_WEIGHT = 75f;
    float DEFAULT_USER_HEIGHT = 1.80f;
    String DEFAULT_USER_COUNTRYCODE = "AT";
    String GENDER_MALE_STRING = "M";
    String GENDER_FEMALE_STRING = "F";

    int MIN_USER_AGE = 13;
    int MIN_NAME_LETTERS = 2;
    int MIN_FLUID_REQUIREMENT = 1500;
    int ML_PER_KG = 35;

    class MEMBERSHIP_STATUS {
        /**
         * The default and the basic status share the same string, so a default status compares
         * equal to basic.
         */
        public static final String DEFAULT_USER_MEMBERSHIP_STATUS = "basic";
        public static final String LOGGED_OUT_MEMBERSHIP_STATUS = "logged_out";
        public static final String BASIC_MEMBERSHIP_STATUS = "basic";
        public static final String GOLD_PAID_MEMBERSHIP_STATUS = "gold.paid";
        public static final String GOLD_TRIAL_MEMBERSHIP_STATUS = "gold.trial";
        public static final String GOLD_GIFT_MEMBERSHIP_STATUS = "gold.gift";
    }


    float[] BMR_VALUES_MALE = {66.473f, 13.751f, 5.0033f, 6.755f};
    float[] BMR_VALUES_FEMALE = {655.0955f, 9.463f, 1.8496f, 4.6756f};

    class USER_GENDER {
        /**
         * These lower-case codes differ in case from GENDER_MALE_STRING and GENDER_FEMALE_STRING
         * above, so an exact equals between a value from each set never matches.
         */
        public static final String DEFAULT_USER_GENDER = "m";
        public static final String MALE_USER_GENDER = "m";
        public static final String FEMALE_USER_GENDER = "f";
    }

    class LOGIN_TYPE {
        /**
         * NONE is -1 and the other codes are distinct positive values.
         */
        public static final int NONE = -1;
        public static final int DRADATRO_LOGIN = 1;
        public static final int FACEBOOK_LOGIN = 2;
        public static final int GOOGLE_PLUS_LOGIN = 3;
        public static final int SKIP = 4;
        public static final int DOCOMO_LOGIN = 5;
        public static final int GOOGLE_LOGIN = 6;
    }

    class UNIT_SYSTEM {

        public static class UNIT_SYSTEM_WEIGHT {
            public static final int KILOGRAM = 0;
            public static final int POUND = 1;
            public static final int STONE = 2;
            public static final int DEFAULT = KILOGRAM;
        }

        public static class UNIT_SYSTEM_DISTANCE {
            /**
             * Distance codes start at 1, while the weight and temperature codes start at 0.
             */
            public static final int METRIC = 1;
            public static final int IMPERIAL = 2;
            public static final int DEFAULT = METRIC;
        }

        public static class UNIT_SYSTEM_TEMPERATURE {
            public static final int CELSIUS = 0;
            public static final int FAHRENHEIT = 1;
            public static final int DEFAULT = CELSIUS;
        }
    }

    enum SportDeviceFamily {
        ORBIT("orbit"),
        LIBRA("libra"),
        MOMENT("moment");

        private final String familyName;
        /**
         * Keys are stored lower-cased, and parse lower-cases its input the same way, so matching
         * ignores case: "LIBRA" and "libra" both give LIBRA.
         */
        private static final Map<String, SportDeviceFamily> lookup = new HashMap<>();

        static {
            for (SportDeviceFamily family : EnumSet.allOf(SportDeviceFamily.class)) {
                lookup.put(family.getFamilyName().toLowerCase(), family);
            }
        }

        SportDeviceFamily(String familyName) {
            this.familyName = familyName;
        }

        public static SportDeviceFamily parse(String familyName) {
            // An empty or null name gives null without a lookup, and an unknown name gives null
            // from the map.
            return TextUtils.isEmpty(familyName) ? null : lookup.get(familyName.toLowerCase());
        }

        /**
         * Tests substrings in the order orbit, moment, libra and returns the first hit, so "Orbit
         * Libra" gives ORBIT. modelName must not be null, since it is lower-cased without a check.
         */
        public static SportDeviceFamily fromModelName(String modelName){
            String modelLower = modelName.toLowerCase(Locale.ENGLISH);
            if(modelLower.contains(ORBIT.getFamilyName())){
                return ORBIT;
            } else if(modelLower.contains(MOMENT.getFamilyName())){
                return MOMENT;
            } else if(modelLower.contains(LIBRA.getFamilyName())){
                return LIBRA;
            } else {
                return null;
            }
        }

        public String getFamilyName() {
            return familyName;
        }
    }

    enum SportDeviceType {
        SCALE(1),
        WEARABLE(2);

        private final int id;
        private static final Map<Integer, SportDeviceType> lookup = new HashMap<>();

        static {
            for (SportDeviceType deviceType : EnumSet.allOf(SportDeviceType.class)) {
                lookup.put(deviceType.getId(), deviceType);
            }
        }

        SportDeviceType(int id) {
            this.id = id;
        }

        /**
         * ORBIT and MOMENT map to WEARABLE and LIBRA to SCALE; a null family gives null.
         */
        public static SportDeviceType getType(SportDeviceFamily family) {
            SportDeviceType type = null;
            if (family != null) {
                switch (family) {
                    case ORBIT:
                    case MOMENT:
                        type = WEARABLE;
                        break;
                    case LIBRA:
                        type = SCALE;
                        break;

                }
            }
            return type;
        }

        /**
         * An id with no entry in the map gives null: 2 gives WEARABLE, 3 gives null.
         */
        public static SportDeviceType parse(int type) {
            return lookup.get(type);
        }

        public int getId() {
            return id;
        }
    }
}
