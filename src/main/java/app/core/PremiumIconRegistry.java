/*
 * Builds a fixed map from resource-name keys to drawable or mipmap ids, which PremiumBenefit and
 * PremiumCategory read to pick icons and images. Benefit keys take the forms
 * "ic_premium_<product>_<key>" for icons and "img_premium_<product>_<key>" for images, with the
 * benefit key lower-cased. Category keys take the form "ic_premium_<category>". A key that finds
 * no entry gives id 0 in those callers, so a benefit can have an icon but no image.
 */
package app.core;

import com.dradatro.android.common.R;

import java.util.HashMap;

public final class PremiumIconRegistry {

    /**
     * Shared instance, created on demand by the PremiumBenefit and PremiumCategory constructors.
     */
    public static PremiumIconRegistry instance;

    public HashMap<String, Integer> iconMap;

    public PremiumIconRegistry() {
        // Keys must match exactly. PremiumBenefit lower-cases the benefit key with Locale.US but
        // not the product name, so a product name with capitals finds no entry.
        iconMap = new HashMap<>();
        // write icon map
        iconMap.put("ic_premium_dradatro_freetrainingplans", R.drawable.ic_workout_training_plan);
        iconMap.put("ic_premium_dradatro_freestoryruns", R.drawable.ic_storyrunning);
        iconMap.put("ic_premium_dradatro_freerunnersworldsubscription", R.drawable.ic_runnersworld);
        iconMap.put("ic_premium_dradatro_noads", R.drawable.ic_no_ad);
        iconMap.put("ic_premium_dradatro_routesintervalsgoals", R.drawable.ic_workout_interval_training);
        iconMap.put("ic_premium_dradatro_voicecoachpowersong", R.drawable.ic_music_powersong);
        iconMap.put("ic_premium_dradatro_additionalbenefits", R.drawable.ic_graph);
        iconMap.put("ic_premium_me_dailytips", R.drawable.ic_tips);
        iconMap.put("ic_premium_me_goalsgoalsgoals", R.drawable.ic_workout_goal);
        iconMap.put("ic_premium_web_freetrainingplans", R.drawable.ic_workout_training_plan);
        iconMap.put("ic_premium_web_weeklyfitnessreport", R.drawable.ic_weekly_report);
        iconMap.put("ic_premium_web_advancedstatsandanalysis", R.drawable.ic_statistics);
        iconMap.put("ic_premium_web_recordsandpersonalbests", R.drawable.ic_cup);
        iconMap.put("ic_premium_web_personalcheers", R.drawable.ic_cheers);
        iconMap.put("ic_premium_web_noadsandpremiumsupport", R.drawable.ic_support);
        iconMap.put("ic_premium_web_muchmore", R.drawable.ic_more);
        iconMap.put("ic_premium_results_trainingplan", R.drawable.ic_premium_results_trainingplan);
        iconMap.put("ic_premium_results_nutritionguide", R.drawable.ic_premium_results_nutrition_guide);
        iconMap.put("ic_premium_results_allexercises", R.drawable.ic_premium_results_all_exercises);
        iconMap.put("ic_premium_results_standaloneworkouts", R.drawable.ic_premium_results_standalone_workouts);
        // Images cover fewer benefits than icons: neither free-training-plans key has an img
        // entry, so those benefits get imageId 0.
        iconMap.put("img_premium_dradatro_freestoryruns", R.drawable.img_gold_dradatro_free_story_runs);
        iconMap.put("img_premium_dradatro_freerunnersworldsubscription", R.drawable.img_gold_runnersworld);
        iconMap.put("img_premium_dradatro_noads", R.drawable.img_gold_me_no_ads);
        iconMap.put("img_premium_dradatro_additionalbenefits", R.drawable.img_gold_web_more);
        iconMap.put("img_premium_dradatro_routesintervalsgoals", R.drawable.img_gold_dradatro_routesintervalsgoals);
        iconMap.put("img_premium_dradatro_voicecoachpowersong", R.drawable.img_gold_dradatro_voicecoachpowersong);
        iconMap.put("img_premium_me_dailytips", R.drawable.img_gold_me_tips);
        iconMap.put("img_premium_me_goalsgoalsgoals", R.drawable.img_gold_me_goals);
        iconMap.put("img_premium_web_weeklyfitnessreport", R.drawable.img_gold_web_weekly_fitness_report);
        iconMap.put("img_premium_web_advancedstatsandanalysis", R.drawable.img_gold_web_advanced_stats_and_analysis);
        iconMap.put("img_premium_web_recordsandpersonalbests", R.drawable.img_gold_web_records_and_personal_bests);
        iconMap.put("img_premium_web_personalcheers", R.drawable.img_gold_web_personal_cheers);
        iconMap.put("img_premium_web_noadsandpremiumsupport", R.drawable.img_gold_web_no_ads);
        // Shares its image with the additional-benefits entry above.
        iconMap.put("img_premium_web_muchmore", R.drawable.img_gold_web_more);
        iconMap.put("img_premium_results_trainingplan", R.drawable.img_gold_results_trainingplan);
        iconMap.put("img_premium_results_nutritionguide", R.drawable.img_gold_results_nutrition_guide);
        iconMap.put("img_premium_results_allexercises", R.drawable.img_gold_results_all_exercises);
        iconMap.put("img_premium_results_standaloneworkouts", R.drawable.img_gold_results_standalone_workouts);
        // Category icons, keyed by category alone; the first two point to launcher mipmaps instead
        // of drawables.
        iconMap.put("ic_premium_dradatro", R.mipmap.ic_launcher_dradatro_lite);
        iconMap.put("ic_premium_me", R.mipmap.ic_launcher_steps);
        iconMap.put("ic_premium_web", R.drawable.ic_launcher_web);
        iconMap.put("ic_premium_results", R.drawable.ic_premium_results);
    }
}
