/*
 * Builds SimpleDateFormat objects for a date without the year, with or without a weekday. On API
 * 18 and later the pattern comes from DateFormat.getBestDateTimePattern for the configuration
 * locale. Older devices use a pattern from string resources. If the pattern is rejected with
 * IllegalArgumentException, the error is logged and a fixed pattern is used instead. Each call
 * returns a new instance, which matters because SimpleDateFormat is not thread-safe.
 */
package com.dradatro.android.common.util;

import android.content.Context;
import android.os.Build;
import android.text.format.DateFormat;

import com.dradatro.android.common.R;
import com.dradatro.android.logging.Logger;

import java.text.SimpleDateFormat;

public class SimpleDateFormatFactory
{
    private static final String TAG = "SimpleDateFormatFactory";

    public static SimpleDateFormat createWeekdayMonthDay(Context ctx)
    {
        SimpleDateFormat sdf;

        try
        {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2)
            {
                String dateFormatPattern = DateFormat.getBestDateTimePattern(ctx.getResources().getConfiguration().locale,
                        "EE, MMM dd");
                // The pattern is derived from the configuration locale, but the formatter itself
                // is built for the default locale.
                sdf = new SimpleDateFormat(dateFormatPattern);
            }
            else
            {
                sdf = new SimpleDateFormat(ctx.getString(R.string.format_wday_month_day_no_year));
            }
        }
        catch (IllegalArgumentException e)
        {
            Logger.e(TAG, "createWeekdayMonthDay", e);
            // A fixed pattern guarantees a usable formatter even when the localized pattern fails.
            sdf = new SimpleDateFormat("EE, MMM dd");
        }

        return sdf;
    }

    public static SimpleDateFormat createMonthDay(Context ctx)
    {
        SimpleDateFormat sdf = null;

        try
        {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2)
            {
                String dateFormatPattern = DateFormat.getBestDateTimePattern(ctx.getResources().getConfiguration().locale,
                        "MMM dd");
                sdf = new SimpleDateFormat(dateFormatPattern);
            }
            else
            {
                // Same scheme as createWeekdayMonthDay, using the month-and-day skeleton and
                // resource.
                sdf = new SimpleDateFormat(ctx.getString(R.string.format_month_day_no_year));
            }
        }
        catch (IllegalArgumentException e)
        {
            Logger.e(TAG, "createMonthDay", e);
            sdf = new SimpleDateFormat("MMM dd");
        }

        return sdf;
    }
}
