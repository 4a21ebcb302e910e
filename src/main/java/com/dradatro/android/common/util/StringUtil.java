package com.dradatro.android.common.util;

import net.iharder.Base64;

import android.content.Context;
import android.location.Location;

import com.dradatro.android.common.R;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * This class holds helper methods manipulating strings.
 */
public class StringUtil
{

    private static final String TAG = "StringUtil";

    /**
     * Encodes a given byte array to a Base64-encoded string.
     *
     * @param data the array to encode
     * @return the Base64-encoded data as a string
     */
    public static String base64Encode(byte[] data)
    {
        // Null and empty input both yield an empty string without reaching the encoder.
        if (data == null || data.length == 0)
        {
            return "";
        }
        else
        {
            return Base64.encodeBytes(data, 0, data.length);
        }
    }

    /**
     * Decodes a given byte array from a Base64-encoded string
     *
     * @param data the array to decode
     * @return the binary data obtained from the Base64-encoded data
     * @throws java.io.IOException If there is an issue decoding the data
     */
    public static byte[] base64Decode(byte[] data) throws IOException
    {
        // Null or empty input yields a zero-length array, never null.
        if (data == null || data.length == 0)
        {
            return new byte[0];
        }
        else
        {
            return Base64.decode(data);
        }
    }

    /**
     * Left-pads to two digits: 7 gives "07", 12 gives "12". Values of 100 or more pass unchanged,
     * and a negative value gets a leading zero, e.g. -3 gives "0-3".
     */
    public static String pad(int number)
    {
        if (number >= 10)
        {
            return String.valueOf(number);
        }
        else
        {
            return "0" + String.valueOf(number);
        }
    }

    /**
     * Converts a calendar to a date string in the format dd.mm.yyyy.
     *
     * @param aDate The calendar to convert.
     * @return The converted string.
     */
    public static String calendarToDateString(Calendar aDate)
    {
        // Calendar.MONTH is zero-based, hence the +1: January is 0 and prints as "01". The year is
        // not padded.
        return pad(aDate.get(Calendar.DAY_OF_MONTH)) + "." + pad(aDate.get(Calendar.MONTH) + 1)
            + "." + aDate.get(Calendar.YEAR);
    }

    /**
     * Converts a calendar to a datetime string in the format dd.mm.yyyy hh:mm.
     *
     * @param aDateTime The calendar to convert.
     * @return The converted string.
     */
    public static String calendarToDateTimeString(Calendar aDateTime)
    {
        return pad(aDateTime.get(Calendar.DAY_OF_MONTH)) + "." + pad(aDateTime.get(Calendar.MONTH) + 1)
            + "." + aDateTime.get(Calendar.YEAR) + " " + pad(aDateTime.get(Calendar.HOUR_OF_DAY))
            + ":" + pad(aDateTime.get(Calendar.MINUTE));
    }

    /**
     * Beautify a duration value(ms) to format: h m s.
     *
     * @param ctx        The context of the Activity.
     * @param durationMs The duration to be formatted.
     * @return The beautified string.
     */
    public static String toTimeString(Context ctx, int durationMs)
    {
        // Sub-second remainders are truncated: 59999 ms counts as 59 s. Example: 3723000 ms gives
        // 1 h, 2 min, 3 s.
        int seconds = (durationMs / 1000);
        int hours = seconds / (60 * 60);
        int minutes = (seconds % 3600) / 60;
        int secs = seconds % 60;

        String result;
        // Larger units are left out when zero: under a minute only seconds show, under an hour
        // minutes and seconds. Hours and minutes are zero-padded, seconds are not.
        if (seconds < 60)
        {
            result = String.format("%1d " + ctx.getString(R.string.seconds), secs);
        }
        else if (seconds < 3600)
        {
            result = String.format("%02d " + ctx.getString(R.string.minutes) + " %1d " + ctx.getString(R.string.seconds), minutes, secs);
        }
        else
        {
            result = String.format("%02d " + ctx.getString(R.string.hours) + " %02d " + ctx.getString(R.string.minutes) + " %1d " + ctx.getString(R.string.seconds), hours, minutes, secs);
        }
        return result;
    }

    /**
     * Converts a timestamp to a date and time string in the format dd.mm.yy hh:mm.
     *
     * @param epoch The time to convert.
     * @return The converted string.
     */
    public static String toDateTimeString(long epoch)
    {
        // A new formatter per call, since SimpleDateFormat is not thread-safe. Default locale and
        // time zone apply.
        SimpleDateFormat f = new SimpleDateFormat("dd.MM.yy HH:mm");

        return f.format(epoch);
    }

    /**
     * Converts a timestamp to a date string in the format dd.mm.yyyy.
     *
     * @param epoch The time to convert.
     * @return The converted string.
     */
    public static String toDateString(long epoch)
    {
        SimpleDateFormat f = new SimpleDateFormat("dd.MM.yyyy");

        return f.format(epoch);
    }

    /**
     * Return the stack trace to the specified Throwable as a String.
     *
     * @param aThrowable The throwable to convert.
     * @return The converted string.
     */
    public static String getStackTraceAsString(Throwable aThrowable)
    {
        if (aThrowable == null)
        {
            return "";
        }

        final Writer result = new StringWriter();
        final PrintWriter printWriter = new PrintWriter(result);
        aThrowable.printStackTrace(printWriter);
        return result.toString();
    }

    /**
     * Formats the location into a string.
     *
     * @param loc The location to convert.
     * @return The converted string.
     */
    public static String formatLocation(Location loc)
    {
        if (loc == null)
        {
            return "N/A";
        }
        else
        {
            // Longitude is printed before latitude. String.format uses the default locale, so the
            // decimal separator may be a comma.
            return String.format("@%d: %.5f/%.5f (acc=%f)", loc.getTime(), loc.getLongitude(), loc.getLatitude(), loc.getAccuracy());
        }
    }

    public static boolean isNullOrEmpty(String aString)
    {
        // A whitespace-only string counts as non-empty.
        boolean isNullOrEmpty = aString == null ? true : aString.length() == 0;
        return isNullOrEmpty;
    }
}
