/*
 * Turns raw workout, body and weather values into display strings and resource ids for the UI.
 * Many measures come as a bare number, a unit label, and a with-unit form that joins the two with
 * a space. Unit choice comes from User.get() at call time: isMetric picks kilometres or miles,
 * metres or feet, millilitres or ounces, and isCelsius picks the temperature scale. So the same
 * input gives different text after the user switches units. Decimal output goes through per-thread
 * NumberFormat instances, so the shared static formatters need no locking.
 */
package com.dradatro.android.common.util;

import android.content.Context;
import android.text.format.DateFormat;
import android.text.format.DateUtils;
import android.util.SparseIntArray;

import com.dradatro.android.common.R;
import com.dradatro.android.user.User;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public abstract class DradatroBaseFormatter
{
    /**
     * Each pattern takes hours, minutes, seconds (or minutes, seconds) in argument order; %02d
     * zero-pads to two digits but never truncates, so an hour count of 100 prints as three digits.
     */
    public static final String MMMSS = "%1$d:%2$02d";

    public static final String MMSS = "%1$02d:%2$02d";

    public static final String HMM = "%1$2d:%2$02d";

    public static final String HMMSS = "%1$01d:%2$02d:%3$02d";

    public static final String HHMMSS = "%1$02d:%2$02d:%3$02d";

    public static final String HHMM = "%1$02d:%2$02d";

    /**
     * Shared cache from sport type to drawable id, filled lazily by sportTypeIconResId;
     * SparseIntArray returns 0 for an absent key, so 0 means not yet looked up.
     */
    private static SparseIntArray sportTypeArray = new SparseIntArray();

    /**
     * NumberFormat instances are not thread-safe, so each thread gets its own copy built with the
     * given fraction-digit limits.
     */
    static class ThreadLocalNumberFormat extends ThreadLocal<NumberFormat>
    {
        private int maximumFractionDigits, minimumFractionDigits;

        public ThreadLocalNumberFormat(int maximumFractionDigits, int minimumFractionDigits)
        {
            this.maximumFractionDigits = maximumFractionDigits;
            this.minimumFractionDigits = minimumFractionDigits;
        }

        @Override
        protected NumberFormat initialValue()
        {
            // The locale is read once per thread, on that thread's first get(); a later change of
            // default locale does not reach a thread's existing instance.
            NumberFormat result = NumberFormat.getInstance(Locale.getDefault());
            result.setMaximumFractionDigits(this.maximumFractionDigits);
            result.setMinimumFractionDigits(this.minimumFractionDigits);
            return result;
        }

    }

    public static String duration(long timeInMilliseconds)
    {
        return duration(timeInMilliseconds, false);
    }

    public static String durationForceSeconds(long timeInMilliseconds)
    {
        return duration(timeInMilliseconds, true, true);
    }

    public static String duration(long timeInMilliseconds, boolean shortVersion)
    {
        return duration(timeInMilliseconds, shortVersion, false);
    }

    /**
     * Splits milliseconds into hours, minutes and seconds; e.g. 3723000 ms gives h=1, m=2, s=3, so
     * the long form is "01:02:03", the short form "01:02", and the short form with forced seconds
     * "01:02:03". Under an hour the short form is "MM:SS".
     */
    public static String duration(long timeInMilliseconds, boolean shortVersion, boolean forceIncludingSeconds)
    {
        // Integer division drops leftover milliseconds, so 59999 ms shows as 59 seconds; hours are
        // not wrapped at 24.
        long timeInSeconds = timeInMilliseconds / 1000L;
        long h = (timeInSeconds / 3600L);
        long m = ((timeInSeconds / (60L)) % 60L);
        long s = (timeInSeconds % 60L);

        if (shortVersion)
        {
            if (h == 0)
            {
                return String.format(MMSS, m, s);
            }
            else
            {
                if (forceIncludingSeconds)
                {
                    return String.format(HHMMSS, h, m, s);
                }
                else
                {
                    return String.format(HHMM, h, m);
                }
            }
        }
        else
        {
            return String.format(HHMMSS, h, m, s);
        }
    }

    /**
     * Takes an epoch-millisecond timestamp and describes how long ago it was, relative to the
     * current clock.
     */
    public static String relativeDuration(Context c, long time)
    {
        String duration = "";
        long nowTime = System.currentTimeMillis();
        long deltaTime = nowTime - time;
        // A timestamp in the future gives a negative delta, which is also below 60 and so also
        // reads as "just now".
        if (((deltaTime) / 1000L) < 60L)
        {
            duration = c.getString(R.string.just_now);
        }
        else
        {
            // MINUTE_IN_MILLIS makes the span resolve to minutes at the finest, never seconds.
            duration = (String) DateUtils.getRelativeTimeSpanString(time, nowTime, DateUtils.MINUTE_IN_MILLIS);
        }

        return duration;
    }

    public static String longDuration(Context c, long timeInMiliseconds)
    {
        String longDuration;
        // The switch is at 100 whole hours: 360000000 ms is 100 h and takes the long branch,
        // giving d=4, h=4, m=0 for the days, hours and minutes format.
        if (((timeInMiliseconds) / (1000L * 3600L)) < 100)
        { // less than 100 hours => "hh:mm:ss"
            longDuration = duration(timeInMiliseconds, false);
        }
        else
        {
            long timeInSeconds = timeInMiliseconds / 1000L;
            long d = (timeInSeconds / (60L * 60 * 24));
            long h = ((timeInSeconds / 3600L) % 24L);
            long m = ((timeInSeconds / (60L)) % 60L);

            // days, hours and minutes
            longDuration = c.getString(R.string.duration_format_long, d, h, m);
        }

        return longDuration;
    }

    /**
     * Three precisions for distance: whole numbers, up to one decimal, and exactly two decimals.
     */
    private static ThreadLocalNumberFormat distanceNumberFormatNoDigits = new ThreadLocalNumberFormat(0, 0);
    private static ThreadLocalNumberFormat distanceNumberFormat1Digit = new ThreadLocalNumberFormat(1, 0);
    private static ThreadLocalNumberFormat distanceNumberFormat2Digits = new ThreadLocalNumberFormat(2, 2);

    public static String distance(float distanceInM)
    {
        // The cast truncates toward zero, so 999.9 m is formatted as 999 m.
        return distance((long) distanceInM);
    }

    public static String distance(float distanceInM, int showDecimals)
    {
        return distance((long) distanceInM, showDecimals);
    }

    public static String distance(long distanceInM)
    {
        // Metres become kilometres, then kilometres become miles when the user is not metric.
        float distance = distanceInM / 1000f;
        if (!User.get().isMetric())
        {
            distance = distance / 1.609344f;
        }

        // Always exactly two decimals, e.g. 5000 m metric gives "5.00", with grouping and decimal
        // mark from the default locale.
        return distanceNumberFormat2Digits.get().format(distance);
    }

    public static String distance(long distanceInM, int showDecimals)
    {
        float distance = distanceInM / 1000f;
        if (!User.get().isMetric())
        {
            distance = distance / 1.609344f;
        }

        // Precision falls as the value grows: 123456 m metric is 123.456 km, capped to one
        // decimal, giving "123.5"; from 1000 km or miles no decimals are shown.
        if (distance >= 100f && showDecimals > 1)
        {
            showDecimals = 1;
        }
        if (distance >= 1000f && showDecimals > 0)
        {
            showDecimals = 0;
        }
        NumberFormat nf;
        // Any value other than 0 or 1, including a negative one, falls through to two decimals.
        if (showDecimals == 0)
        {
            nf = distanceNumberFormatNoDigits.get();
        }
        else if (showDecimals == 1)
        {
            nf = distanceNumberFormat1Digit.get();
        }
        else
        {
            nf = distanceNumberFormat2Digits.get();
        }

        return nf.format(distance);
    }

    public static String distanceUnit(Context context)
    {
        return User.get().isMetric() ? context.getString(R.string.km_short) : context.getString(R.string.miles_short);
    }

    public static String distanceWithUnit(float distanceInM, Context context)
    {
        return distance(distanceInM) + " " + distanceUnit(context);
    }

    public static String distanceWithUnit(float distanceInM, int showDecimals, Context context)
    {
        return distance(distanceInM, showDecimals) + " " + distanceUnit(context);
    }

    public static String pace(float timeInMs)
    {
        return pace((long) timeInMs);
    }

    /**
     * Takes milliseconds per kilometre and prints the time per kilometre or per mile as minutes
     * and seconds.
     */
    public static String pace(long timeInMs)
    {
        // For imperial users the per-kilometre time is scaled by 1.609344 to a per-mile time, e.g.
        // 300000 ms becomes 482803 ms, shown as "08:02".
        long timeInM = User.get().isMetric() ? timeInMs : (long) (timeInMs * 1.609344f);
        long timeInSeconds = timeInM / 1000L;
        // Math.abs drops the sign, so a negative pace prints like a positive one.
        int h = Math.abs((int) (timeInSeconds / 3600L));
        int m = Math.abs((int) ((timeInSeconds / (60L)) % 60L));
        int s = Math.abs((int) (timeInSeconds % 60L));

        String pace;

        if (h == 0)
        {
            pace = String.format(MMSS, m, s);
        }
        else
        {
            // From one hour up, hours fold into minutes rather than showing h:mm:ss, e.g. 3723000
            // ms gives "62:03"; minutes stop at 999.
            int totalMinutes = h * 60 + m;
            totalMinutes = Math.min(999, totalMinutes);
            pace = String.format(MMSS, totalMinutes, s);
        }

        return pace;
    }

    public static String paceUnit(Context context)
    {
        return User.get().isMetric() ? context.getString(R.string.pace_metric) : context.getString(R.string.pace_imperial);
    }

    public static String paceWithUnit(float paceInM, Context context)
    {
        return pace(paceInM) + " " + paceUnit(context);
    }

    private static ThreadLocalNumberFormat speedNumberFormat1Digit = new ThreadLocalNumberFormat(1, 1);
    private static ThreadLocalNumberFormat speedNumberFormatNoDigits = new ThreadLocalNumberFormat(0, 0);

    public static String speed(float speedInmph)
    {
        return speed(speedInmph, true);
    }

    /**
     * The input is treated as the metric speed and divided by 1.609344 for imperial users; it is
     * clamped to 0..999 before that conversion.
     */
    public static String speed(float speedInmph, boolean showDecimals)
    {
        // NaN and negative speeds both show as zero.
        if (Float.isNaN(speedInmph) || (speedInmph < 0.0f))
        {
            speedInmph = 0.0f;
        }

        speedInmph = Math.min(999.0f, speedInmph);

        if (!User.get().isMetric())
        {
            speedInmph = speedInmph / 1.609344f;
        }

        String speed;
        // Written as !(x >= 100) so values under 100 get one decimal when asked; at 100 and above
        // no decimals are shown.
        if ( ! (speedInmph >= 100f) && showDecimals)
        {
            speed = speedNumberFormat1Digit.get().format(speedInmph);
        }
        else
        {
            speed = speedNumberFormatNoDigits.get().format(speedInmph);
        }

        return speed;
    }

    public static String speedUnit(Context context)
    {
        return User.get().isMetric() ? context.getString(R.string.kph) : context.getString(R.string.mph);
    }

    public static String speedWithUnit(float speedInmph, Context context)
    {
        return speed(speedInmph) + " " + speedUnit(context);
    }

    public static String elevation(float elevationInM)
    {
        return elevation((int) elevationInM);
    }

    /**
     * Returns whole metres, or whole feet for imperial users.
     */
    public static String elevation(int elevationInM)
    {
        if (elevationInM == -0x8000) // -0x8000 means "undefined"
        {
            return "-";
        }
        else
        {
            // The feet value is truncated toward zero, e.g. 100 m gives 328.
            return String.valueOf(User.get().isMetric() ? elevationInM : (int) (elevationInM * 3.28084f));
        }
    }

    public static String elevationUnit(Context context)
    {
        return User.get().isMetric() ? context.getString(R.string.meter_short) : context.getString(R.string.feet_short);
    }

    public static String elevationWithUnit(float elevationInM, Context context)
    {
        return elevation(elevationInM) + " " + elevationUnit(context);
    }

    /**
     * Any value of zero or below counts as no reading and shows "-".
     */
    public static String heartrate(int heartrate)
    {
        String heartrateString = "-";

        if (heartrate > 0)
        {
            heartrateString = String.valueOf(heartrate);
        }

        return heartrateString;
    }

    public static String heartrateUnit(Context context)
    {
        return context.getString(R.string.bpm);
    }

    public static String heartrateWithUnit(int heartrate, Context context)
    {
        return heartrate(heartrate) + " " + heartrateUnit(context);
    }

    public static String heartrateRangeWithUnit(int lowerHeartRate, int upperHeartRate, Context context)
    {
        // E.g. 120 and 150 give "120 - 150" followed by the unit; a missing bound shows as "-".
        return heartrate(lowerHeartRate) + " - " + heartrate(upperHeartRate) + " " + heartrateUnit(context);
    }

    private static ThreadLocalNumberFormat hydrationNumberFormat = new ThreadLocalNumberFormat(2, 0);

    /**
     * Negative amounts are clamped to 0 before formatting.
     */
    public static String dehydration(int dehydrationInMilliliter)
    {
        if (dehydrationInMilliliter < 0)
        {
            dehydrationInMilliliter = 0;
        }

        String dehydration;
        if (User.get().isMetric())
        {
            // Metric output is the whole millilitre count with no grouping.
            dehydration = String.valueOf(dehydrationInMilliliter);
        }
        else
        {
            // Non-metric output scales millilitres into the ounce figure shown with ounce_short,
            // at up to two decimals.
            dehydration = hydrationNumberFormat.get().format(dehydrationInMilliliter * 0.035195064f);
        }

        return dehydration;
    }

    public static String dehydrationUnit(Context context)
    {
        return User.get().isMetric() ? context.getString(R.string.milli_litre_short) : context.getString(R.string.ounce_short);
    }

    public static String dehydrationWithUnit(int dehydrationInMilliliter, Context context)
    {
        return dehydration(dehydrationInMilliliter) + " " + dehydrationUnit(context);
    }

    public static String calories(int calories)
    {
        return String.valueOf(calories);
    }

    public static String caloriesUnit(Context context)
    {
        return context.getString(R.string.calories);
    }

    public static String caloriesUnitShort(Context context)
    {
        return context.getString(R.string.calories_short);
    }

    public static String caloriesWithUnit(int calories, boolean showShort, Context context)
    {
        // showShort selects the short calories label instead of the full one.
        return new StringBuilder().append(calories(calories)).append(" ").append(showShort? caloriesUnitShort(context) : caloriesUnit(context))
                .toString();
    }

    public static String dateFormat(Context context, long time)
    {
        // By default only the time of day is shown.
        return dateFormat(context, time, DateUtils.FORMAT_SHOW_TIME).toString();
    }

    public static String dateFormat(Context context, long time, int flag)
    {
        return DateUtils.formatDateTime(context, time, flag);
    }

    private static ThreadLocalNumberFormat temperatureNumberFormat1Digit = new ThreadLocalNumberFormat(1, 1);
    private static ThreadLocalNumberFormat temperatureNumberFormatNoDigits = new ThreadLocalNumberFormat(0, 0);

    /**
     * Returns an empty string for readings below absolute zero; maxDigits 0 gives no decimals, and
     * any other value gives exactly one.
     */
    public static CharSequence temperature(float temperatureInCelsius, int maxDigits)
    {
        String temperatureString;
        if (temperatureInCelsius < -273.15f)
        {
            temperatureString = "";
        }
        else
        {
            NumberFormat nf;
            if (maxDigits == 0)
            {
                nf = temperatureNumberFormatNoDigits.get();
            }
            else
            {
                nf = temperatureNumberFormat1Digit.get();
            }

            // The value is formatted as Celsius or, for non-Celsius users, after
            // CommonUtils.celsiusToFahrenheit.
            temperatureString = User.get().isCelsius() ? nf.format(temperatureInCelsius) : nf
                    .format(CommonUtils.celsiusToFahrenheit(temperatureInCelsius));
        }
        return temperatureString;
    }

    public static CharSequence temperatureUnit(Context ctx)
    {
        return User.get().isCelsius() ? ctx.getString(R.string.celsius_short) : ctx.getString(R.string.fahrenheit_short);
    }

    public static CharSequence temperatureWithUnit(float temperatureInCelsius, int maxDecimal, Context context)
    {
        return temperature(temperatureInCelsius, maxDecimal) + " " + temperatureUnit(context);
    }

    /**
     * A negative value marks a missing reading and shows "-".
     */
    public static CharSequence humidity(int humidity)
    {
        return humidity >= 0 ? String.valueOf(humidity) : "-";
    }

    /**
     * Resolves a drawable named "sporttype" plus the number at runtime and caches the result in
     * sportTypeArray, so each type is resolved once.
     */
    public static int sportTypeIconResId(int sportType, Context context)
    {
        int resId = sportTypeArray.get(sportType);
        if (resId == 0)
        {
            // getIdentifier returns 0 when no drawable of that name exists, which triggers the
            // fallback below.
            resId = context.getResources().getIdentifier("sporttype" + sportType, "drawable", context.getPackageName());

            // no icon for this sport type: fall back to the sporttype5 icon
            if (resId == 0)
            {
                resId = context.getResources().getIdentifier("sporttype5", "drawable", context.getPackageName());
            }

            // The fallback id is cached too, so an unknown type does not repeat both lookups.
            sportTypeArray.put(sportType, resId);
        }
        return resId;
    }

    public static CharSequence humidityWithUnit(int humidity)
    {
        // A missing reading yields "-%".
        return humidity(humidity) + "%";
    }

    private static ThreadLocalNumberFormat ratingNumberFormat = new ThreadLocalNumberFormat(1, 1);

    public static CharSequence rating(float rating, Context ctx)
    {
        // The rating is shown with exactly one decimal after the localized label.
        return ctx.getString(R.string.rating) + " " + ratingNumberFormat.get().format(rating);
    }

    public static String time(Context c, long date)
    {
        return DateUtils.formatDateTime(c, date, DateUtils.FORMAT_SHOW_TIME);
    }

    public static String paceInterval(Context c, float paceFrom, float paceTo)
    {
        // Only the upper bound carries the unit, e.g. label ": 05:00-06:00 " followed by the pace
        // unit.
        return c.getString(R.string.pace) + ": " + pace(paceFrom) + "-" + paceWithUnit(paceTo, c);
    }

    /**
     * In 12-hour mode the hour runs from 1 to 12 and no AM/PM marker is added. HMM pads single-digit
     * hours with a space, not a zero.
     */
    public static String clock(Context ctx, Calendar date, boolean shortStyle)
    {
        String s = "";
        if (!android.text.format.DateFormat.is24HourFormat(ctx))
        {
            s = String.format(HMM, date.get(Calendar.HOUR) == 0 ? 12 : date.get(Calendar.HOUR), date.get(Calendar.MINUTE));
        }
        else
        {
            if (shortStyle)
            {
                // In 24-hour mode HOUR_OF_DAY runs 0..23 and is zero-padded.
                s = String.format(HHMM, date.get(Calendar.HOUR_OF_DAY), date.get(Calendar.MINUTE));
            }
            else
            {
                s = String.format(HHMMSS, date.get(Calendar.HOUR_OF_DAY), date.get(Calendar.MINUTE), date.get(Calendar.SECOND));
            }
        }
        return s;
    }

    /**
     * Splits minutes into hours and remaining minutes for sleep_duration_format, e.g. 450 gives 7
     * and 30.
     */
    public static String sleep(int minutes, Context context)
    {
        long t = minutes * 60 * 1000;
        long h = TimeUnit.MILLISECONDS.toHours(t);
        long m = TimeUnit.MILLISECONDS.toMinutes(t) - TimeUnit.HOURS.toMinutes(h);
        return context.getString(R.string.sleep_duration_format, h, m);
    }

    public static int feelingsImage(int feeling)
    {
        return feelingsImage(feeling, true);
    }

    /**
     * @param feeling the feeling value (1 to 5)
     * @return the drawable resource id for that feeling
     */
    public static int feelingsImage(int feeling, boolean multicolored)
    {
        // Values outside 1..5 leave resId at 0.
        int resId = 0;
        switch (feeling)
        {
            case 1:
                resId = multicolored ? R.drawable.ic_feeling_1_multi : R.drawable.ic_feeling_1;
                break;

            case 2:
                resId = multicolored ? R.drawable.ic_feeling_2_multi : R.drawable.ic_feeling_2;
                break;

            case 3:
                resId = multicolored ? R.drawable.ic_feeling_3_multi : R.drawable.ic_feeling_3;
                break;

            case 4:
                resId = multicolored ? R.drawable.ic_feeling_4_multi : R.drawable.ic_feeling_4;
                break;

            case 5:
                resId = multicolored ? R.drawable.ic_feeling_5_multi : R.drawable.ic_feeling_5;
                break;
        }

        return resId;
    }

    public static int feelingsText(int feeling)
    {
        // Values outside 1..5 return 0 instead of a string id.
        int resId = 0;
        switch (feeling)
        {
            case 1:
                resId = R.string.feeling_awesome;
                break;

            case 2:
                resId = R.string.feeling_soso;
                break;

            case 3:
                resId = R.string.feeling_sluggish;
                break;

            case 4:
                resId = R.string.feeling_injured;
                break;

            case 5:
                resId = R.string.feeling_good;
                break;
        }

        return resId;
    }

    public static String height(float height, Context context)
    {
        return height(height, User.get().isMetric(), context);
    }

    /**
     * Takes height in metres; builds a fresh NumberFormat each call rather than using a per-thread
     * one.
     */
    public static String height(float height, boolean metric, Context context)
    {
        NumberFormat format = NumberFormat.getInstance();
        format.setMaximumFractionDigits(0);

        String result;
        if (metric)
        {
            // Metres times 100 give whole centimetres, e.g. 1.8 becomes "180" followed by the cm
            // label.
            result = format.format(height * 100f) + " " + context.getString(R.string.cm_short);
        }
        else
        {
            // Metres become inches, split into whole feet and truncated inches: 1.8 m is 70.87 in,
            // giving 5' 10''.
            float inches = height * 39.37008f;
            int ft = (int) (inches / 12);
            int in = (int) (inches % 12);
            result = ft + "' " + format.format(in) + "''";
        }

        return result;
    }

    public static String weight(float weight, boolean metric, Context context)
    {
        return weight(weight, metric, context, 1, -1);
    }

    public static String weight(float weight, boolean metric, Context context, boolean alwaysShowSign)
    {
        return weight(weight, metric, context, 1, -1, alwaysShowSign);
    }

    public static String weight(float weight, boolean metric, Context context, int maxDigits, int minDigits)
    {
        return weight(weight, metric, context, maxDigits, minDigits, false);
    }

    /**
     * A maxDigits or minDigits of -1 leaves that fraction-digit limit at the format's default.
     */
    public static String weight(float weight, boolean metric, Context context, int maxDigits, int minDigits, boolean alwaysShowSign)
    {
        NumberFormat format;
        if (alwaysShowSign)
        {
            // The pattern puts an explicit "+" before non-negative values and "-" before negative
            // ones.
            format = new DecimalFormat("+#;-#");
        }
        else
        {
            format = NumberFormat.getInstance();
        }

        // UP rounds away from zero, so 70.01 kg at one decimal shows as 70.1 and -0.04 as -0.1.
        format.setRoundingMode(RoundingMode.UP);

        if (maxDigits > -1)
        {
            format.setMaximumFractionDigits(maxDigits);
        }

        if (minDigits > -1)
        {
            format.setMinimumFractionDigits(minDigits);
        }
        String result;
        if (metric)
        {
            result = format.format(weight) + " " + context.getString(R.string.kg_short);
        }
        else
        {
            // Kilograms are converted to pounds by 2.2046 before formatting.
            float pounds = weight * 2.2046f;
            result = format.format(pounds) + " " + context.getString(R.string.lb_short);
        }

        return result;
    }

    public static String bodyfat(float bodyfat, Context context)
    {
        return bodyfat(bodyfat, context, false);
    }

    /**
     * Shows one decimal in the default locale; with alwaysShowSign, positive values get a leading
     * "+".
     */
    public static String bodyfat(float bodyfat, Context context, boolean alwaysShowSign)
    {
        String bodyfatString;
        if (alwaysShowSign)
        {
            bodyfatString = String.format("%+.1f", bodyfat) + context.getString(R.string.percent);
        }
        else
        {
            bodyfatString = String.format("%.1f", bodyfat) + context.getString(R.string.percent);
        }
        return bodyfatString;
    }

    public static String bmi(float bmi)
    {
        String bmiString = String.format("%.1f", bmi);
        return bmiString;
    }

    /**
     * Clamps to -100..100 and rounds with Math.round, so 2.5 gives 3 and -2.5 gives -2.
     */
    public static String gradient(float gradient)
    {
        if (gradient < -100)
        {
            gradient = -100;
        }
        else if (gradient > 100)
        {
            gradient = 100;
        }
        return String.valueOf(Math.round(gradient));
    }

    /**
     * Returns "-" for a null rate; otherwise scales it by 60 in metric mode, or by 196.8504 (60
     * times the 3.28084 factor used by elevation) in imperial mode.
     */
    public static String rateOfClimb(Float climbRate)
    {
        String climbRateString = "-";
        if (climbRate != null)
        {
            if (User.get().isMetric())
            {
                climbRate = climbRate * 60f;
            }
            else
            {
                climbRate = climbRate * 196.8504f;
            }
            // Fewer decimals as the value grows: 0.5 metric becomes 30 and shows "30.00"; 1000 to
            // 9999.x keep one decimal; anything larger is rounded to a whole number. Negative
            // rates always take two decimals.
            if (climbRate < 1000)
            {
                climbRateString = String.format("%.2f", climbRate);
            }
            else if (climbRate < 10000)
            {
                climbRateString = String.format("%.1f", climbRate);
            }
            else
            {
                climbRateString = String.valueOf(Math.round(climbRate));
            }
        }
        return climbRateString;
    }

    /**
     * Clamps to 0..999 and rounds to the nearest whole value.
     */
    public static String cadence(float cadence)
    {
        if (cadence < 0)
        {
            cadence = 0;
        }
        else if (cadence > 999)
        {
            cadence = 999;
        }
        return String.valueOf(Math.round(cadence));
    }

    /**
     * Expects a fraction, so 0.25 prints as 25 percent in the default locale's style.
     */
    public static String percentage(double percentage)
    {
        final NumberFormat percentFormat = NumberFormat.getPercentInstance();
        String percentageStr = percentFormat.format(percentage);
        return percentageStr;
    }

    /**
     * Expects whole percent and divides by 100 first, so 25 gives the same text as 0.25 does
     * above.
     */
    public static String percentage(int percentage)
    {
        final NumberFormat percentFormat = NumberFormat.getPercentInstance();
        String percentageStr = percentFormat.format(percentage * 1f / 100);
        return percentageStr;
    }

    public static String stepFrequency(float stepFrequency)
    {
        // Truncates to a whole number; values below 1, and NaN, show "-".
        return (stepFrequency >= 1) ? String.valueOf((int) stepFrequency) : "-";
    }

    public static String stepFrequencyWithUnit(float steps, Context ctx)
    {
        return stepFrequency(steps) + " " + stepFrequencyUnit(ctx);
    }

    private static String stepFrequencyUnit(Context ctx)
    {
        return ctx.getString(R.string.steps_per_minute);
    }

    public static String stepLengthWithUnit(int stepLength, Context ctx)
    {
        return stepLength(stepLength) + " " + stepLengthUnit(stepLength, ctx);
    }

    /**
     * Takes step length in centimetres; the metric output switches to metres at 100 cm, matching
     * the label chosen by stepLengthUnit.
     */
    private static String stepLength(int stepLength)
    {
        String stepLengthStr;

        if (User.get().isMetric())
        {
            // Below 100 the centimetre count is shown as is, and 0 shows "-"; from 100, e.g. 120
            // cm gives "1.2".
            if (stepLength < 100)
            {
                stepLengthStr = (stepLength != 0) ? String.valueOf(stepLength) : "-";
            }
            else
            {
                float stepLengthInMeters = stepLength / 100f;
                stepLengthStr = String.format("%.1f", stepLengthInMeters);
            }
        }
        else
        {
            // Centimetres are converted to feet and truncated, so steps under about 31 cm show
            // "-".
            int stepLengthInFeet = (int) (stepLength * 0.0328084f);
            stepLengthStr = (stepLengthInFeet != 0) ? String.valueOf(stepLengthInFeet) : "-";
        }

        return stepLengthStr;
    }

    private static String stepLengthUnit(int stepLength, Context ctx)
    {
        // Uses the same 100 cm threshold as stepLength, so the metre or centimetre label always
        // matches the number.
        return User.get().isMetric() ? (stepLength >= 100) ? ctx.getString(R.string.meter_short) : ctx.getString(R.string.cm_short) : ctx
                .getString(R.string.feet_short);
    }
}
