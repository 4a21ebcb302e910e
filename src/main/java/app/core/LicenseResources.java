/*
 * Holds named int constants and has no logic; as compile-time constants, their values are copied
 * into any class that uses them.
 */
package app.core;

public final class LicenseResources {

    /**
     * Values rise in declaration order with no repeats, from 2131755008 to 2131755038; the first
     * eleven are consecutive.
     */
    public static final class LicenseIds {
        public static final int asl_20_full = 2131755008;
        public static final int asl_20_summary = 2131755009;
        public static final int bsd2_full = 2131755010;
        public static final int bsd2_summary = 2131755011;
        public static final int bsd3_full = 2131755012;
        public static final int bsd3_summary = 2131755013;
        public static final int ccand_30_full = 2131755014;
        public static final int ccand_30_summary = 2131755015;
        public static final int ccbysa_30_full = 2131755016;
        public static final int ccbysa_30_summary = 2131755017;
        public static final int facebook_license = 2131755018;
        /**
         * Skips 2131755019 here; this line and the nine after it are consecutive.
         */
        public static final int gpl_20_full = 2131755020;
        public static final int gpl_20_summary = 2131755021;
        public static final int gpl_30_full = 2131755022;
        public static final int gpl_30_summary = 2131755023;
        public static final int isc_full = 2131755024;
        public static final int isc_summary = 2131755025;
        public static final int lgpl_21_full = 2131755026;
        public static final int lgpl_21_summary = 2131755027;
        public static final int lgpl_3_full = 2131755028;
        public static final int lgpl_3_summary = 2131755029;
        /**
         * Skips 2131755030 and 2131755031; the last seven run consecutively up to 2131755038.
         */
        public static final int mit_full = 2131755032;
        public static final int mit_summary = 2131755033;
        public static final int mpl_11_full = 2131755034;
        public static final int mpl_11_summary = 2131755035;
        public static final int notices = 2131755036;
        public static final int sil_ofl_11_full = 2131755037;
        public static final int sil_ofl_11_summary = 2131755038;
    }
}
