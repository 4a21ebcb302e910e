/*
 * Describes one voice-feedback language and holds the shared vocabulary of spoken-command keys,
 * version tags, language codes, and file and URL prefixes. Each instance keeps a language code,
 * the version tag it was built with, and binding observables for availability and built-in state.
 * The constructor sets these and then calls init, which ranks the tag as an integer and reads the
 * newest tag for the language from the project configuration of the ApplicationStatus singleton,
 * so that singleton must be ready before any instance is made. The version checks compare the
 * stored tag with that newest tag, and isCommandVersionAvailable weighs a command's version rank
 * against the language's.
 */
package com.dradatro.android.common.settings;

import android.content.Context;

import com.dradatro.android.common.ApplicationStatus;
import com.dradatro.android.common.ProjectConfiguration;
import com.dradatro.android.common.R;
import com.dradatro.android.common.data.VoiceCommand;
import com.dradatro.android.util.CollectionUtil;

import gueei.binding.Observable;

/**
 * This class represents a language that is used for the voice feedback.
 */
public class VoiceFeedbackLanguageInfo {

    /**
     * Keys for single spoken commands. Several keys share one string value, for example "rest",
     * "setCompleted", "toGo1" and "half", and any code comparing keys sees such constants as the
     * same command.
     */
    public static final String COMMAND_KILOMETERS = "kilometers";

    public static final String COMMAND_KILOMETER = "kilometer";

    public static final String COMMAND_UND = "und";

    public static final String COMMAND_MILE = "mile";

    public static final String COMMAND_METER = "meter";

    public static final String COMMAND_METERS = "meters";

    public static final String COMMAND_MILES = "miles";

    public static final String COMMAND_PACE = "pace";

    public static final String COMMAND_PACE_OVERALL = "paceOverall";

    public static final String COMMAND_SPEED = "speed";

    public static final String COMMAND_SPEED_OVERALL = "speedOverall";

    public static final String COMMAND_KCAL = "kCal";

    public static final String COMMAND_BURNED = "burned";

    public static final String COMMAND_SECOND = "second";

    public static final String COMMAND_SECONDS = "seconds";

    public static final String COMMAND_MINUTE = "minute";

    public static final String COMMAND_MINUTES = "minutes";

    public static final String COMMAND_HOUR = "hour";

    public static final String COMMAND_HOURS = "hours";

    public static final String COMMAND_KPH = "kph";

    public static final String COMMAND_MPH = "mph";

    public static final String COMMAND_PER = "per";

    public static final String COMMAND_TIMER_COMPLETED = "timerCompleted";

    public static final String COMMAND_TIMER_PAUSED = "timerPaused";

    public static final String COMMAND_TIMER_RESUMED = "timerResumed";

    public static final String COMMAND_SET_COMPLETED = "setCompleted";

    public static final String COMMAND_TIMER_STARTED = "timerStarted";

    public static final String COMMAND_TIMER_STOPPED = "timerStopped";

    public static final String COMMAND_LOW_BATTERY = "lowBattery";

    public static final String COMMAND_HUNDRED = "hundred";

    public static final String COMMAND_THOUSAND = "thousand";

    public static final String COMMAND_ET = "et";

    public static final String COMMAND_EINS_FR = "1e";

    public static final String COMMAND_21E = "21e";

    public static final String COMMAND_31E = "31e";

    public static final String COMMAND_41E = "41e";

    public static final String COMMAND_51E = "51e";

    public static final String COMMAND_61E = "61e";

    public static final String COMMAND_81E = "81e";

    public static final String COMMAND_EINE = "eine";

    public static final String COMMAND_CIENTO = "ciento";

    public static final String COMMAND_EIN = "ein";

    public static final String COMMAND_CIEN = "cien";

    public static final String COMMAND_DURATION = "duration";

    /**
     * Same "rest" value as COMMAND_REST_MODE_STARTED further down, so the two cannot be told apart
     * once passed on as strings.
     */
    public static final String COMMAND_REST_NOW = "rest";

    public static final String COMMAND_DISTANCE = "distance";

    public static final String COMMAND_WELL_DONE = "welldone";

    public static final String COMMAND_ATTENTION = "attention";

    public static final String COMMAND_PUSH = "push";

    public static final String COMMAND_REPETITION_COMPLETE = "repetitionCompleted";

    public static final String COMMAND_WORKOUT_SUCCESSFUL = "workoutSuccessful";

    public static final String COMMAND_WORKOUT_NOT_SUCCESSFUL = "workoutNotSuccessful";

    public static final String COMMAND_GOAL_HALF = "compGoalHalf";

    public static final String COMMAND_GOAL_LAST_QUARTER = "compGoalQuarterLeft";

    public static final String COMMAND_WON = "compWon";

    public static final String COMMAND_LOST = "compLost";

    public static final String COMMAND_BIG_WIN = "compBigWin";

    public static final String COMMAND_ALMOST_WON = "compAlmostWon";

    public static final String COMMAND_CATCHING_UP = "compCatchingUp";

    public static final String COMMAND_FALLS_BEHIND = "compFallsBehind";

    public static final String COMMAND_OPPONENT_NEAR_DISTANCE_NEAR = "compOpponentNearDistanceNear";

    public static final String COMMAND_OPPONENT_NEAR_DISTANCE_FAR = "compOpponentNearDistanceFar";

    public static final String COMMAND_OVERTAKEN = "compOvertaken";

    public static final String COMMAND_TAKEOVER = "compTakeover";

    public static final String COMMAND_OPPONENT_FINISHED = "compOpponentFinished";

    public static final String COMMAND_OPPONENT_FASTER = "compOpponentFaster";

    public static final String COMMAND_OPPONENT_SLOWER = "compOpponentSlower";

    public static final String COMMAND_GPS_LOST = "gpsLost";

    public static final String COMMAND_GPS_OK = "gpsOk";

    public static final String COMMAND_BUY_PRO = "buyPro";

    public static final String COMMAND_AWARD = "theAward";

    public static final String COMMAND_SUMMARY = "sumSummary";

    public static final String COMMAND_DISABLE_VFB = "disableVF";

    public static final String COMMAND_BUY_IN_APP = "inAppBilling";

    /**
     * Holds the same "repetitionCompleted" key as COMMAND_REPETITION_COMPLETE, and
     * COMMAND_SET_COMPLETE below matches COMMAND_SET_COMPLETED; either name of a pair yields an
     * identical string.
     */
    public static final String COMMAND_REPETITION_COMPLETED = "repetitionCompleted";

    public static final String COMMAND_SET_COMPLETE = "setCompleted";

    public static final String COMMAND_TIMER_SETS_TO_GO = "toGop2";

    /**
     * The "toGo1" value is also held by COMMAND_WORKOUT_INTERVAL_TOGO_1 and
     * COMMAND_PUSH_UPS_TO_GO_1.
     */
    public static final String COMMAND_TIMER_SETS_TO_GO_PREFIX = "toGo1";

    public static final String COMMAND_TIMER_SET_TO_GO = "toGos2";

    /**
     * Same key as COMMAND_WORKOUT_INTERVAL_DONE. The goal and interval constants that follow also
     * share "quarter", "half", "threeQuarter", "paceTooHigh", "paceTooLow" and "intensityOptimal".
     */
    public static final String COMMAND_WORKOUT_GOAL_DONE = "intervalWorkoutDone";

    public static final String COMMAND_WORKOUT_GOAL_REACHED_1 = "workoutCompleted1";

    public static final String COMMAND_WORKOUT_GOAL_REACHED_2 = "workoutCompleted2";

    public static final String COMMAND_WORKOUT_GOAL_COMPLETED_QUARTER = "quarter";

    public static final String COMMAND_WORKOUT_GOAL_COMPLETED_THREE_QUARTER = "threeQuarter";

    public static final String COMMAND_WORKOUT_GOAL_COMPLETED_HALF = "half";

    public static final String COMMAND_WORKOUT_GOAL_PACE_OPTIMAL = "intensityOptimal";

    public static final String COMMAND_WORKOUT_GOAL_PACE_TOO_HIGH = "paceTooHigh";

    public static final String COMMAND_WORKOUT_GOAL_PACE_TOO_LOW = "paceTooLow";

    public static final String COMMAND_WORKOUT_GOAL_TIME_AHEAD = "aheadGoal";

    public static final String COMMAND_WORKOUT_GOAL_TIME_BEHIND = "behindGoal";

    public static final String COMMAND_WORKOUT_GOAL_YOU_ARE = "youAre";

    public static final String COMMAND_WORKOUT_INTERVAL_DONE = "intervalWorkoutDone";

    public static final String COMMAND_WORKOUT_INTERVAL_REACHED_1 = "intervalDone1";

    public static final String COMMAND_WORKOUT_INTERVAL_REACHED_2 = "intervalDone2";

    public static final String COMMAND_WORKOUT_INTERVAL_COMPLETED_QUARTER = "quarter";

    public static final String COMMAND_WORKOUT_INTERVAL_COMPLETED_THREE_QUARTER = "threeQuarter";

    public static final String COMMAND_WORKOUT_INTERVAL_COMPLETED_HALF = "half";

    /**
     * Equal to COMMAND_WORKOUT_INTERVAL_REACHED_2, so both names select the same key.
     */
    public static final String COMMAND_WORKOUT_INTERVAL_OF_THE_INTERVAL = "intervalDone2";

    public static final String COMMAND_WORKOUT_INTERVAL_TOGO_1 = "toGo1";

    public static final String COMMAND_WORKOUT_INTERVAL_TOGO_2 = "toGo2";

    public static final String COMMAND_WORKOUT_INTERVAL_INTENSITY_TOO_HIGH = "paceTooHigh";

    public static final String COMMAND_WORKOUT_INTERVAL_INTENSITY_TOO_LOW = "paceTooLow";

    public static final String COMMAND_WORKOUT_INTERVAL_INTENSITY_OPTIMAL = "intensityOptimal";

    public static final String COMMAND_WORKOUT_INTERVAL_COMFORTABLE = "runComfortablePace";

    public static final String COMMAND_WORKOUT_INTERVAL_RECOVERY_TOGO_2 = "recoveryToGo2";

    public static final String COMMAND_WORKOUT_INTERVAL_RECOVERY_TOGO_1 = "recoveryToGo1";

    public static final String COMMAND_WORKOUT_INTERVAL_NEXT_INTERVAL = "newInterval";

    public static final String COMMAND_WORKOUT_INTERVAL_FIRST_INTERVAL = "firstInterval";

    public static final String COMMAND_WORKOUT_INTERVAL_WALK = "walk";

    public static final String COMMAND_WORKOUT_INTERVAL_SLOW = "slow";

    public static final String COMMAND_WORKOUT_INTERVAL_STEADY = "steady";

    public static final String COMMAND_WORKOUT_INTERVAL_FAST = "fast";

    public static final String COMMAND_WORKOUT_INTERVAL_TEST_RACE = "testRace";

    public static final String COMMAND_WORKOUT_INTERVAL_ACTIVE_BREAK = "activeBreak";

    public static final String COMMAND_TRAINING_COMPLETED = "trainingCompleted";

    public static final String COMMAND_SESSION_COMPLETED = "sessionCompleted";

    public static final String COMMAND_SESSION_STARTED = "sessionStarted";

    public static final String COMMAND_CHEERING = "cheering";

    public static final String COMMAND_SUMMARY_TOTAL_DISTANCE = "sumTotalDistance";

    public static final String COMMAND_SUMMARY_TOTAL_DURATION = "sumTotalTime";

    public static final String COMMAND_SUMMARY_AVG_PACE = "sumAvgPace";

    public static final String COMMAND_SUMMARY_AVG_HEART_RATE = "sumAvgHeartrate";

    public static final String COMMAND_SUMMARY_AVG_SPEED = "sumAvgSpeed";

    public static final String COMMAND_BEEP = "beep";

    public static final String COMMAND_PREPARATION_MODE_STARTED = "prepare";

    public static final String COMMAND_WORKOUT_MODE_STARTED = "workout";

    public static final String COMMAND_REST_MODE_STARTED = "rest";

    public static final String COMMAND_SESSION_PAUSED = "sessionPaused";

    public static final String COMMAND_SESSION_RESUMED = "sessionResumed";

    public static final String COMMAND_SESSION_AUTOMATICALLY_PAUSED = "automaticallyPaused";

    public static final String COMMAND_POINT = "point";

    public static final String COMMAND_HEARTRATE = "heartrate";

    public static final String COMMAND_HEART_RATE_ZONE = "heartrateZone";

    public static final String COMMAND_CRACK_1 = "firstCrack";

    public static final String COMMAND_CRACK_2 = "secondCrack";

    public static final String COMMAND_CRACK_3 = "thirdCrack";

    public static final String COMMAND_CRACK_4 = "fourthCrack";

    public static final String COMMAND_CRACK_5 = "finalBurst";

    /**
     * Numbered variants push0 to push3; the highest suffix equals COMMAND_PUSH_MAX. The attention
     * and well-done series below likewise end at COMMAND_ATTENTION_MAX and COMMAND_WELL_DONE_MAX.
     */
    public static final String COMMAND_PUSH_0 = "push0";

    public static final String COMMAND_PUSH_1 = "push1";

    public static final String COMMAND_PUSH_2 = "push2";

    public static final String COMMAND_PUSH_3 = "push3";

    public static final String COMMAND_ATTENTION_0 = "attention0";

    public static final String COMMAND_ATTENTION_1 = "attention1";

    public static final String COMMAND_ATTENTION_2 = "attention2";

    public static final String COMMAND_WELL_DONE_0 = "welldone0";

    public static final String COMMAND_WELL_DONE_1 = "welldone1";

    public static final String COMMAND_WELL_DONE_2 = "welldone2";

    public static final String COMMAND_WELL_DONE_3 = "welldone3";

    public static final String COMMAND_WELL_DONE_4 = "welldone4";

    public static final String COMMAND_WELL_DONE_5 = "welldone5";

    public static final String COMMAND_WELL_DONE_6 = "welldone6";

    public static final String COMMAND_WELL_DONE_7 = "welldone7";

    public static final String COMMAND_WELL_DONE_8 = "welldone8";

    public static final String COMMAND_MOTIVATION = "motivation";

    public static final String COMMAND_CONGRATULATIONS_RECORD = "record";

    public static final String COMMAND_BEAT_RECORD = "toBeatRecord";

    public static final String COMMAND_WORKOUT_COOLDOWN = "cooldown";

    public static final String COMMAND_WORKOUT_WARMUP = "warmup";

    public static final String COMMAND_WORKOUT_WARMUP_HALF = "warmupHalf";

    public static final String COMMAND_SIT_UPS = "sitUps";

    public static final String COMMAND_SQUATS = "squats";

    public static final String COMMAND_PUSH_UPS = "pushUps";

    public static final String COMMAND_PULL_UPS = "pullUps";

    public static final String COMMAND_PUSH_UPS_TO_GO_1 = "toGo1";

    public static final String COMMAND_PUSH_UPS_TO_GO_0 = "toGo0";

    public static final String COMMAND_WORKOUT_CONTEST_DAY_FOR = "race1";

    public static final String COMMAND_WORKOUT_CONTEST_GOOD_LUCK = "race2";

    public static final String COMMAND_GET_READY = "getReady";

    public static final String COMMAND_GREETING_VOICE_COACH = "greetingVoiceCoach";

    /**
     * Content type string for the audio clips; it pairs with the FILE_TYPE_MP3 extension below.
     */
    public static final String MIME_TYPE_AUDIO = "audio/mp3";

    /**
     * Gender codes for the speaker voice; setGender stores any int without checking it against
     * these two.
     */
    public static final int GENDER_VFB_FEMALE = 1;

    public static final int GENDER_VFB_MALE = 2;

    /**
     * Each maximum equals the highest numeric suffix of its series above: push3, attention2 and
     * welldone8. Changing a series without its maximum lets the two disagree.
     */
    public static final int COMMAND_PUSH_MAX = 3;

    public static final int COMMAND_ATTENTION_MAX = 2;

    public static final int COMMAND_WELL_DONE_MAX = 8;

    public static final int NUMBERS_OF_PUSHES = 10;

    public static final int NUMBERS_OF_MOTIVATIONS = 6;

    public static final int LANGUAGE_TYPE_1 = 1;

    /**
     * File extension and scheme prefixes for local files and web locations;
     * VOICE_FEEDBACK_PACKAGES_BASE_URL begins with the FILE_HTTPS prefix.
     */
    public static final String FILE_TYPE_MP3 = ".mp3";

    public static final String FILE_INTERNAL = "file://";

    public static final String FILE_HTTP = "http://";

    public static final String FILE_HTTPS = "https://";

    public static final String INTERNAL_AUDIO_FOLDER = "audio";

    public static final String VOICE_FEEDBACK_PACKAGES_BASE_URL = "https://cdn.example/voices/";

    public static final String VOICE_FEEDBACK_PACKAGES_DEFAULT_APPENDIX = "android";

    /**
     * Two-letter language codes. The constructor marks only LANGUAGE_ENGLISH and LANGUAGE_GERMAN
     * as built-in, and init has a configuration lookup for each of these ten codes.
     */
    public static final String LANGUAGE_ENGLISH = "en";

    public static final String LANGUAGE_GERMAN = "de";

    public static final String LANGUAGE_FRENCH = "fr";

    public static final String LANGUAGE_ITALIAN = "it";

    public static final String LANGUAGE_SPAIN = "es";

    public static final String LANGUAGE_JAPANESE = "ja";

    public static final String LANGUAGE_CHINESE = "zh";

    public static final String LANGUAGE_PORTUGUESE = "pt";

    public static final String LANGUAGE_RUSSIAN = "ru";

    public static final String LANGUAGE_TURKEY = "tr";

    /**
     * Per-language current version tags, each equal to VERSION_0. No such tag is defined for
     * LANGUAGE_JAPANESE.
     */
    public static final String CURRENT_ENGLISH_VERSION = "_v0";

    public static final String CURRENT_GERMAN_VERSION = "_v0";

    public static final String CURRENT_FRENCH_VERSION = "_v0";

    public static final String CURRENT_ITALIAN_VERSION = "_v0";

    public static final String CURRENT_SPAIN_VERSION = "_v0";

    public static final String CURRENT_CHINESE_VERSION = "_v0";

    public static final String CURRENT_PORTUGUESE_VERSION = "_v0";

    public static final String CURRENT_RUSSIAN_VERSION = "_v0";

    public static final String CURRENT_TURKEY_VERSION = "_v0";

    /**
     * Version tags with their integer ranks at VERSION_0_INT onward. getCurrentVersion maps "_v0"
     * to "_v7" onto 0 to 7, so a new tag needs a constant here, a matching int and a branch there.
     */
    public static final String VERSION_0 = "_v0";

    public static final String VERSION_1 = "_v1";

    public static final String VERSION_2 = "_v2";

    public static final String VERSION_3 = "_v3";

    public static final String VERSION_4 = "_v4";

    public static final String VERSION_5 = "_v5";

    public static final String VERSION_6 = "_v6";

    public static final String VERSION_7 = "_v7";

    public static final int VERSION_0_INT = 0;

    public static final int VERSION_1_INT = 1;

    public static final int VERSION_2_INT = 2;

    public static final int VERSION_3_INT = 3;

    public static final int VERSION_4_INT = 4;

    public static final int VERSION_5_INT = 5;

    public static final int VERSION_6_INT = 6;

    public static final int VERSION_7_INT = 7;

    /**
     * Commands listed as not tied to a language. COMMAND_CHEERING and COMMAND_BEEP also appear in
     * COMMANDS_V0, so the lists overlap.
     */
    public static final String LANGUAGE_INDEPENDENT_COMMANDS[] = {
            COMMAND_CHEERING,
            COMMAND_BEEP,
            COMMAND_CRACK_1,
            COMMAND_CRACK_2,
            COMMAND_CRACK_3,
            COMMAND_CRACK_4,
            COMMAND_CRACK_5,
            COMMAND_AWARD,
            COMMAND_TRAINING_COMPLETED,
    };

    /**
     * Commands of the version 0 set, split by blank lines into words and units, the numbered
     * attention, push and well-done variants, and opponent and goal messages.
     */
    public static final String COMMANDS_V0[] = { // first versions
            COMMAND_DISTANCE,
            COMMAND_DURATION,
            COMMAND_POINT,
            COMMAND_KILOMETER,
            COMMAND_KILOMETERS,
            COMMAND_UND,
            COMMAND_SECOND,
            COMMAND_SECONDS,
            COMMAND_MINUTE,
            COMMAND_MINUTES,
            COMMAND_HOUR,
            COMMAND_HOURS,
            COMMAND_MILE,
            COMMAND_MILES,
            COMMAND_EIN,
            COMMAND_EINE,
            COMMAND_HUNDRED,
            COMMAND_THOUSAND,
            COMMAND_SPEED,
            COMMAND_SPEED_OVERALL,
            COMMAND_KPH,
            COMMAND_MPH,
            COMMAND_PACE,
            COMMAND_PACE_OVERALL,
            COMMAND_METER,
            COMMAND_METERS,
            COMMAND_KCAL,
            COMMAND_BEEP,
            COMMAND_SESSION_STARTED,
            COMMAND_SESSION_PAUSED,
            COMMAND_SESSION_RESUMED,
            COMMAND_LOW_BATTERY,
            COMMAND_HEARTRATE,
            COMMAND_CHEERING,
            COMMAND_ET,
            COMMAND_EINS_FR,
            COMMAND_21E,
            COMMAND_31E,
            COMMAND_41E,
            COMMAND_51E,
            COMMAND_61E,
            COMMAND_81E,
            COMMAND_CIEN,
            COMMAND_CIENTO,
            COMMAND_OVERTAKEN,
            COMMAND_TAKEOVER,

            COMMAND_ATTENTION_0,
            COMMAND_ATTENTION_1,
            COMMAND_ATTENTION_2,
            COMMAND_PUSH_0,
            COMMAND_PUSH_1,
            COMMAND_PUSH_2,
            COMMAND_PUSH_3,
            COMMAND_WELL_DONE_0,
            COMMAND_WELL_DONE_1,
            COMMAND_WELL_DONE_2,
            COMMAND_WELL_DONE_3,
            COMMAND_WELL_DONE_4,
            COMMAND_WELL_DONE_5,
            COMMAND_WELL_DONE_6,
            COMMAND_WELL_DONE_7,
            COMMAND_WELL_DONE_8,

            COMMAND_OPPONENT_FASTER,
            COMMAND_OPPONENT_SLOWER,
            COMMAND_CATCHING_UP,
            COMMAND_FALLS_BEHIND,
            COMMAND_GOAL_HALF,
            COMMAND_GOAL_LAST_QUARTER,
            COMMAND_OPPONENT_NEAR_DISTANCE_NEAR,
            COMMAND_OPPONENT_NEAR_DISTANCE_FAR,
            COMMAND_WON,
            COMMAND_LOST,
            COMMAND_BIG_WIN,
            COMMAND_ALMOST_WON,
            COMMAND_OPPONENT_FINISHED,
    };

    /**
     * Command sets named for version 1 and version 2. isCommandVersionAvailable takes a command's
     * version from VoiceCommand.getVersion, not from membership in these arrays.
     */
    public static final String COMMANDS_V1[] = {
            COMMAND_DISABLE_VFB,
            COMMAND_BUY_IN_APP,
            COMMAND_BUY_PRO,
            COMMAND_HEART_RATE_ZONE,
    };

    public static final String COMMANDS_V2[] = {
            COMMAND_SESSION_COMPLETED,
            COMMAND_SESSION_AUTOMATICALLY_PAUSED,
            COMMAND_SUMMARY_TOTAL_DISTANCE,
            COMMAND_SUMMARY_TOTAL_DURATION,
            COMMAND_SUMMARY_AVG_PACE,
            COMMAND_SUMMARY_AVG_HEART_RATE,
            COMMAND_SUMMARY_AVG_SPEED,
            COMMAND_SUMMARY,
    };

    /**
     * Integer rank of the tag passed to the constructor, or -1 for a null or unknown tag. It is
     * set once in init and is not updated when the version observable changes later.
     */
    private int versionInt = 0;

    /**
     * Newest version tag for this language from the project configuration. It stays null for a
     * language code outside the ten handled in init.
     */
    private String newestVersionOfLanguage;

    private String nameOfSpeaker;

    /**
     * The class only stores and returns this value, and the copy constructor leaves it at 0.
     */
    private int id;

    /**
     * Set by the constructor and carried over by the copy constructor; otherwise only stored and
     * returned.
     */
    private String systemName;

    private int gender;

    /**
     * Binding observables read through get and set. version holds the tag given at construction,
     * and isAvailable and isBuiltIn start true only for English and German.
     */
    public Observable<String> version = new Observable<String>(String.class);

    public Observable<Boolean> isAvailable = new Observable<Boolean>(Boolean.class);

    public Observable<Boolean> isBuiltIn = new Observable<Boolean>(Boolean.class);

    /**
     * Language code. init and getLanguageLongFormat branch on or look up this value.
     */
    public Observable<String> language = new Observable<String>(String.class);

    /**
     * @param language       language short version (e.g. "de" for German or "en" for English)
     * @param currentVersion optional version (not needed for built-in languages, which are not yet on disk), have to be
     *                       one of the defined version-types: VERSION_1.
     * @param systemName     systemName
     */
    public VoiceFeedbackLanguageInfo(String language, String currentVersion, String systemName) {
        // The language observable is filled before init runs, because init chooses its
        // configuration lookup from language.get().
        this.language.set(language);
        version.set(currentVersion);
        this.systemName = systemName;

        // Calls equals on the parameter itself, so language must not be null.
        if (language.equals(LANGUAGE_ENGLISH)) {
            isBuiltIn.set(true);
            isAvailable.set(true);
        }
        else if (language.equals(LANGUAGE_GERMAN)) {
            isBuiltIn.set(true);
            isAvailable.set(true);
        }
        else {
            // Every other code, including any code outside the defined constants, starts
            // unavailable and not built-in.
            isBuiltIn.set(false);
            isAvailable.set(false);
        }

        // Runs last so that it sees the language set above; for example, currentVersion "_v1"
        // gives versionInt 1.
        init(currentVersion);
    }

    /**
     * @param voiceFeedbackLanguageInfo create a VoiceFeedbackLanguageInfo object and add the given one to it.
     */
    public VoiceFeedbackLanguageInfo(VoiceFeedbackLanguageInfo voiceFeedbackLanguageInfo) {
        // Copies only the language, version tag and system name. Speaker name and gender keep
        // their defaults of null and 0, and availability is recomputed from the language code
        // rather than copied from the source object.
        this(voiceFeedbackLanguageInfo.language.get(), voiceFeedbackLanguageInfo.version.get(), voiceFeedbackLanguageInfo.getSystemName());
    }

    /**
     * True only when the language is marked available and its stored tag equals the newest tag.
     * For example, an available language at "_v2" against a newest "_v2" gives true, while "_v1"
     * against "_v2" gives false.
     */
    public boolean isLanguageAvailableAndActual() {
        boolean isTheNewestVersionOfLanguage = getCurrentVersionOfLanguage().equals(version.get());
        boolean isAvailabilityOfLanguage = isAvailable.get();
        return (isAvailabilityOfLanguage && isTheNewestVersionOfLanguage);
    }

    /**
     * Reports an update only for an available language whose tag differs from the newest. An
     * unavailable language gives false here and in isLanguageAvailableAndActual, so the two
     * methods are not complements. Example: available at "_v1" with a newest "_v3" gives true.
     */
    public boolean isUpdateAvailable() {
        boolean isUpdateAvailable;

        if (isAvailable.get() == false) {
            isUpdateAvailable = false;
        }
        else {
            isUpdateAvailable = !(getCurrentVersionOfLanguage().equals(version.get()));
        }

        return isUpdateAvailable;
    }

    /**
     * @return the id
     */
    public int getId() {
        return this.id;
    }

    /**
     * @param id the id
     */
    public void setId(int id) {
        this.id = id;
    }

    /**
     * Each branch passes its own code constant to the configuration. A code with no branch leaves
     * newestVersionOfLanguage unchanged.
     */
    private void init(String currentVersion) {
        versionInt = getCurrentVersion(currentVersion);
        // Reads the configuration from the ApplicationStatus singleton, which must already hold it
        // when any instance is built.
        ProjectConfiguration config = ApplicationStatus.getInstance().getProjectConfiguration();

        if (language.get().equals(LANGUAGE_ENGLISH)) {
            newestVersionOfLanguage = config.getVoiceFeedbackVersion(LANGUAGE_ENGLISH);
        }
        else if (language.get().equals(LANGUAGE_GERMAN)) {
            newestVersionOfLanguage = config.getVoiceFeedbackVersion(LANGUAGE_GERMAN);
        }
        else if (language.get().equals(LANGUAGE_FRENCH)) {
            newestVersionOfLanguage = config.getVoiceFeedbackVersion(LANGUAGE_FRENCH);
        }
        else if (language.get().equals(LANGUAGE_ITALIAN)) {
            newestVersionOfLanguage = config.getVoiceFeedbackVersion(LANGUAGE_ITALIAN);
        }
        else if (language.get().equals(LANGUAGE_SPAIN)) {
            newestVersionOfLanguage = config.getVoiceFeedbackVersion(LANGUAGE_SPAIN);
        }
        else if (language.get().equals(LANGUAGE_JAPANESE)) {
            newestVersionOfLanguage = config.getVoiceFeedbackVersion(LANGUAGE_JAPANESE);
        }
        else if (language.get().equals(LANGUAGE_CHINESE)) {
            newestVersionOfLanguage = config.getVoiceFeedbackVersion(LANGUAGE_CHINESE);
        }
        else if (language.get().equals(LANGUAGE_PORTUGUESE)) {
            newestVersionOfLanguage = config.getVoiceFeedbackVersion(LANGUAGE_PORTUGUESE);
        }
        else if (language.get().equals(LANGUAGE_RUSSIAN)) {
            newestVersionOfLanguage = config.getVoiceFeedbackVersion(LANGUAGE_RUSSIAN);
        }
        else if (language.get().equals(LANGUAGE_TURKEY)) {
            newestVersionOfLanguage = config.getVoiceFeedbackVersion(LANGUAGE_TURKEY);
        }
    }

    /**
     * @return the specified version of the language that is implemented in the current version of the app
     */
    public String getCurrentVersionOfLanguage() {
        // Returns the value cached by init; it is not read again from the configuration.
        return this.newestVersionOfLanguage;
    }

    /**
     * @param context for getting the resources and translations
     * @return the long format of this languages (e.g. Italiano), an empty string if context is <code>null</code> or
     * language not found in resources
     */
    public String getLanguageLongFormat(Context context) {
        // Starts empty, so a null context and an unknown code both return an empty string.
        String languageLong = "";
        if (context != null) {
            String sLanguageArray[] = context.getResources().getStringArray(R.array.settings_languages_short);

            // Finds the position of the language code in the short-code array; only an index above
            // -1 is used.
            int countryIndex = CollectionUtil.getIndexOfValueInArray(sLanguageArray, language.get());

            if (countryIndex > -1) {
                // Reuses that index in the long-name array, so both resource arrays must list
                // languages in the same order. If "it" sat at index 3 of the short array, entry 3
                // of the long array is returned.
                sLanguageArray = context.getResources().getStringArray(R.array.settings_languages);

                languageLong = sLanguageArray[countryIndex];
            }
        }
        return languageLong;
    }

    /**
     * @return the nameOfSpeaker
     */
    public String getNameOfSpeaker() {
        return nameOfSpeaker;
    }

    /**
     * @param nameOfSpeaker the nameOfSpeaker to set
     */
    public void setNameOfSpeaker(String nameOfSpeaker) {
        this.nameOfSpeaker = nameOfSpeaker;
    }

    /**
     * @return the systemName
     */
    public String getSystemName() {
        return systemName;
    }

    /**
     * @param systemName the systemName to set
     */
    public void setSystemName(String systemName) {
        this.systemName = systemName;
    }

    @Override
    public String toString() {
        // Summary without the long name, for use where no Context exists.
        return "language: " + language.get() + ", version: " + this.version.get();
    }

    public String toString(Context context) {
        // Adds the localized long name; with a null context that part is empty.
        return "language: " + language.get() + ", long: " + getLanguageLongFormat(context) + ", version: " + this.version.get();
    }

    /**
     * When the language is available and at its newest version, every command counts as available.
     * Otherwise the command's version rank must not exceed versionInt.
     */
    public boolean isCommandVersionAvailable(VoiceCommand command) {
        boolean bCommandVersionAvailable = true;

        if (isLanguageAvailableAndActual() == false) {
            int commandVersion = getCommandVersion(command);
            int languageVersion = versionInt;

            // Example: versionInt 1 from "_v1" and a command tagged "_v2" gives 2 > 1, so false. A
            // null command ranks -1 and always passes. If versionInt is -1 because the language
            // tag was unknown, any command tagged "_v0" or later fails.
            if (commandVersion > languageVersion)
                bCommandVersionAvailable = false;
        }
        return bCommandVersionAvailable;
    }

    /**
     * Ranks the command's version tag through getCurrentVersion; a null command or an unknown tag
     * gives -1.
     */
    private int getCommandVersion(VoiceCommand command) {
        int version = -1;
        if (command != null) {
            String commandVersionString = command.getVersion();
            version = getCurrentVersion(commandVersionString);
        }
        return version;
    }

    /**
     * Exact, case-sensitive match against VERSION_0 to VERSION_7. Null or any other string, such
     * as "_v8" or "v1", maps to -1.
     */
    private int getCurrentVersion(String currentVersion) {
        int version = -1;
        if (currentVersion != null) {
            if (currentVersion.equals(VERSION_0)) {
                version = VERSION_0_INT;
            }
            else if (currentVersion.equals(VERSION_1)) {
                version = VERSION_1_INT;
            }
            else if (currentVersion.equals(VERSION_2)) {
                version = VERSION_2_INT;
            }
            else if (currentVersion.equals(VERSION_3)) {
                version = VERSION_3_INT;
            }
            else if (currentVersion.equals(VERSION_4)) {
                version = VERSION_4_INT;
            }
            else if (currentVersion.equals(VERSION_5)) {
                version = VERSION_5_INT;
            }
            else if (currentVersion.equals(VERSION_6)) {
                version = VERSION_6_INT;
            }
            else if (currentVersion.equals(VERSION_7)) {
                version = VERSION_7_INT;
            }
        }
        return version;
    }

    /**
     * Rank fixed at construction, -1 for a null or unrecognized tag.
     */
    public int getVersionInt() {
        return this.versionInt;
    }

    /**
     * Returns 0 if setGender was never called, which matches neither gender constant.
     */
    public int getGender() {
        return gender;
    }

    public void setGender(int vfbGender) {
        gender = vfbGender;
    }
}
