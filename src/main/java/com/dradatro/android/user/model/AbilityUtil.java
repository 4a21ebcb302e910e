package com.dradatro.android.user.model;

import android.text.TextUtils;

import at.dradatro.server.comm.resources.data.user.MeResponse;

import com.dradatro.android.common.util.binding.SettingObservable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Singleton cache of the ability names the server reported as true. They are mirrored into a
 * setting as one '#'-joined string such as "noAds#pro".
 */
public class AbilityUtil {

    private static AbilityUtil instance = null;
    private static final String KEY_ABILITIES = "abilities";

    public static final String ABILITY_FREE_TRAINING_PLANS = "freeTrainingPlans";
    public static final String ABILITY_RESULTS_WORKOUT_CREATOR = "workoutCreator";
    public static final String ABILITY_ME_DAILY_TIPS = "meDailyTips";
    public static final String ABILITY_NO_ADS = "noAds";
    public static final String ABILITY_CAN_SEE_SHOE_TRACKING = "canSeeShoeTracking";
    public static final String ABILITY_CAN_SEE_NEWS_FEED = "canSeeNewsFeed";
    public static final String ABILITY_CAN_SEE_GROUPS = "canSeeGroups";
    public static final String ABILITY_PRO = "pro";
    public static final String ABILITY_CAN_USE_INSTABUG = "canUseInstabug";
    public static final String ABILITY_HIDE_GOLD_UPSELLING = "hideGoldUpselling";
    public static final String ABILITY_FREE_STORY_RUNS = "freeStoryRuns";
    public static final String ABILITY_RESULTS_BODY_TRANSFORMATION_UNLIMITED_EXERCISES = "bodyTransformationUnlimitedExercises";
    public static final String ABILITY_RESULTS_BODY_TRANSFORMATION_UNLIMITED_NUTRITION_GUIDE = "bodyTransformationUnlimitedNutritionGuide";
    public static final String ABILITY_RESULTS_BODY_TRANSFORMATION_UNLIMITED_STANDALONE_WORKOUTS = "bodyTransformationUnlimitedStandaloneWorkouts";
    public static final String ABILITY_RESULTS_BODY_TRANSFORMATION_TRAINING_PLANS = "bodyTransformationTrainingPlans";
    public static final String ABILITY_UNLIMITED_HISTORY_FOR_DAILY_SESSION_DETAIL = "unlimitedHistoryForDailySessionDetail";
    public static final String ABILITY_UNLIMITED_DAILY_GOALS = "unlimitedDailyGoals";
    public static final String ABILITY_DOCOMO_SPORT_ACTIVITY_SYNC = "docomoSportActivitySync";
    public static final String ABILITY_UNLIMITED_HISTORY_FOR_WEEKLY_STATISTIC_OF_DAILY_SESSION = "unlimitedHistoryForWeeklyStatisticOfDailySession";
    public static final String ABILITY_UNLIMITED_HISTORY_FOR_MONTHLY_STATISTIC_OF_DAILY_SESSION = "unlimitedHistoryForMonthlyStatisticOfDailySession";
    public static final String ABILITY_UNLIMITED_HISTORY_FOR_YEARLY_STATISTIC_OF_DAILY_SESSION = "unlimitedHistoryForYearlyStatisticOfDailySession";

    public static final String ABILITY_WATCH_RUNNING_ABC_VIDEOS = "canWatchRunningAbcVideos";



    /**
     * list of currently all available abilities (serve for checks)
     * local representative for backend values
     */
    private List<String> localAbilities;

    /**
     * the character that separates the stored ability names
     */
    public final static String SPLIT_EXPRESSION = "#";

    /**
     * represents all possible abilities from server side
     */
    private SettingObservable<String> availableAbilities = new SettingObservable<>(String.class, KEY_ABILITIES, "");

    /**
     * The setting is read only here, once per instance. All later checks use the in-memory list.
     */
    private AbilityUtil() {
        String abilityAsString = availableAbilities.get();
        // Splitting an empty string would yield one empty element. That would make the list
        // non-empty and send the first save down the merge path.
        if (!TextUtils.isEmpty(abilityAsString)) {
            // '#' has no special meaning in a regular expression, so it splits literally. Ability
            // names must therefore not contain '#'.
            String[] tmp = abilityAsString.split(SPLIT_EXPRESSION);
            localAbilities = new ArrayList<>(Arrays.asList(tmp));
        } else {
            this.localAbilities = new ArrayList<>();
        }
    }

    /**
     * Returns this instance
     *
     * @return the instance of the ability util
     */
    public static AbilityUtil getInstance() {
        // Created lazily on first access. Nothing reloads the list from the setting afterwards.
        if (instance == null) {
            instance = new AbilityUtil();
        }
        return instance;
    }

    /**
     * Saves the abilities from the server response by merging them with the version in this class
     *
     * @param meResponse The mapped api response object containing the new abilities
     */
    public void saveAbilities(MeResponse meResponse) {
        // A response without an abilities map leaves both the list and the setting untouched.
        HashMap<String, Boolean> serverAbilities = meResponse.getAbilities();

        if (serverAbilities != null) {
            // save it into the settings if first save attempt
            if (localAbilities.isEmpty()) {
                // After clear() the list is empty again, so the next save takes this path too.
                addAllAbilities(serverAbilities);
            } else { // or merge if there is alrady some data
                mergeAbilities(serverAbilities);
            }
        }
    }

    /**
     * Checks the existance and value of a ability
     *
     * @param ability the to be checked ability
     * @return true if the ability string matches & value is true
     */
    public boolean hasAbility(String ability) {
        // Exact, case-sensitive match against the names granted true. Names never seen count as
        // absent.
        return localAbilities.contains(ability);
    }


    /**
     * method for adding all abilities from server to the local stored ability set
     *
     * @param serverAbilties list of actual abilities for the user
     */
    private void addAllAbilities(HashMap<String, Boolean> serverAbilties) {
        // Map keys are unique, so starting from an empty list this adds no duplicates. FALSE and
        // null values are skipped.
        for (Map.Entry<String, Boolean> entry : serverAbilties.entrySet()) {
            // check if server ability "is true" and add it
            if (entry.getValue() == Boolean.TRUE) {
                localAbilities.add(entry.getKey());
            }
        }
        // save the new content into the settings
        persist(localAbilities);
    }

    /**
     * method for merging new abilities from server to the existing stored in the application
     *
     * @param serverAbilties list of actual abilities for the user
     */
    private void mergeAbilities(HashMap<String, Boolean> serverAbilties) {
        // Only abilities present in the response change: FALSE removes, TRUE adds if missing, and
        // null is ignored. Names the server omits stay granted.
        for (Map.Entry<String, Boolean> entry : serverAbilties.entrySet()) {
            // check whether the local client already knows about the ability
            boolean isLocalAbility = hasAbility(entry.getKey());

            if (isLocalAbility) {
                // if already existing in local list, check for updates (e.g. change from true to false)
                if (entry.getValue() == Boolean.FALSE) {
                    // remove from ability list
                    localAbilities.remove(entry.getKey());
                }
            } else {
                // add only if the server ability "is true"
                if (entry.getValue() == Boolean.TRUE) {
                    // if not yet existing then simply add it to the internal data structure
                    localAbilities.add(entry.getKey());
                }
            }
        }
        // save the new content into the settings
        persist(localAbilities);
    }

    /**
     * save the abilities into the settings
     */
    private void persist(List<String> abilities) {
        // For example, ["noAds", "pro"] becomes "noAds#pro". An empty list becomes "", which the
        // constructor reads back as no abilities.
        String abilityAsString = TextUtils.join(SPLIT_EXPRESSION, abilities.toArray(new String[0]));
        this.availableAbilities.set(abilityAsString);
    }

    /**
     * Persists the empty list as well, so a restart does not restore the old abilities.
     */
    public void clear(){
        localAbilities.clear();
        persist(localAbilities);
    }
}
