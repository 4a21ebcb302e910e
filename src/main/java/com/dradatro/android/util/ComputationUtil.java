package com.dradatro.android.util;

import android.location.Location;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;

public class ComputationUtil
{
    /**
     * defines the gender as a number
     */
    public static final int GENDER_MALE = 1;
    /**
     * defines the gender as a number
     */
    public static final int GENDER_FEMALE = 2;


    public static final String GENDER_MALE_STRING = "M";
    public static final String GENDER_FEMALE_STRING = "F";


    public static final int DEFAULT_SPORTSMAN_WEIGHT = 75;

    public static final double DEG_TO_RAD = Math.PI / 180.0;
    public static final double RAD_TO_DEG = 180.0 / Math.PI;
    public static final int EARTH_RADIUS = 6371; // earth's mean radius in km

    public final static float CM_INCH_FACTOR = 0.3937008f;
    public final static float KMH_MPH_FACTOR = 1.609344f;
    public final static float METER_FEET_FACTOR = 3.28084f;
    public final static float MILLILITER_IMPERIAL_OUNZE_FACTOR = 0.035195064f;

    public final static float M_INCH_FACTOR = 39.37008f;
    public final static float MS_KMH_FACTOR = 3.6f;

    public final static float MILE_IN_METER = 1609.344f;


	/**
     * checks the android-sdk platform for a buggy implementation of Location.distanceTo()
     * 
     * @return always true as long as the distance function of the platform works as expected.
     */
    public static boolean checkIfDistanceCalculationIsOK() {
        Location l0 = new Location("tmp");
        l0.setLongitude(13.81983);
        l0.setLatitude(48.59648);
        Location l1 = new Location("tmp");
        l1.setLongitude(13.81955);
        l1.setLatitude(48.59618);

        float d = l0.distanceTo(l1);

        int estimatedValue = 39;
        return (int) d == estimatedValue;
    }

    public static float getFrgRaceCycling(float bodyweight){
        return 9.81f * (8f + bodyweight) * 0.005f;
    }

    public static float getFrgMountainBiking(float bodyweight){
        double slopeAngle=4*0.01;
        float frictionCoefficient=0.0046f;
        return 9.81f * (14f + bodyweight) * (frictionCoefficient* (float) Math.cos(slopeAngle) + (float) Math.sin(slopeAngle));
    }

    /**
     * calculates an average speed in km/h from a given distance and the time
     *
     * @param distance distance in m
     * @param duration duration in ms
     * @return speed in km/h
     */
    public static float computeSpeedInKmh(float distance, long duration) {
        return (float) Math.min(computeSpeedInMps(distance, duration) * MS_KMH_FACTOR, 999.99);
    }

    /**
     * calculates an average speed in m/s from a given distance and the time
     *
     * @param distance distance in m
     * @param duration duration in ms
     * @return speed in m/s
     */
    public static float computeSpeedInMps(float distance, long duration) {
        return (duration > 0) ? distance / (duration / 1000f) : 0;
    }

    /**
     * calculates the duration per kilometre in ms from a given traveled distance and the
     * corresponding duration
     *
     * @param distance distance in m
     * @param duration duration in ms
     * @return duration per kilometre in ms
     */
    public static int computeDurationPerKm(long distance, long duration) {
        int retValue = 0;
        if (distance > 0) {
            retValue = (int) ((Math.round(duration / 1000f) * 1000 / distance) * 1000L);
        }
        return retValue;
    }

    /**
     * Returns number of days for a given month
     *
     * @param month month representation between 1 and 12
     * @param year  year in the form 2010
     * @return number of days
     */
    public static int computeDaysOfMonth(int month, int year) {
        Calendar aCal = Calendar.getInstance();
        aCal.set(Calendar.DAY_OF_MONTH, 1);
        aCal.set(Calendar.YEAR, year);
        aCal.set(Calendar.MONTH, month - 1);

        return aCal.getActualMaximum(Calendar.DAY_OF_MONTH);
    }


    /**
     * Returns a weekday representation for a given date, starting with zero for
     * Monday and ending with 6 for Sunday
     *
     * @param date a date
     * @return weekday representation
     */
    public static int computeDayOfWeek(Date date) {
        Calendar aCal = Calendar.getInstance();
        aCal.setTime(date);
        int week_day_helper = aCal.get(Calendar.DAY_OF_WEEK);
        return (week_day_helper + 5) % 7;
    }


    /**
     * Returns the Monday of the week of the given date at the beginning of the day.
     *
     * @param date
     * @param referenceDay not used
     */
    public static Date computeStartDateOfWeek(Date date, int referenceDay) {
        Calendar aCal = Calendar.getInstance();
        aCal.setTime(date);
        /*
         * Move to the first day of week which is always going from MONDAY (2) to SUNDAY (1)
          */
        aCal.setFirstDayOfWeek(Calendar.MONDAY);
        aCal.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
        aCal = setDayBegin(aCal);
        return aCal.getTime();
    }

    public static Date computeEndDateOfWeek(Date date, int referenceDay) {
        Calendar aCal = Calendar.getInstance();
        aCal.setTime(date);
        /*
         * Move to the Monday of the week and add 6 days, so that the week ends
         * on the Sunday after the Monday of computeStartDateOfWeek()
          */
        aCal.setFirstDayOfWeek(Calendar.MONDAY);
        aCal.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
        aCal.add(Calendar.DAY_OF_MONTH, 6);
        aCal = setDayEnd(aCal);
        return aCal.getTime();
    }

    /**
     * Sets the calendar to the beginning of its day
     * @param aCal
     * @return aCal set to the beginning of the day
     */
    public static Calendar setDayBegin(Calendar aCal) {
        aCal.set(Calendar.HOUR_OF_DAY, 0);
        aCal.set(Calendar.MINUTE, 0);
        aCal.set(Calendar.SECOND, 0);
        aCal.set(Calendar.MILLISECOND, 0);
        return aCal;
    }

    /**
     * Sets the calendar to the end of its day
     * @param aCal
     * @return aCal set to the end of the day
     */
    public static Calendar setDayEnd(Calendar aCal) {
        aCal.set(Calendar.HOUR_OF_DAY, 23);
        aCal.set(Calendar.MINUTE, 59);
        aCal.set(Calendar.SECOND, 59);
        aCal.set(Calendar.MILLISECOND, 999);
        return aCal;
    }

    public static Date subtractDays(Date date, int nDays) {
        Calendar aCal = Calendar.getInstance();
        aCal.setTime(date);
        aCal.add(Calendar.DAY_OF_MONTH, -nDays);
        return aCal.getTime();
    }

    public static Date subtractMonths(Date date, int nMonths) {
        Calendar aCal = Calendar.getInstance();
        aCal.setTime(date);
        aCal.add(Calendar.MONTH, -nMonths);
        return aCal.getTime();
    }

    /**
     * Returns an array containing the start and end date for a given week and year
     *
     * @param weekNumber week number to get the start and and date for
     * @param year       year of the week to get the start and end date for
     * @return array containing start date and end date of the week [startDate, endDate].
     */
    public static Object[] computeWeekStartEndDateByWeekNumber(int weekNumber, int year) {
        Calendar aCal = Calendar.getInstance();

        /*
         * workaround: week numbers of 2010 are shifted by one
		 */
        if (year == 2010) {
            weekNumber = weekNumber + 1;
        }

        aCal.set(Calendar.YEAR, year);
        aCal.set(Calendar.WEEK_OF_YEAR, weekNumber);

        Date dateStart = ComputationUtil.computeStartDateOfWeek(aCal.getTime(), Calendar.MONDAY);
        Date dateEnd = ComputationUtil.computeEndDateOfWeek(aCal.getTime(), Calendar.MONDAY);

        return new Object[]{dateStart, dateEnd};
    }

    /**
     * Returns the cryptet user password for a given password and salt. Following cryptographic approach is used:
     * <pre>SHA1("--"+salt+"--"+password+"--")</pre>
     *
     * @param password User password
     * @param salt     Salt string
     * @return SHA1 crypted password
     * @throws java.security.NoSuchAlgorithmException
     * @throws java.io.UnsupportedEncodingException
     */
    public static String computeCryptedPassword(String password, String salt) throws NoSuchAlgorithmException, UnsupportedEncodingException {
        String text = "--" + (salt == null ? "" : salt) + "--" + password + "--";
        String crypted = ComputationUtil.computeSHA1HexDigest(text);

        return crypted;
    }

    /**
     * generateSalt
     * <p/>
     * generate a salt string for hashing passwords, based on the current time and the username
     *
     * @throws java.security.NoSuchAlgorithmException
     * @throws java.io.UnsupportedEncodingException
     */
    public static String generateSalt(String username) throws NoSuchAlgorithmException, UnsupportedEncodingException {
        String salt = new Date().toString();
        String text = "--" + salt + "--" + username + "--";
        String crypted = ComputationUtil.computeSHA1HexDigest(text);

        return crypted;
    }

    /**
     * computeSHA1HexDigest()
     * <p/>
     * Create a SHA-1 digest for a given input string and returns its hexadecimal representation
     *
     * @param digestString
     * @throws UnsupportedEncodingException
     * @throws NoSuchAlgorithmException
     */
    public static String computeSHA1HexDigest(String digestString) throws NoSuchAlgorithmException, UnsupportedEncodingException {
        MessageDigest digest;

        digest = MessageDigest.getInstance("SHA-1");
        byte[] inputBytes = digestString.getBytes("UTF-8");
        digest.update(inputBytes, 0, inputBytes.length);
        byte[] digestBytes = digest.digest();

        return convertToHex(digestBytes);
    }

    /**
     * Write the message digest bytes as lowercase hexadecimal string.
     *
     * @param byteData
     */
    public static String convertToHex(byte[] byteData) {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < byteData.length; i++) {

            int halfbyte = (byteData[i] >>> 4) & 0x0F;
            int two_halfs = 0;
            do {
                // Write the byte
                if ((0 <= halfbyte) && (halfbyte <= 9))
                    sb.append((char) ('0' + halfbyte));
                else
                    sb.append((char) ('a' + (halfbyte - 10)));

                // Reset for the next loop run
                halfbyte = (byteData[i] & 0x0F);
            } while (two_halfs++ < 1);
        }
        return sb.toString();
    }

    public static void copy(InputStream in, OutputStream out) throws IOException {
        int i = 0;
        byte[] b = new byte[4096];
        while ((i = in.read(b)) > 0) {
            out.write(b, 0, i);
        }
    }

    public static Object getKeyFromValue(final HashMap<Object, Object> hm, Object value) {
        Object retValue = null;

        Iterator<Object> it = hm.keySet().iterator();
        while (it.hasNext()) {
            Object key = it.next();
            if (hm.get(key).equals(value)) {
                retValue = key;
                break;
            }
        }

        return retValue;
    }


    public static float convertKmh2Mph(final float speed) {
        return (speed / ComputationUtil.KMH_MPH_FACTOR);
    }


    public static float convertMph2Kmh(final float speed) {
        return (speed * ComputationUtil.KMH_MPH_FACTOR);
    }

    public static String formatDate(Date date) {
        SimpleDateFormat sdf = new SimpleDateFormat("dd.MM.yyyy");
        return sdf.format(date);
    }

    public static String formatDateTime(Date date) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss");
        return sdf.format(date);
    }

    /**
     * Returns an event formatted seconds representation into a formatted time string
     *
     * @param seconds Seconds to format into time string
     * @param formatString format string
     * @return Formatted seconds string
     */
    public static String formatTime(long seconds, String formatString) {
        int hr = (int) (seconds / 3600);
        int min = (int) (seconds % 3600) / 60;
        int sec = (int) (seconds % 60);

        return String.format(formatString, hr, min, sec);
    }

    public static String buildUsername(String firstName, String lastName) {
        String username = firstName + " " + lastName;
        return username;
    }

    /**
     * Calculates the distance between two points on Earth by its lat/lng values
     *
     * @param lat1 latitude of first point
     * @param lng1 longitude of the first point
     * @param lat2 latitude of the second point
     * @param lng2 longitude of the second point
     * @return the distance in [m]
     */
    public static float distHaversine(double lat1, double lng1, double lat2, double lng2) {
        double latd = (lat2 - lat1);
        double lngd = (lng2 - lng1);
        latd = rad(latd);
        lngd = rad(lngd);

        double a = Math.sin(latd / 2) * Math.sin(latd / 2) + Math.cos(rad(lat1)) * Math.cos(rad(lat2))
                * Math.sin(lngd / 2) * Math.sin(lngd / 2);

        double c = 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
        double d = EARTH_RADIUS * c;

        return (float) (d * 1000);
    }

    /**
     * Converts degree of a angle to radian
     *
     * @param degree the angle in degree
     * @return the angle in radian
     */
    public static double rad(double degree) {
        return ((degree * Math.PI) / 180f);
    }

    /**
     * This method computes and returns the distance between loc1 and loc2.
     * Internally, this method uses the Android API function distanceTo() to compute
     * the distance in meters. If a Location object is stored to the database, we
     * lose precision and this function is not able to compute the correct distance
     * in such cases. To avoid this, we return the distHaversine() result for such cases,
     * which is rather similar to the real distance.
     * <p/>
     * Note: We introduce the additional distance conversion as valid when the difference
     * between both computations is greater than 1 meter.
     *
     * @param loc1 Location 1
     * @param loc2 Location 2
     * @return the distance in [m]
     */
    public static float distHaversine(Location loc1, Location loc2) {
        float locAndroid = loc1.distanceTo(loc2);
        float locDistHaversine = distHaversine(loc1.getLatitude(), loc1.getLongitude(), loc2.getLatitude(), loc2.getLongitude());

        // Step 1: Avoid precision loss of Android API component if loc1/loc2 are stored locations from the database (these loose lat/lng precision)
        float locDist = (Math.abs(locAndroid - locDistHaversine) > 1) ? locDistHaversine : locAndroid;

        return locDist;
    }

    /**
     * Computes the distance between loc1 and loc2 based on distHaversine(). The distHaversine() is rather
     * similar to Location.distanceTo() Android API function.
     *
     * @param loc1
     * @param loc2
     * @return  the distance in [m]
     */
    public static float pureDistHaversine(Location loc1, Location loc2) {
        return distHaversine(loc1.getLatitude(), loc1.getLongitude(), loc2.getLatitude(), loc2.getLongitude());
    }

}
