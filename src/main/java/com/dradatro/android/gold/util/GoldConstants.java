/*
 * Collects the string keys and values the gold (premium) feature shares: a list of country codes,
 * benefit and trigger identifiers, tracking categories, actions and labels, screen-view names and
 * an intent extra key. Only the nested PremiumPromotionApptimizeVariables class holds runtime
 * state: two Apptimize variables describing a one-year discount, and a helper that turns the
 * discount end value into a millisecond timestamp. Every other member is a static final String
 * initialised from a literal, which Java copies into each class that uses it, so a changed value
 * reaches those classes only when they are recompiled.
 */
package com.dradatro.android.gold.util;

import com.apptimize.ApptimizeVar;

public class GoldConstants {

    /**
     * Thirty two-letter ISO 3166 codes: twenty-eight, GB among them, followed by CH and JP. The
     * final modifier fixes only the array reference, not its elements, and every caller shares the
     * same array, so code that needs a different list should work on a copy.
     */
    public static final String[] COUNTRY_CODES_EU28_AND_SWITZERLAND_JAPAN =
            new String[]{"AT", "BE", "BG", "HR", "CY", "CZ", "DK", "EE", "FI", "FR", "DE", "GR", "HU", "IE", "IT", "LV", "LT", "LU", "MT",
                    "NL", "PL", "PT", "RO", "SK", "SI", "ES", "SE", "GB", "CH", "JP"
            };

    /**
     * Benefit identifiers. For most of them GoldResourceMapper has keys made of "ic_" or "img_"
     * plus the value, e.g. ic_premium_dradatro_freestoryruns, so changing a value also means
     * changing those keys. ME_DAILYTIPS starts with gold_ rather than premium_, so it does not
     * follow that pattern.
     */
    public static class BENEFIT_NAMES {
        public static final String DRADATRO_FREE_STORY_RUNS = "premium_dradatro_freestoryruns";
        public static final String DRADATRO_FREE_TRAINING_PLANS = "premium_dradatro_freetrainingplans";
        public static final String DRADATRO_ROUTES_INTERVALS_GOALS = "premium_dradatro_routesintervalsgoals";
        public static final String DRADATRO_VOICE_COACH_POWERSONG = "premium_dradatro_voicecoachpowersong";
        public static final String DRADATRO_ADDITIONAL_BENEFITS = "premium_dradatro_additionalbenefits";

        public static final String ME_DAILYTIPS = "gold_me_dailytips";
        public static final String ME_GOALSGOALSGOALS = "premium_me_goalsgoalsgoals";
        public static final String ME_WEEKLYOVERVIEWS = "premium_me_weeklyoverviews";
        public static final String ME_UNLIMITEDHISTORY = "premium_me_unlimitedhistory";
        public static final String ME_LONGTERMOVERVIEWS = "premium_me_longtermoverviews";


    }

    /**
     * Unlike BENEFIT_NAMES, these values carry no product prefix; the ME_ and DRADATRO_ parts
     * exist only in the constant names.
     */
    public static class TRIGGER_NAMES {
        public static final String ME_MONTHLY_ALL_BENEFITS = "detail_monthly_all_benefits";
        public static final String ME_WEEKLY_ALL_BENEFITS = "detail_weekly_all_benefits";
        public static final String ME_YEARLY_ALL_BENEFITS = "detail_yearly_all_benefits";
        public static final String ME_DAILY_ALL_BENEFITS = "detail_daily_all_benefits";
        public static final String ME_MAINSCREEN_DAILY_TIPS = "mainscreen_daily_tips";
        public static final String ME_PRIMARY_GOAL_CALORIES = "me_primary_goal_calories";
        public static final String ME_DRAWER = "drawer";
        public static final String ME_DETAIL_MONTHLY_FILTER = "detail_monthly_filter";
        public static final String ME_DETAIL_YEARLY_FILTER = "detail_yearly_filter";
        public static final String ME_DETAIL_WEEKLY_SWIPE = "detail_weekly_swipe";
        public static final String ME_DETAIL_DAILY_SWIPE = "detail_daily_swipe";
        public static final String ME_DETAIL_SET_GOAL = "detail_set_goal";

        public static final String DRADATRO_STORY_RUNNING_TOUR = "story_running_tour";
        public static final String DRADATRO_STORY_RUNNING_OVERVIEW = "story_running_overview";
        public static final String DRADATRO_TRAINING_PLAN_TOUR = "trainingplan_tour";
        public static final String DRADATRO_TRAINING_PLAN_PURCHASE_SHEET = "training_plan_purchase_sheet";
        public static final String DRADATRO_TRAINING_PLAN_OVERVIEW = "training_plan_overview";
        public static final String DRADATRO_PROFILE_GOLD_STATUS = "profile_gold_status";
        public static final String DRADATRO_WELCOME_DIALOG = "welcome_dialog";
        public static final String DRADATRO_SETTINGS = "settings";

        public static final String PREMIUM_PROMOTION_TRIGGER = "premium_promotion";

        public static final String DEEP_LINK_LOCALYTICS_MESSAGE = "localytics_message";

        public static final String DRAWER_BANNER = "drawer_banner";
        public static final String MAINSCREEN_BANNER = "mainscreen_banner";

    }

    /**
     * Key for an intent extra, so the side that puts the extra and the side that reads it must
     * both use this constant for the key to match.
     */
    public static final String INTENT_EXTRA_LOGIN = "loginFromGold";

    /**
     * Category, action and subscription-length label values for premium conversion tracking; the
     * three SUBSCRIPTION_ values tell apart the one-month, twelve-month and twelve-month
     * promotional cases.
     */
    public static class PREMIUM_TRACKING {
        public static final String CATEGORY_INAPP_PREMIUM_CONVERSION = "inapp_premium_conversion";
        public static final String ACTION_CLICK = "click";
        public static final String ACTION_PURCHASE = "purchase";
        public static final String SUBSCRIPTION_1_MONTH = "1month";
        public static final String SUBSCRIPTION_12_MONTH = "12month";
        public static final String SUBSCRIPTION_12_MONTH_PROMO = "12month_promo";
    }

    public static class SCREEN_VIEW {
        public static final String GOLD_OVERVIEW = "gold_overview";
        /**
         * The only value here ending in an underscore, so it is a prefix to be completed rather
         * than a whole screen name.
         */
        public static final String GOLD_DETAIL = "gold_detail_";
        public static final String GOLD_PURCHASE_SUCCESSFUL = "gold_purchase_successful";
        public static final String GOLD_WELCOME_EXISTING = "gold_welcome_existing";
        public static final String GOLD_MY_PROFILE = "my_profile_gold_status";
        public static final String PREMIUM_PURCHASE_PROMOTION = "premium_purchase_promotion";
    }

    /**
     * Apptimize variables are created with a name and a default, and value() returns the default
     * until Apptimize supplies another, so without experiment data the discount reads as inactive
     * with an end value of 0.
     */
    public static class PremiumPromotionApptimizeVariables {

        public static ApptimizeVar<Double> oneYearPremiumDiscountActiveUntil = ApptimizeVar.createDouble("oneYearPremiumDiscountActiveUntil", 0d);
        public static ApptimizeVar<Boolean> oneYearPremiumDiscountActive = ApptimizeVar.createBoolean("oneYearPremiumDiscountActive", false);

        /**
         * Multiplies the seconds value by 1000 and formats it with %.0f, which rounds half up to a
         * whole number, before parsing. For example 1.5e9 seconds becomes 1.5e12 ms and parses to
         * 1500000000000, 1.2345 seconds becomes 1234.5 ms and then 1235, and the default 0 yields
         * 0. A NaN or infinite value, or one beyond the long range, makes Long.parseLong throw
         * NumberFormatException.
         */
        public static Long convertToTimestampInMs(ApptimizeVar<Double> endDate) {
            double ms = endDate.value() * 1000; // the endDate is in seconds, we need milliseconds, so multiply with 1000
            // format without decimals or exponent so the value can be parsed as a long
            return Long.parseLong(String.format("%.0f", ms));
        }
    }
}
