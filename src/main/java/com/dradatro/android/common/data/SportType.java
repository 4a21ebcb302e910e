/*
 * Holds the integer ids of sport types and the static lookups built on them: grouped id arrays,
 * mappings from id to display string, speed caps, GPS use and calorie factors. Each group getter
 * builds a fresh array literal on every call. getAllSportTypes and getDistanceRelevantSportTypes
 * join the outdoor, indoor and other groups through addArrayToArray, and the latter then filters
 * the result through distanceIrrelevantSportTypes. computeCalories uses a power formula for race
 * cycling and mountain biking; for every other id it multiplies a factor from
 * calculateSportTypeCaloriesFactor by minutes and body weight. All fields are static final and no
 * method writes to them, so call order does not matter.
 */
package com.dradatro.android.common.data;

import android.content.Context;

import com.dradatro.android.common.R;
import com.dradatro.android.util.ComputationUtil;

import java.util.Arrays;
import java.util.List;

public class SportType {
    /**
     * ASK is the only negative id. toDefaultString turns it into index -2 and returns an empty
     * string, while toResourceId and calculateSportTypeCaloriesFactor send it to their default
     * branches.
     */
    public static final int ASK = -1;
    /**
     * The ids are not contiguous: no constant in this class uses 12, 39 to 41, 49, 56, 57, 59, 62
     * or 79. Any switch below sends such values to its default branch, and toDefaultString still
     * indexes the string array at id - 1 for them.
     */
    public static final int RUNNING = 1;
    public static final int NORDICWALKING = 2;
    public static final int CYCLING = 3;
    public static final int MOUNTAINBIKING = 4;
    public static final int OTHER = 5;
    public static final int SKATING = 6;
    public static final int HIKING = 7;
    public static final int CROSSCOUNTRY_SKIING = 8;
    public static final int SKIING = 9;
    public static final int SNOWBOARDING = 10;
    public static final int MOTORBIKING = 11;
    public static final int SNOWSHOEING = 13;
    public static final int TREADMILL = 14;
    public static final int ERGOMETER = 15;
    public static final int ELLIPTICAL = 16;
    public static final int ROWING = 17;
    public static final int SWIMMING = 18;
    public static final int STROLLING = 19;
    public static final int RIDING = 20;
    public static final int GOLFING = 21;
    public static final int RACECYCLING = 22;
    public static final int TENNIS = 23;
    public static final int BADMINTON = 24;
    public static final int SQUASH = 25;
    public static final int YOGA = 26;
    public static final int AEROBICS = 27;
    public static final int MARTIAL_ARTS = 28;
    public static final int SAILING = 29;
    public static final int WINDSURFING = 30;
    public static final int PILATES = 31;
    public static final int CLIMBING = 32;
    public static final int FRISBEE = 33;
    public static final int STRENGTH_TRAINING = 34;
    public static final int VOLLEYBALL = 35;
    public static final int HANDBIKE = 36;
    public static final int CROSS_SKATING = 37;
    public static final int SOCCER = 38;
    public static final int SURFING = 42;
    public static final int KITESURFING = 43;
    public static final int KAYAKING = 44;
    public static final int BASKETBALL = 45;
    public static final int SPINNING = 46;
    public static final int PARAGLIDING = 47;
    public static final int WAKEBOARDING = 48;
    public static final int DIVING = 50;
    public static final int TABLE_TENNIS = 51;
    public static final int HANDBALL = 52;
    public static final int BACK_COUNTRY_SKIING = 53;
    public static final int ICE_SKATING = 54;
    public static final int SLEDDING = 55;
    public static final int CURLING = 58;
    public static final int BIATHLON = 60;
    public static final int KITE_SKIING = 61;

    /**
     * These four quick-exercise ids appear in distanceIrrelevantSportTypes and in the no-GPS cases
     * of usesGps. They are absent from every group array, so getAllSportTypes never offers them.
     */
    public static final int PUSHUP = 63;
    public static final int SITUP = 64;
    public static final int PULLUP = 65;
    public static final int SQUATS = 66;

    public static final int AMERICAN_FOOTBALL = 67;
    public static final int BASEBALL = 68;
    public static final int CROSSFIT = 69;
    public static final int DANCING = 70;
    public static final int ICE_HOCKEY = 71;
    public static final int SKATEBOARDING = 72;
    public static final int ZUMBA = 73;
    public static final int GYMNASTICS = 74;
    public static final int RUGBY = 75;
    public static final int STANDUP_PADDELING = 76;

    /**
     * These four ids are declared out of numeric order, with 77 after 78. toResourceId has no case
     * for them and returns sporttype_other. calculateSportTypeCaloriesFactor uses its general
     * polynomial for them, and usesGps reports true for them.
     */
    public static final int BUTT_TRAINER_SPORT_TYPE_ID = 78;
    public static final int SIXPACK_SPORT_TYPE_ID = 77;
    public static final int LEG_TRAINER_SPORT_TYPE_ID = 80;
    public static final int RESULTS_SPORT_TYPE_ID = 81;


    // special constants for sportType priority
    public static final int PRIORITY_OUTDOOR = 1;
    /**
     * getAllSportTypes and getAllSportTypesBike compare their priority argument against these two
     * values. Any other value is handled by neither branch, which leaves zero slots or a null
     * result.
     */
    public static final int PRIORITY_INDOOR = 2;

    /**
     * Looked up by isDistanceIrrelevant. contains autoboxes the int argument and scans the list
     * linearly with equals, so duplicate entries would be harmless. The list comes from
     * Arrays.asList, so it has a fixed size.
     */
    private static final List<Integer> distanceIrrelevantSportTypes = Arrays.asList(
            SportType.TENNIS,
            SportType.BADMINTON,
            SportType.SQUASH,
            SportType.YOGA,
            SportType.AEROBICS,
            SportType.MARTIAL_ARTS,
            SportType.PILATES,
            SportType.CLIMBING,
            SportType.FRISBEE,
            SportType.STRENGTH_TRAINING,
            SportType.VOLLEYBALL,
            SportType.SOCCER,
            SportType.BASKETBALL,
            SportType.SPINNING,
            SportType.DIVING,
            SportType.TABLE_TENNIS,
            SportType.HANDBALL,
            SportType.CURLING,

            // more team sports
            SportType.AMERICAN_FOOTBALL,
            SportType.BASEBALL,
            SportType.CROSSFIT,
            SportType.DANCING,
            SportType.ICE_HOCKEY,
            SportType.ZUMBA,
            SportType.GYMNASTICS,
            SportType.RUGBY,

            // quick exercise
            SportType.PUSHUP,
            SportType.SITUP,
            SportType.SQUATS,
            SportType.PULLUP,
            SportType.SIXPACK_SPORT_TYPE_ID,
            SportType.BUTT_TRAINER_SPORT_TYPE_ID,
            SportType.LEG_TRAINER_SPORT_TYPE_ID,
            SportType.RESULTS_SPORT_TYPE_ID
    );


    /**
     * Array with list of outdoor types.
     *
     * @return array of outdoor sport type ids.
     */
    public static int[] getOutdoorSportTypes() {

        // The order of this literal is the order in which outdoor ids appear in getAllSportTypes
        // and getDistanceRelevantSportTypes. Several entries, such as SOCCER and TENNIS, are also
        // distance-irrelevant and get filtered out later. The array has 43 entries.
        int[] outdoorTypes = {
                SportType.RUNNING,
                SportType.CYCLING,
                SportType.MOUNTAINBIKING,
                SportType.RACECYCLING,
                SportType.NORDICWALKING,
                SportType.SKATING,
                SportType.HIKING,
                SportType.STROLLING,
                SportType.RIDING,
                SportType.SAILING,
                SportType.SURFING,
                SportType.WINDSURFING,
                SportType.KITESURFING,
                SportType.WAKEBOARDING,
                SportType.KAYAKING,
                SportType.HANDBIKE,
                SportType.CROSS_SKATING,
                SportType.SKIING,
                SportType.SNOWBOARDING,
                SportType.SNOWSHOEING,
                SportType.CROSSCOUNTRY_SKIING,
                SportType.BACK_COUNTRY_SKIING,
                SportType.GOLFING,
                SportType.PARAGLIDING,
                SportType.ICE_SKATING,
                SportType.SLEDDING,
                SportType.BIATHLON,
                SportType.KITE_SKIING,
                SportType.AMERICAN_FOOTBALL,
                SportType.BASEBALL,
                SportType.ICE_HOCKEY,
                SportType.SKATEBOARDING,
                SportType.RUGBY,
                SportType.STANDUP_PADDELING,
                SportType.OTHER,
                SportType.ROWING,
                SportType.CLIMBING,
                SportType.FRISBEE,
                SportType.SOCCER,
                SportType.DANCING,
                SportType.HANDBALL,
                SportType.BASKETBALL,
                SportType.TENNIS,
        };
        // A new array is returned on each call, so a caller that changes it does not affect later
        // calls.
        return outdoorTypes;
    }

    /**
     * Array with list of outdoor and indoor (cardio or others) types.
     *
     * @return array of cardio sport type ids.
     */
    public static int[] getCardioSportTypes() {

        // This group is not combined by any method in this class. Unlike the outdoor group, it
        // includes MOTORBIKING and the indoor machines, and it has no quick-exercise or trainer
        // ids.
        int[] cardioSportTypes = {
                SportType.RUNNING,
                SportType.NORDICWALKING,
                SportType.CYCLING,
                SportType.MOUNTAINBIKING,
                SportType.OTHER,
                SportType.SKATING,
                SportType.HIKING,
                SportType.CROSSCOUNTRY_SKIING,
                SportType.SKIING,
                SportType.SNOWBOARDING,
                SportType.MOTORBIKING,
                SportType.SNOWSHOEING,
                SportType.TREADMILL,
                SportType.ERGOMETER,
                SportType.ELLIPTICAL,
                SportType.ROWING,
                SportType.SWIMMING,
                SportType.STROLLING,
                SportType.RIDING,
                SportType.GOLFING,
                SportType.RACECYCLING,
                SportType.TENNIS,
                SportType.BADMINTON,
                SportType.SQUASH,
                SportType.YOGA,
                SportType.AEROBICS,
                SportType.MARTIAL_ARTS,
                SportType.SAILING,
                SportType.WINDSURFING,
                SportType.PILATES,
                SportType.CLIMBING,
                SportType.FRISBEE,
                SportType.STRENGTH_TRAINING,
                SportType.VOLLEYBALL,
                SportType.HANDBIKE,
                SportType.CROSS_SKATING,
                SportType.SOCCER,
                SportType.SURFING,
                SportType.KITESURFING,
                SportType.KAYAKING,
                SportType.BASKETBALL,
                SportType.SPINNING,
                SportType.PARAGLIDING,
                SportType.WAKEBOARDING,
                SportType.DIVING,
                SportType.TABLE_TENNIS,
                SportType.HANDBALL,
                SportType.BACK_COUNTRY_SKIING,
                SportType.ICE_SKATING,
                SportType.SLEDDING,
                SportType.CURLING,
                SportType.BIATHLON,
                SportType.KITE_SKIING,
                SportType.AMERICAN_FOOTBALL,
                SportType.BASEBALL,
                SportType.CROSSFIT,
                SportType.DANCING,
                SportType.ICE_HOCKEY,
                SportType.SKATEBOARDING,
                SportType.ZUMBA,
                SportType.GYMNASTICS,
                SportType.RUGBY,
                SportType.STANDUP_PADDELING
        };

        // Returned as a fresh array, like the other group getters.
        return cardioSportTypes;
    }


    /**
     * Array with list of indoor types.
     *
     * @return array of indoor sport type ids.
     */
    public static int[] getIndoorSportTypes() {

        // The array has 17 entries. isIndoorSportType scans this same literal, so adding an id
        // here changes both the indoor priority ordering and that check. SWIMMING is listed here
        // and also in the route-search group.
        int[] indoorTypes = {
                SportType.TREADMILL,
                SportType.ERGOMETER,
                SportType.ELLIPTICAL,
                SportType.STRENGTH_TRAINING,
                SportType.SPINNING,
                SportType.TABLE_TENNIS,
                SportType.BADMINTON,
                SportType.SQUASH,
                SportType.YOGA,
                SportType.AEROBICS,
                SportType.MARTIAL_ARTS,
                SportType.PILATES,
                ZUMBA,
                GYMNASTICS,
                CROSSFIT,
                CURLING,
                SWIMMING,
        };

        // A fresh array is returned on each call.
        return indoorTypes;
    }

    /**
     * Appended last by both combining methods. OTHER, CURLING and TENNIS already appear in the
     * outdoor or indoor group, so the combined arrays hold those ids twice. VOLLEYBALL, DIVING and
     * MOTORBIKING reach the combined arrays only through this group.
     */
    private static int[] getOtherSportTypes() {
        int[] otherSportTypes = {
                SportType.OTHER,
                SportType.CURLING,
                SportType.VOLLEYBALL,
                SportType.TENNIS,
                SportType.DIVING,
                SportType.MOTORBIKING
        };

        // With 6 entries here, the combined arrays hold 43 + 17 + 6 = 66 slots.
        return otherSportTypes;
    }

    /**
     * This group stands on its own; no other method in this class uses it.
     */
    public static int[] getRouteSearchSportTypes() {
        int[] routeSearchSportTypes = {
                SportType.RUNNING,
                SportType.NORDICWALKING,
                SportType.CYCLING,
                SportType.MOUNTAINBIKING,
                SportType.SKATING,
                SportType.HIKING,
                SportType.CROSSCOUNTRY_SKIING,
                SportType.SKIING,
                SportType.SNOWBOARDING,
                SportType.SWIMMING,
                SportType.SNOWSHOEING,
                SportType.RACECYCLING,
                SportType.SAILING,
                SportType.BACK_COUNTRY_SKIING
        };
        return routeSearchSportTypes;
    }

    /**
     * Returns true only for ids in distanceIrrelevantSportTypes. Unknown ids, ASK and OTHER return
     * false, so they count as distance-relevant.
     */
    public static boolean isDistanceIrrelevant(int sportTypeId) {
        return distanceIrrelevantSportTypes.contains(sportTypeId);
    }

    /**
     * @param priority can be PRIORITY_INDOOR or PRIORITY_OUTDOOR and sorts the array given.
     */
    public static int[] getAllSportTypes(int priority) {

        // Each getter returns a new array, so addArrayToArray below writes only into allSport and
        // leaves the groups untouched.
        int[] outdoor = getOutdoorSportTypes();
        int[] indoor = getIndoorSportTypes();
        int[] iothertypes = getOtherSportTypes();
        // The array is sized for all three groups, 66 slots, and duplicate ids are kept.
        int[] allSport = new int[outdoor.length + indoor.length + iothertypes.length];

        // With PRIORITY_OUTDOOR, outdoor ids fill slots 0 to 42 and indoor ids fill 43 to 59. With
        // PRIORITY_INDOOR, indoor ids fill 0 to 16 and outdoor ids fill 17 to 59.
        if (priority == PRIORITY_OUTDOOR) {
            allSport = addArrayToArray(allSport, outdoor, 0);
            allSport = addArrayToArray(allSport, indoor, outdoor.length);
        } else if (priority == PRIORITY_INDOOR) {
            allSport = addArrayToArray(allSport, indoor, 0);
            allSport = addArrayToArray(allSport, outdoor, indoor.length);
        }
        // The other group always goes into slots 60 to 65, whatever the priority. For a priority
        // matching neither constant, slots 0 to 59 keep their default value 0, which matches no id
        // constant.
        allSport = addArrayToArray(allSport, iothertypes, (outdoor.length + indoor.length));

        return allSport;
    }

    /**
     * The groups are always joined in outdoor, indoor, other order, so the relative order of the
     * kept ids follows getAllSportTypes with PRIORITY_OUTDOOR.
     */
    public static int[] getDistanceRelevantSportTypes() {
        int[] outdoor = getOutdoorSportTypes();
        int[] indoor = getIndoorSportTypes();
        int[] others = getOtherSportTypes();
        int[] allSport = new int[outdoor.length + indoor.length + others.length];
        allSport = addArrayToArray(allSport, outdoor, 0);
        allSport = addArrayToArray(allSport, indoor, outdoor.length);
        allSport = addArrayToArray(allSport, others, (outdoor.length + indoor.length));

        // the combined list contains duplicates, so count the relevant entries first
        int relevantCount = 0;
        // The first pass only counts the entries to keep, so the result array can be allocated at
        // exactly that length.
        for (int sportTypeId : allSport) {
            if (!isDistanceIrrelevant(sportTypeId)) {
                relevantCount++;
            }
        }

        int[] distanceRelevantSportTypes = new int[relevantCount];

        // counter is the next free slot in the result. It ends equal to relevantCount because both
        // passes apply the same test to the same array.
        int counter = 0;
        for (int i = 0; i < allSport.length; i++) {
            int sportTypeId = allSport[i];
            // Duplicates are kept or dropped as a pair. TENNIS appears twice and both copies are
            // skipped. OTHER appears twice, in outdoor and other, and both copies are kept, so
            // OTHER occurs twice in the result.
            if (!isDistanceIrrelevant(sportTypeId)) {
                distanceRelevantSportTypes[counter] = sportTypeId;
                counter++;
            }
        }

        return distanceRelevantSportTypes;
    }

    /**
     * @param parentArray the parent, gets modified and returned.
     * @param addingArray the array that will be added to the parent array.
     * @param startIndex  the sub array will be filled into the parent array at this index.
     * @return the modified parent array
     */
    private static int[] addArrayToArray(int[] parentArray, int[] addingArray, int startIndex) {
        // There is no bounds check. If startIndex + addingArray.length exceeds parentArray.length,
        // the loop throws ArrayIndexOutOfBoundsException after some slots are already written. An
        // empty addingArray writes nothing.
        for (int i = 0; i < addingArray.length; i++) {
            parentArray[i + startIndex] = addingArray[i];
        }
        // The parent is filled in place, and the same reference is returned, not a copy.
        return parentArray;
    }

    /**
     * The id is mapped to a slot in a string-array resource. Ids below 1, such as ASK (-1) giving
     * index -2, and ids past the array end return an empty string instead of throwing. RUNNING (1)
     * reads index 0.
     */
    public static String toDefaultString(Context context, int sportType) {
        // the default string array is indexed by sport type id - 1
        int index = sportType - 1;
        // The resource array is loaded again on every call, which depends on the context's current
        // configuration.
        String[] defaultSportTypeStrings = context.getResources().getStringArray(R.array.array_sportTypes_default);
        return index >= 0 && index < defaultSportTypeStrings.length ? defaultSportTypeStrings[index] : "";
    }

    /**
     * Maps each id with a string constant to its resource. The trailing numbers in the cases echo
     * the constant values. The quick-exercise, trainer and ASK ids, and any unknown value, fall to
     * the default case.
     */
    public static int toResourceId(int sportType) {
        int resId;
        switch (sportType) {
            case RUNNING:         // 1
                resId = R.string.sporttype_running;
                break;
            case NORDICWALKING:   // 2
                resId = R.string.sporttype_nordicwalking;
                break;
            case CYCLING:         // 3
                resId = R.string.sporttype_cycling;
                break;
            case MOUNTAINBIKING:  // 4
                resId = R.string.sporttype_mountainbiking;
                break;
            case OTHER:           // 5
                resId = R.string.sporttype_other;
                break;
            case SKATING:         // 6
                resId = R.string.sporttype_skating;
                break;
            case HIKING:          // 7
                resId = R.string.sporttype_hiking;
                break;
            case CROSSCOUNTRY_SKIING:    // 8
                resId = R.string.sporttype_crosscountry_skiing;
                break;
            case SKIING:          // 9
                resId = R.string.sporttype_skiing;
                break;
            case SNOWBOARDING:    // 10
                resId = R.string.sporttype_snowboarding;
                break;
            case MOTORBIKING:     // 11
                resId = R.string.sporttype_motorbiking;
                break;
            case SNOWSHOEING:     // 13
                resId = R.string.sporttype_snowshoeing;
                break;
            case TREADMILL:       // 14
                resId = R.string.sporttype_treadmill;
                break;
            case ERGOMETER:       // 15
                resId = R.string.sporttype_ergometer;
                break;
            case ELLIPTICAL:      // 16
                resId = R.string.sporttype_elliptical;
                break;
            case ROWING:          // 17
                resId = R.string.sporttype_rowing;
                break;
            case SWIMMING:        // 18
                resId = R.string.sporttype_swimming;
                break;
            case STROLLING:       // 19
                resId = R.string.sporttype_strolling;
                break;
            case RIDING:          // 20
                resId = R.string.sporttype_riding;
                break;
            case GOLFING:         // 21
                resId = R.string.sporttype_golfing;
                break;
            case RACECYCLING:     // 22
                resId = R.string.sporttype_racecycling;
                break;
            case TENNIS:          // 23
                resId = R.string.sporttype_tennis;
                break;
            case BADMINTON:          // 24
                resId = R.string.sporttype_badminton;
                break;
            case SQUASH:          // 25
                resId = R.string.sporttype_squash;
                break;
            case YOGA:          // 26
                resId = R.string.sporttype_yoga;
                break;
            case AEROBICS:          // 27
                resId = R.string.sporttype_aerobics;
                break;
            case MARTIAL_ARTS:          // 28
                resId = R.string.sporttype_martial_arts;
                break;
            case SAILING:         // 29
                resId = R.string.sporttype_sailing;
                break;
            case WINDSURFING:   // 30
                resId = R.string.sporttype_windsurfing;
                break;
            case PILATES:   // 31
                resId = R.string.sporttype_pilates;
                break;
            case CLIMBING:  // 32
                resId = R.string.sporttype_climbing;
                break;
            case FRISBEE:   // 33
                resId = R.string.sporttype_frisbee;
                break;
            case STRENGTH_TRAINING:   // 34
                resId = R.string.sporttype_strength_training;
                break;
            case VOLLEYBALL:   // 35
                resId = R.string.sporttype_volleyball;
                break;
            case HANDBIKE:   // 36
                resId = R.string.sporttype_handbike;
                break;
            case CROSS_SKATING:   // 37
                resId = R.string.sporttype_cross_skating;
                break;
            case SOCCER:   // 38
                resId = R.string.sporttype_soccer;
                break;
            case SURFING:   // 42
                resId = R.string.sporttype_surfing;
                break;
            case KITESURFING:   // 43
                resId = R.string.sporttype_kitesurfing;
                break;
            case KAYAKING:   // 44
                resId = R.string.sporttype_kayaking;
                break;
            case BASKETBALL:   // 45
                resId = R.string.sporttype_basketball;
                break;
            case SPINNING:   // 46
                resId = R.string.sporttype_spinning;
                break;
            case PARAGLIDING:   // 47
                resId = R.string.sporttype_paragliding;
                break;
            case WAKEBOARDING:   // 48
                resId = R.string.sporttype_wakeboarding;
                break;
            case DIVING:   // 50
                resId = R.string.sporttype_diving;
                break;
            case TABLE_TENNIS:   // 51
                resId = R.string.sporttype_table_tennis;
                break;
            case HANDBALL:   // 52
                resId = R.string.sporttype_handball;
                break;
            case BACK_COUNTRY_SKIING:   // 53
                resId = R.string.sporttype_back_country_skiing;
                break;
            case ICE_SKATING:   // 54
                resId = R.string.sporttype_ice_skating;
                break;
            case SLEDDING:   // 55
                resId = R.string.sporttype_sledding;
                break;
            case CURLING:   // 58
                resId = R.string.sporttype_curling;
                break;
            case BIATHLON:   // 60
                resId = R.string.sporttype_biathlon;
                break;
            case KITE_SKIING:   // 61
                resId = R.string.sporttype_kite_skiing;
                break;
            case AMERICAN_FOOTBALL:   // 67
                resId = R.string.sporttype_american_football;
                break;
            case BASEBALL:   // 68
                resId = R.string.sporttype_baseball;
                break;
            case CROSSFIT:   // 69
                resId = R.string.sporttype_crossfit;
                break;
            case DANCING:   // 70
                resId = R.string.sporttype_dancing;
                break;
            case ICE_HOCKEY:   // 71
                resId = R.string.sporttype_ice_hockey;
                break;
            case SKATEBOARDING:   // 72
                resId = R.string.sporttype_skateboaring;
                break;
            case ZUMBA:   // 73
                resId = R.string.sporttype_zumba;
                break;
            case GYMNASTICS:   // 74
                resId = R.string.sporttype_gymnastics;
                break;
            case RUGBY:   // 75
                resId = R.string.sporttype_rugby;
                break;
            case STANDUP_PADDELING:   // 76
                resId = R.string.sporttype_standup_paddeling;
                break;
            // Unknown ids get the same resource as OTHER, so this method never signals an
            // unmatched id to its caller.
            default:
                resId = R.string.sporttype_other;
                break;
        }

        return resId;
    }

    /**
     * The display text is resolved through toResourceId, so every id without its own case yields
     * the same text as OTHER.
     */
    public static String toString(Context context, int sportType) {

        int resId = toResourceId(sportType);
        String sportTypeString = null;

        // 0 is never a valid Android resource id. The guard leaves the result null in that case
        // instead of calling getText with it.
        if (resId != 0) {
            // getText returns a CharSequence that may carry styling spans, and toString keeps only
            // the plain characters.
            sportTypeString = context.getResources().getText(resId).toString();
        }

        return sportTypeString;
    }

    /**
     * Returns an upper speed bound per id, in the same unit for every case, grouped by
     * fall-through. Any id without a case, such as ASK, OTHER, TREADMILL, ERGOMETER or the
     * quick-exercise ids, gets the largest cap, 360.
     */
    public static float getMaxSpeedPerSportType(int sportType) {
        float maxSpeed;
        switch (sportType) {
            // All cases from here down to STANDUP_PADDELING, including the team sports below the
            // inline comment, share the cap of 50.
            case RUNNING:
            case NORDICWALKING:
            case HIKING:
            case SNOWSHOEING:
            case SWIMMING:
            case STROLLING:
            case GOLFING:
            case TENNIS:
            case CLIMBING:
            case FRISBEE:
            case VOLLEYBALL:
            case SOCCER:
            case BASKETBALL:
            case TABLE_TENNIS:
            case HANDBALL:
                // team sports
            case AMERICAN_FOOTBALL:
            case BASEBALL:
            case CROSSFIT:
            case DANCING:
            case ICE_HOCKEY:
            case SKATEBOARDING:
            case ZUMBA:
            case GYMNASTICS:
            case RUGBY:
            case STANDUP_PADDELING:
                maxSpeed = 50.0f;
                break;

            case CYCLING:
            case MOUNTAINBIKING:
            case RACECYCLING:
            case HANDBIKE:
            case SAILING:
                maxSpeed = 120f;
                break;

            case SKATING:
            case CROSSCOUNTRY_SKIING:
            case BACK_COUNTRY_SKIING:
            case ICE_SKATING:
            case BIATHLON:
            case RIDING:
            case CROSS_SKATING:
                maxSpeed = 65f;
                break;

            case SKIING:
            case SNOWBOARDING:
            case SLEDDING:
            case KITE_SKIING:
                maxSpeed = 160f;
                break;

            // MOTORBIKING has the highest explicit cap, 300; only the default value is larger.
            case MOTORBIKING:
                maxSpeed = 300f;
                break;

            case KITESURFING:
            case KAYAKING:
            case ROWING:
            case WINDSURFING:
            case SURFING:
            case WAKEBOARDING:
                maxSpeed = 80f;
                break;

            default:
                maxSpeed = 360.0f;
        }

        return maxSpeed;
    }

    /**
     * speedInKph is a speed in km/h. In the default branch duration is divided by 60000 to give
     * minutes, so it is in milliseconds; the same value feeds the power formulas of the two bike
     * cases. The result is truncated to int in the bike cases and rounded in the default case.
     */
    public static int computeCalories(float speedInKph, long duration, float weightInKg, int sportType, boolean isMale) {
        // Used only by the two power-formula cases; the MET-style default branch does not use it.
        final float KJOULE_TO_KCAL = 0.0010857764f;

        // 3.6 divides km/h into m/s; for example, 36 km/h becomes 10 m/s.
        float k = 3.6f;

        float speedInMps = speedInKph / k;
        float powerInWatt;
        int caloriesInKcal;
        switch (sportType) {
            case SportType.RACECYCLING:
                // The power grows with the cube of speed in m/s plus the terms from
                // ComputationUtil. At 10 m/s the cubic part alone is 1.03 * 10 * 43.857762, about
                // 451.7, before the other two terms are added.
                powerInWatt = 1.03f * speedInMps * (0.43857762f * speedInMps * speedInMps + ComputationUtil.getFrgRaceCycling(weightInKg) + 0.1f * speedInMps);
                // Milliseconds times watts is divided by 1000 and scaled by KJOULE_TO_KCAL. The
                // cast truncates, so a very short duration or a zero speed gives 0.
                caloriesInKcal = (int) (duration * powerInWatt / 1000.0f * KJOULE_TO_KCAL);
                break;
            case SportType.MOUNTAINBIKING:
                // Same structure as race cycling, with smaller coefficients and the
                // mountain-biking term from ComputationUtil.
                powerInWatt = 1.025f * speedInMps * (0.3258626f * speedInMps * speedInMps + ComputationUtil.getFrgMountainBiking(weightInKg) + 0.099920094f * speedInMps);
                caloriesInKcal = (int) (duration * powerInWatt / 1000.0f * KJOULE_TO_KCAL);
                break;
            // The speed is converted to mph for the factor lookup, and the factor is multiplied by
            // minutes and weight, with 75 used when weight is exactly 0. For example, a factor of
            // 0.1648 over 1,800,000 ms (30 minutes) at 70 kg gives round(30 * 0.1648 * 70) =
            // round(346.08) = 346.
            default:
                // get the default MET activity index
                double activityIndex = calculateSportTypeCaloriesFactor(sportType, ComputationUtil.convertKmh2Mph(speedInKph), weightInKg, isMale);
                // do the minute-to-ms conversion and calculate the calories burned
                caloriesInKcal = (int) Math.round((duration / 60000.0) * activityIndex * (weightInKg == 0.0f ? 75.0f : weightInKg));
                break;
        }

        return caloriesInKcal;
    }

    /**
     * Calculates an activity index for a given sportType and speed.
     * This index is used to calculate the calories burned.
     *
     * @param sportType
     * @param currentSpeed activity speed in mph (miles per hour)
     * @param weight
     * @return Estimated activity index for the given sport type and speed
     */
    public static double calculateSportTypeCaloriesFactor(int sportType, double currentSpeed, float weight, boolean isMale) {
        // The factor is kept as a float, so most results lose precision when widened to the double
        // return type. The cases that return directly keep their full double literals.
        float activityFactor;

        // isMale matters only in the MOTORBIKING case. Cases without speed terms return a constant
        // no matter what currentSpeed is.
        switch (sportType) {
            case RUNNING:
            case TREADMILL:
                // A quadratic in mph. At 6 mph it gives 0.0024 * 36 - 0.0104 * 6 + 0.1408 = 0.0864
                // - 0.0624 + 0.1408 = 0.1648. At 0 mph it is 0.1408.
                activityFactor = (float) ((0.0024 * currentSpeed * currentSpeed) - (0.0104 * currentSpeed) + 0.1408);
                break;
            case CYCLING:
            case ERGOMETER:
                // Exponential in mph. At 12 mph it gives 0.0207 * e^1.5, roughly 0.0207 * 4.4817,
                // about 0.0928. HANDBIKE below uses the same formula.
                activityFactor = (float) (0.0207 * Math.exp(0.125 * currentSpeed));
                break;
            case ELLIPTICAL:
                // The running quadratic scaled by 0.9. At 6 mph this gives 0.1648 * 0.9, about
                // 0.1483.
                activityFactor = (float) (((0.0024 * currentSpeed * currentSpeed) - (0.0104 * currentSpeed) + 0.1408) * 0.9);
                break;
            case ROWING:
                // Linear in mph. At 0 mph it still returns 0.0338.
                activityFactor = (float) ((0.0329 * currentSpeed) + 0.0338);
                break;
            case HANDBIKE:
                activityFactor = (float) (0.0207 * Math.exp(0.125 * currentSpeed));
                break;
            case MOUNTAINBIKING:
                // Grows faster with speed than CYCLING. At 12 mph it gives 0.0216 * e^1.728,
                // roughly 0.0216 * 5.63, about 0.1216.
                activityFactor = (float) (0.0216 * Math.exp(0.144 * currentSpeed));
                break;
            case SKATING:
                // The same linear formula is used for ICE_SKATING. The cross-skating,
                // cross-country, biathlon and back-country cases share the steeper 0.0619 + 0.0153
                // * speed line.
                activityFactor = (float) (0.04 + (0.0116734 * currentSpeed));
                break;
            case CROSS_SKATING:
                activityFactor = (float) (0.0619 + (0.0153 * currentSpeed));
                break;
            case ICE_SKATING:
                activityFactor = (float) (0.04 + (0.0116734 * currentSpeed));
                break;
            case HIKING:
                activityFactor = (float) (0.07);
                break;
            case CROSSCOUNTRY_SKIING:
                activityFactor = (float) (0.0619 + (0.0153 * currentSpeed));
                break;
            case BIATHLON:
                activityFactor = (float) (0.0619 + (0.0153 * currentSpeed));
                break;
            case SLEDDING:
                activityFactor = (float) (0.1168);
                break;
            case SKIING:
                activityFactor = (float) (0.106);
                break;
            case KITE_SKIING:
                activityFactor = (float) (0.106);
                break;
            case BACK_COUNTRY_SKIING:
                activityFactor = (float) (0.0619 + (0.0153 * currentSpeed));
                break;
            case SNOWBOARDING:
                activityFactor = (float) (0.106);
                break;
            // This is the only case that depends on isMale. The female value is 0.0150000287
            // against 0.0166667 for males.
            case MOTORBIKING:
                if (isMale) {
                    activityFactor = (float) (0.0166667);
                } else {
                    activityFactor = 0.0150000287f;     // adjusted by 10%
                }
                break;
            case SNOWSHOEING:
                activityFactor = (float) (0.166);
                break;
            case STROLLING:
            case CURLING:
                // STROLLING and CURLING share one constant. Returning it directly skips the float
                // cast that the break-based cases go through.
                return 0.06044439971446991;
            case RIDING:
                return 0.1368888020515442;
            case RACECYCLING:
                activityFactor = (float) (0.0201 * Math.exp(0.107 * currentSpeed));
                break;
            case GOLFING:
                return 0.08622200042009354;
            case SWIMMING:
                // currentSpeed arrives in mph, is turned back into km/h, and is divided by 3.6.
                // For 2 mph, assuming the helper gives about 3.22, this is about 0.894.
                float speedInKpm = ComputationUtil.convertMph2Kmh((float) currentSpeed) / 3.6f; // kph -> kps
                // A zero or negative speed cannot use the fitted line, so it gets the fixed factor
                // 0.232 instead.
                if (speedInKpm > 0) {
                    // Continuing the 2 mph example: 0.894 * 65.6168 is about 58.7, and the fitted
                    // line then gives 0.0037 * 58.7 - 0.0006, about 0.2166.
                    float speedInYpm = speedInKpm * 65.6168f;    // kps -> yps
                    /*
                     * +-------------------+-------------+
					 * | value y[*]		 | metvalues y |
					 * +-----------------------------------+
					 * | 0.31				 | 0.08		   |
					 * | 0.31				 | 0.10		   |
					 * | 0.54				 | 0.20		   |
					 * | 0.69				 | 0.25		   |
					 * | 0.88				 | 0.30		   |
					 * | 1.05				 | 0.35		   |
					 * +-----------------------------------+
					 * resulted function y=0.0037x-0.0006
					 * 
					 * * = speed, thats what we need (x)
					 */
                    activityFactor = (0.0037f * speedInYpm) - 0.0006f;
                } else
                    activityFactor = 0.232f;
                // The cases from here to STANDUP_PADDELING are fixed per-sport constants with no
                // speed term.
                break;
            case AMERICAN_FOOTBALL:
                activityFactor = 0.1342f;
                break;
            case BASEBALL:
                activityFactor = 0.08598f;
                break;
            case BASKETBALL:
                activityFactor = 0.1940f;
                break;
            case DANCING:
                activityFactor = 0.08378f;
                break;
            case AEROBICS:
                activityFactor = 0.1154f;
                break;
            case CROSSFIT:
                activityFactor = 0.0926f;
                break;
            case FRISBEE:
                activityFactor = 0.0530f;
                break;
            case GYMNASTICS:
                activityFactor = 0.06667f;
                break;
            case HANDBALL:
                activityFactor = 0.1719f;
                break;
            case ICE_HOCKEY:
                activityFactor = 0.11464f;
                break;
            case MARTIAL_ARTS:
                activityFactor = 0.1080f;
                break;
            case PILATES:
                activityFactor = 0.0542f;
                break;
            case RUGBY:
                activityFactor = 0.16755f;
                break;
            case SKATEBOARDING:
                activityFactor = 0.084f;
                break;
            case VOLLEYBALL:
                activityFactor = 0.0588f;
                break;
            case YOGA:
                activityFactor = 0.0578f;
                break;
            case ZUMBA:
                activityFactor = 0.08378f;
                break;
            case BADMINTON:
                activityFactor = 0.1151f;
                break;
            case SQUASH:
                activityFactor = 0.1520f;
                break;
            case TABLE_TENNIS:
                activityFactor = 0.070667f;
                break;
            case TENNIS:
                activityFactor = 0.1151f;
                break;
            case CLIMBING:
                activityFactor = 0.1830f;
                break;
            case SAILING:
                activityFactor = 0.0467f;
                break;
            case WINDSURFING:
                activityFactor = 0.0507f;
                break;
            case STRENGTH_TRAINING:
                activityFactor = 0.0926f;
                break;
            case SOCCER:
                activityFactor = 0.1402f;
                break;
            case SURFING:
                activityFactor = 0.0507f;
                break;
            case KAYAKING:
                activityFactor = 0.0992f;
                break;
            case WAKEBOARDING:
                activityFactor = 0.1058f;
                break;
            case DIVING:
                activityFactor = 0.15067f;
                break;
            case KITESURFING:
                activityFactor = 0.106f;
                break;
            case PARAGLIDING:
                activityFactor = 0.0467f;
                break;
            case SPINNING:
                activityFactor = 0.1168f;
                break;
            case STANDUP_PADDELING:
                activityFactor = 0.0992f;
                break;
            // Used for every id without its own case, including ASK, OTHER, the quick-exercise ids
            // and the trainer ids. It gives 0.0822 at 0 mph and 0.008 * 4 - 0.0301 * 2 + 0.0822 =
            // 0.054 at 2 mph, its lowest region.
            default:
                // general formula for sport types without a specific factor
                activityFactor = (float) ((0.008 * currentSpeed * currentSpeed) - (0.0301 * currentSpeed) + 0.0822);
                break;
        }

        return activityFactor;
    }

    /**
     * bikeSportTypeId always comes first, even if it repeats CYCLING or HANDBIKE, which then
     * appear twice. The indoor list also includes the non-bike ids STRENGTH_TRAINING and SWIMMING.
     */
    public static int[] getAllSportTypesBike(int priority, int bikeSportTypeId) {

        int[] allSport = null;

        // A new array literal is built per call, so callers receive their own copy of the ids.
        if (priority == PRIORITY_INDOOR) {
            int[] bike = {bikeSportTypeId, SportType.CYCLING, SportType.HANDBIKE, SportType.ERGOMETER, SportType.SPINNING, SportType.STRENGTH_TRAINING, SportType.SWIMMING};
            allSport = bike;
        } else if (priority == PRIORITY_OUTDOOR) {
            int[] bike = {bikeSportTypeId, SportType.CYCLING, SportType.HANDBIKE};
            allSport = bike;
        }

        // For a priority matching neither constant this is still null, so callers must handle a
        // null array.
        return allSport;
    }

    /**
     * Returns false only for the listed ids, grouped by fall-through. Everything else returns
     * true, including OTHER, ASK, unknown ids and the four trainer ids.
     */
    public static boolean usesGps(int sportType) {
        boolean ret;

        switch (sportType) {
            case TREADMILL:
            case ERGOMETER:
            case ELLIPTICAL:
            case ROWING:
            case SWIMMING:
            case SportType.BADMINTON:
            case SportType.SQUASH:
            case SportType.YOGA:
            case SportType.AEROBICS:
            case SportType.MARTIAL_ARTS:
            case SportType.PILATES:
            case SportType.FRISBEE:
            case SportType.STRENGTH_TRAINING:
            case SportType.VOLLEYBALL:
            case SportType.BASKETBALL:
            case SportType.SPINNING:
            case SportType.TABLE_TENNIS:
            case SportType.HANDBALL:
            case SportType.CURLING:

                // quick exercise sportypes
            case SportType.PUSHUP:
            case SportType.SITUP:
            case SportType.SQUATS:
            case SportType.PULLUP:

                // more team sportypes
            case SportType.AMERICAN_FOOTBALL:
            case SportType.BASEBALL:
            case SportType.CROSSFIT:
            case SportType.DANCING:
            case SportType.ICE_HOCKEY:
            case SportType.SKATEBOARDING:
            case SportType.ZUMBA:
            case SportType.GYMNASTICS:
            case SportType.RUGBY:

                // Reached by every case above, including the quick-exercise and team-sport groups
                // under the inline comments.
                ret = false;
                break;

            default:
                ret = true;
                break;
        }

        return ret;
    }

    /**
     * Scans the 17-entry indoor array. The lists are independent, so an indoor answer here does
     * not always match the GPS result of usesGps. SWIMMING, for instance, is indoor here, and
     * CURLING is indoor here and is also in the other group.
     */
    public static boolean isIndoorSportType(Integer type) {
        boolean isIndoorSportType = false;
        for(int indoorSportType:getIndoorSportTypes()){
            // type is unboxed for this int comparison, so a null argument throws
            // NullPointerException on the first iteration.
            if(indoorSportType == type){
                isIndoorSportType = true;
                break;
            }
        }
        // The loop stops at the first match; if no entry matches, false is returned.
        return isIndoorSportType;
    }

}
