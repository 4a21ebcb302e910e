/*
 * Converts numbers between speed, distance and temperature units identified by the int constants,
 * and formats values for the user's unit system. convert picks a branch by source unit, then by
 * target unit, and returns a float. getLocalizedSpeed and getLocalizedDistance take metres per
 * second and metres, and choose metric or imperial output from User.get().isMetric().
 */
package com.dradatro.android.common.util;

import android.content.Context;

import com.dradatro.android.common.R;
import com.dradatro.android.user.User;

public class UnitConverter
{
	public static final int METER_PER_SECOND = 1;
	public static final int MINUTES_PER_KILOMETER = 2;
	public static final int KILOMETER_PER_HOUR = 3;
	public static final int METER = 4;
	public static final int KILOMETER = 5;
	public static final int FAHRENHEIT = 6;
	public static final int CELSIUS = 7;
	public static final int MILES = 8;
	public static final int MILES_PER_HOUR = 9;
	public static final int FEET = 10;

	/**
	 * When the source is METER_PER_SECOND, KILOMETER_PER_HOUR, METER, KILOMETER or MILES, an
	 * unhandled target returns the value unchanged. The FEET group, and the temperature groups
	 * that fall through into it, return 0 for any target that no switch along the way matches.
	 */
	public static final float convert(double value, final int unit1, final int unit2)
	{
        switch (unit1) {
            case METER_PER_SECOND:
                switch (unit2) {
                    case MINUTES_PER_KILOMETER:
                        // Pace is the inverse of speed: 5 m/s is 18 km/h, and 60 / 18 gives about
                        // 3.33 minutes per kilometre. A speed of zero yields 0 instead of a
                        // division by zero.
                        return value == 0.0 ? 0.0f : (float) (60.0 / (value * 3.6f));
                    case KILOMETER_PER_HOUR:
                        return (float) (value * 3.6f);
                    case MILES_PER_HOUR:
                        // Goes through km/h, then divides by kilometres per mile: 10 m/s is 36
                        // km/h, about 22.37 mph.
                        return convert(value, METER_PER_SECOND, KILOMETER_PER_HOUR) / 1.609344f;
                    default:
                        return (float) value;
                }
            case KILOMETER_PER_HOUR:
                switch (unit2) {
                    case METER_PER_SECOND:
                        return (float) (value / 3.6f);
                    case MINUTES_PER_KILOMETER:
                        return (float) (60.0 / value);
                    default:
                        return (float) value;
                }
            case METER:
                switch (unit2) {
                    case KILOMETER:
                        return (float) (value / 1000.0);
                    case MILES:
                        // Metres to kilometres, then kilometres to miles: 1609.344 m is 1.609344
                        // km, so about 1 mile.
                        return (float) (value * 0.001f / 1.609344f);
                    case FEET:
                        return (float) (value * 3.28084f);
                    default:
                        return (float) value;
                }
            case KILOMETER:
                switch (unit2) {
                    case METER:
                        return (float) (value * 1000.0);
                    case MILES:
                        return (float) (value / 1.609344f);
                    default:
                        return (float) value;
                }
            case MILES:
                switch (unit2) {
                    case METER:
                        return (float) (value * 1.609344f * 1000.0);
                    case KILOMETER:
                        return (float) (value * 1.609344f);
                    default:
                        return (float) value;
                }
            case FAHRENHEIT:
                switch (unit2) {
                    case CELSIUS:
                        // 212 F gives (212 - 32) * 5 / 9 = 100 C; the reverse branch below gives 9
                        // * 100 / 5 + 32 = 212.
                        return (float) ((value - 32.0) * 5.0 / 9.0);
                    case FAHRENHEIT:
                        return (float) value;
                    default:
                        break;
                }
                // falls through
            case CELSIUS:
                switch (unit2) {
                    case FAHRENHEIT:
                        return (float) (9.0 * value / 5.0 + 32.0);
                    case CELSIUS:
                        return (float) value;
                    default:
                        break;
                }
                // falls through
            case FEET:
                switch (unit2) {
                    case MILES:
                        // 5280 feet make one mile, so 10560 feet give 2.0.
                        return (float) ((1.0f / 5280.0f) * value);
                    default:
                        break;
                }
                break;
            default:
                break;
        }

		return 0.0f;
	}

    /**
     * Only the unit label depends on toKg; the value is printed as passed, with one decimal in the
     * default locale, so 72.46 becomes "72.5 kg" in an English locale.
     */
    public static String getLocalizedWeightString(Context context, float value, boolean toKg) {
        if (toKg) {
            return String.format("%.1f %s", value, context.getString(R.string.kg_short));
        }
        else {
            return String.format("%.1f %s", value, context.getString(R.string.lb_short));
        }
    }

    public static float getLocalizedSpeed(double speed)  {
        // Input is metres per second: 10 m/s shows as 36 km/h for metric users, otherwise as about
        // 22.37 mph.
        return User.get().isMetric() ? (float)(speed * 3.6f) : (float)(speed * 3.6f / 1.609344f);
    }
    public static float getLocalizedDistance(double distance)  {
        // Input is metres: 5000 m shows as 5 km, otherwise as 5 / 1.609, about 3.11 miles.
        return User.get().isMetric() ? (float)(distance * 0.001f) : (float)(distance * 0.001f / 1.609f);
    }
}
