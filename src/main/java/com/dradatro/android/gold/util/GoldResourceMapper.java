/*
 * Builds a fixed table from resource key names to Android resource ids once and answers lookups
 * against it through a lazily created shared instance. Keys are an ic_ or img_ prefix plus a
 * benefit identifier, along with four bare ic_premium_ group keys, and getResource returns the id
 * stored for a key or 0 when the key is absent.
 */
package com.dradatro.android.gold.util;

import com.dradatro.android.common.R;

import java.util.HashMap;

/**
 * maps drawable/mipmap resources (names) to resource ids
 */
public class GoldResourceMapper {

    /**
     * Set on the first getInstance call; the null check and the assignment are not synchronized,
     * so concurrent first calls may each build an instance, though every instance holds the same
     * entries.
     */
    private static GoldResourceMapper instance;
    /**
     * Filled only by the constructor and not changed afterwards, so lookups always see the same
     * set of entries.
     */
    private HashMap<String, Integer> mapper = new HashMap<>();

    /**
     * Several keys share an id: both freetrainingplans icons map to ic_workout_training_plan, and
     * the dradatro_additionalbenefits and web_muchmore images both map to img_gold_web_more. A key
     * put twice here would silently replace its earlier entry.
     */
    private GoldResourceMapper() {
        mapper.put("ic_premium_dradatro_freetrainingplans", R.drawable.ic_workout_training_plan);
        mapper.put("ic_premium_dradatro_freestoryruns", R.drawable.ic_storyrunning);
        mapper.put("ic_premium_dradatro_freerunnersworldsubscription", R.drawable.ic_runnersworld);
        mapper.put("ic_premium_dradatro_noads", R.drawable.ic_no_ad);
        mapper.put("ic_premium_dradatro_routesintervalsgoals", R.drawable.ic_workout_interval_training);
        mapper.put("ic_premium_dradatro_voicecoachpowersong", R.drawable.ic_music_powersong);
        mapper.put("ic_premium_dradatro_additionalbenefits", R.drawable.ic_graph);
        mapper.put("ic_premium_me_dailytips", R.drawable.ic_tips);
        mapper.put("ic_premium_me_goalsgoalsgoals", R.drawable.ic_workout_goal);
        mapper.put("ic_premium_web_freetrainingplans", R.drawable.ic_workout_training_plan);
        mapper.put("ic_premium_web_weeklyfitnessreport", R.drawable.ic_weekly_report);
        mapper.put("ic_premium_web_advancedstatsandanalysis", R.drawable.ic_statistics);
        mapper.put("ic_premium_web_recordsandpersonalbests", R.drawable.ic_cup);
        mapper.put("ic_premium_web_personalcheers", R.drawable.ic_cheers);
        mapper.put("ic_premium_web_noadsandpremiumsupport", R.drawable.ic_support);
        mapper.put("ic_premium_web_muchmore", R.drawable.ic_more);
        mapper.put("ic_premium_results_trainingplan", R.drawable.ic_premium_results_trainingplan);
        mapper.put("ic_premium_results_nutritionguide", R.drawable.ic_premium_results_nutrition_guide);
        mapper.put("ic_premium_results_allexercises", R.drawable.ic_premium_results_all_exercises);
        mapper.put("ic_premium_results_standaloneworkouts", R.drawable.ic_premium_results_standalone_workouts);

        mapper.put("img_premium_dradatro_freetrainingplans", R.drawable.img_gold_dradatro_training_plans);
        mapper.put("img_premium_dradatro_freestoryruns", R.drawable.img_gold_dradatro_free_story_runs);
        mapper.put("img_premium_dradatro_freerunnersworldsubscription", R.drawable.img_gold_runnersworld);
        mapper.put("img_premium_dradatro_noads", R.drawable.img_gold_me_no_ads);
        mapper.put("img_premium_dradatro_additionalbenefits", R.drawable.img_gold_web_more);

        mapper.put("img_premium_dradatro_routesintervalsgoals", R.drawable.img_gold_dradatro_routesintervalsgoals);
        mapper.put("img_premium_dradatro_voicecoachpowersong", R.drawable.img_gold_dradatro_voicecoachpowersong);
        mapper.put("img_premium_me_dailytips", R.drawable.img_gold_me_tips);
        mapper.put("img_premium_me_goalsgoalsgoals", R.drawable.img_gold_me_goals);
        mapper.put("img_premium_web_freetrainingplans", R.drawable.img_gold_dradatro_training_plans);
        mapper.put("img_premium_web_weeklyfitnessreport", R.drawable.img_gold_web_weekly_fitness_report);
        mapper.put("img_premium_web_advancedstatsandanalysis", R.drawable.img_gold_web_advanced_stats_and_analysis);
        mapper.put("img_premium_web_recordsandpersonalbests", R.drawable.img_gold_web_records_and_personal_bests);
        mapper.put("img_premium_web_personalcheers", R.drawable.img_gold_web_personal_cheers);
        mapper.put("img_premium_web_noadsandpremiumsupport", R.drawable.img_gold_web_no_ads);
        mapper.put("img_premium_web_muchmore", R.drawable.img_gold_web_more);
        mapper.put("img_premium_results_trainingplan", R.drawable.img_gold_results_trainingplan);
        mapper.put("img_premium_results_nutritionguide", R.drawable.img_gold_results_nutrition_guide);
        mapper.put("img_premium_results_allexercises", R.drawable.img_gold_results_all_exercises);
        mapper.put("img_premium_results_standaloneworkouts", R.drawable.img_gold_results_standalone_workouts);

        // Group-level keys without a benefit suffix; the dradatro and me entries point to mipmap
        // launcher icons, the web and results entries to drawables.
        mapper.put("ic_premium_dradatro", R.mipmap.ic_launcher_dradatro_lite);
        mapper.put("ic_premium_me", R.mipmap.ic_launcher_me);
        mapper.put("ic_premium_web", R.drawable.ic_launcher_web);
        mapper.put("ic_premium_results", R.drawable.ic_premium_results);
    }

    public static GoldResourceMapper getInstance() {
        if (instance == null) {
            instance = new GoldResourceMapper();
        }
        return instance;
    }

    /**
     * Returns 0 for any name not in the table, null included, because HashMap.get returns null for
     * it. Android never assigns 0 as a resource id, so callers can test for 0. Example:
     * img_premium_me_goalsgoalsgoals gives R.drawable.img_gold_me_goals, while
     * ic_premium_me_weeklyoverviews gives 0.
     */
    public int getResource(String name) {
        if (mapper != null) {
            Integer resourceId = mapper.get(name);
            return resourceId == null ? 0 : resourceId;
        }
        else {
            return 0;
        }
    }

}
