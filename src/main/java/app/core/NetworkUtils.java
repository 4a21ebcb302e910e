/*
 * Static helpers for request metadata and JSON:API data. They describe the device, app and SIM
 * carrier, build a SHA-1 key from app credentials and a formatted date, and clean up strings.
 * Hashing and date formatting use per-thread SimpleDateFormat and MessageDigest instances held in
 * ThreadLocal subclasses, so threads never share a mutable formatter or digest. Most getters need
 * an Android Context and read PackageManager, TelephonyManager or WindowManager, and some trim
 * build suffixes from names. getRelationshipData folds the null checks of a relationship lookup
 * into one nullable result.
 */
package app.core;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.telephony.TelephonyManager;
import android.view.Display;
import android.view.WindowManager;

import at.dradatro.server.comm.resources.data.jsonapi.v1.Data;
import at.dradatro.server.comm.resources.data.jsonapi.v1.Relationship;
import at.dradatro.server.comm.resources.data.jsonapi.v1.Relationships;
import at.dradatro.server.comm.resources.data.jsonapi.v1.RelationshipResource;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Pattern;

public final class NetworkUtils {

    /**
     * Matches a lowercase letter directly followed by an uppercase one, and captures each letter
     * so toSnakeCase can put an underscore between them.
     */
    private static final Pattern CAMEL_CASE_PATTERN = Pattern.compile("([a-z])([A-Z])");

    /* Formatter used for date representation based on given format, and locale. */
    private static final DateFormatThreadLocal DATE_FORMAT = new DateFormatThreadLocal("yyyy.MM.dd HH:mm:ss", Locale.US);

    /**
     * Formats with the calling thread's own SimpleDateFormat. No time zone is set, so the JVM
     * default time zone applies.
     */
    static String format(final Date date) {
        return DATE_FORMAT.get().format(date);
    }

    /**
     * Hashes "--appKey--appSecret--formattedDate--" as SHA-1 in lowercase hex, so any change to
     * separators, field order or date pattern changes every key.
     */
    static String createHashedKey(final Date date, final String appKey, final String appSecret) {
        StringBuilder sb = new StringBuilder();
        sb.append("--");
        sb.append(appKey);
        sb.append("--");
        sb.append(appSecret);
        sb.append("--");
        sb.append(DATE_FORMAT.get().format(date));
        sb.append("--");
        String timeStringWithKey = sb.toString();

        return sha1Hex(timeStringWithKey);
    }

    /**
     * Expects the three-element array from getSimOperatorInfo (name, MCC, MNC), with elements 1
     * and 2 non-null. Empty parts are left out: {"Net", "232", "01"} gives "Net;MCC=232;MNC=01"
     * and {"Net", "", ""} gives "Net". A null or shorter array yields an empty string.
     */
    static String buildCarrierIdentifier(String[] carrierData) {
        if (carrierData == null || carrierData.length < 3) {
            return "";
        } else {
            StringBuilder carrier = new StringBuilder();
            carrier.append(carrierData[0]);

            if (carrierData[1].length() > 0)
                carrier.append(";MCC=").append(carrierData[1]);
            if (carrierData[2].length() > 0)
                carrier.append(";MNC=").append(carrierData[2]);

            return carrier.toString();
        }
    }

    private static String sha1Hex(final String input) {
        try {
            final MessageDigest digest = SHA1_DIGEST.get();
            byte[] in = input.getBytes("UTF8");
            String outHex;
            byte[] out;

            // reset clears any state left in this thread's shared digest, so the hash covers only
            // these UTF-8 bytes.
            digest.reset();
            digest.update(in);
            out = digest.digest();

            if (out == null)
                return null;

            StringBuffer hexString = new StringBuffer();
            for (int i = 0; i < out.length; i++) {
                // Each byte yields two nibbles, high then low. The mask removes the sign bits that
                // remain after the byte is widened to int and shifted. The inner loop writes h and
                // then moves l into h: 0 to 9 become '0' to '9' (48 + h), and 10 to 15 become 'a'
                // to 'f' (97 + h - 10). So byte 0xAB becomes "ab", and a 20-byte SHA-1 digest
                // becomes 40 characters.
                int h = (out[i] >>> 4) & 0x0F;
                int l = out[i] & 0x0F;
                for (int j = 0; j < 2; j++) {
                    if ((0 <= h) && (h <= 9)) {
                        hexString.append((char) (h + 48));
                    } else {
                        hexString.append((char) (h - 10 + 97));
                    }
                    h = l;
                }
            }

            outHex = hexString.toString();
            return outHex;
        } catch (final UnsupportedEncodingException e) {/* do nothing here */}

        // Reached only when the UTF-8 encoding is rejected, in which case the key becomes an empty
        // string instead of a hash.
        return "";
    }

    /**
     * Gives each thread its own SimpleDateFormat, which is not thread-safe. Each instance is built
     * lazily from the stored pattern and locale on that thread's first get().
     */
    static final class DateFormatThreadLocal extends ThreadLocal<DateFormat> {

        private String pattern;
        private Locale locale;

        DateFormatThreadLocal(final String pattern, final Locale locale) {
            super();
            this.pattern = pattern;
            this.locale = locale;
        }

        @Override
        protected final DateFormat initialValue() {
            return new SimpleDateFormat(pattern, locale);
        }
    }


    /**
     * Gives each thread its own MessageDigest for the stored algorithm name, created on that
     * thread's first get(). An unknown algorithm name yields null for that thread.
     */
    static final class DigestThreadLocal extends ThreadLocal<MessageDigest> {

        private String algorithm;

        DigestThreadLocal(final String algorithm) {
            this.algorithm = algorithm;
        }

        private MessageDigest createDigest() {
            try {
                return MessageDigest.getInstance(algorithm);
            } catch (final NoSuchAlgorithmException e) {
                return null;
            }
        }

        @Override
        protected final MessageDigest initialValue() {
            return createDigest();
        }
    }

    private static DigestThreadLocal SHA1_DIGEST = new DigestThreadLocal("SHA1");


    /**
     * Prefers a non-empty APP_PACKAGE_NAME value from the app's manifest metadata. If that value
     * is absent or empty, or the lookup fails, it uses the context package name cut before the
     * first ".withSuffix", so "a.b.withSuffix.dev" becomes "a.b".
     */
    static final String getPackageName(Context context) {

        final String rtSdkMetadataKeyAppPackageName = "APP_PACKAGE_NAME";
        // try to get application id from metadata first
        try {
            ApplicationInfo ai =
                    context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle bundle = ai.metaData;
            String packageName = bundle == null ? null : bundle.getString(rtSdkMetadataKeyAppPackageName);
            if (packageName != null && packageName.length() != 0) {
                return packageName;
            }
        } catch (PackageManager.NameNotFoundException e) {
            // handled by below case
        }

        String packageName = context.getPackageName();
        if (packageName.contains(".withSuffix")) {
            packageName = packageName.substring(0, packageName.indexOf(".withSuffix"));
        }

        return packageName;
    }

    /**
     * Drops everything from the first "@", so "1.2.0@abc" gives "1.2.0". Any failure, including an
     * unknown package, is rethrown as an unchecked RuntimeException.
     */
    static final String getAppVersionName(Context context) {
        try {
            String versionName = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_META_DATA).versionName;
            if (versionName.contains("@")) {
                return versionName.substring(0, versionName.indexOf("@"));
            } else {
                return versionName;
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    static String getManufacturer() {
        final String result = Build.MANUFACTURER;
        return result == null ? "" : result;
    }

    static String getDeviceModel() {
        final String result = Build.MODEL;
        return (result == null) ? "" : result;
    }

    /**
     * Yields "Android " followed by the release string, or just "Android" when the release is
     * null.
     */
    static String getOsVersion() {
        final String result = Build.VERSION.RELEASE;
        return (result == null) ? "Android" : "Android " + result;
    }

    /**
     * getSimOperator returns the MCC and MNC digits run together: the first three are the MCC and
     * the rest are the MNC, so "23201" gives [name, "232", "01"]. Shorter strings leave the MCC
     * and MNC empty, and exactly three digits leaves only the MNC empty.
     */
    static String[] getSimOperatorInfo(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String simOperator = tm.getSimOperator();
        String[] result = new String[]{"", "", ""};

        result[0] = tm.getSimOperatorName();
        if (simOperator != null && simOperator.length() >= 3) {
            result[1] = simOperator.substring(0, 3);
            if (simOperator.length() >= 4) {
                result[2] = simOperator.substring(3);
            }
        }

        return result;
    }

    static String getScreenResolution(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        int width;
        int height;
        Display display = windowManager.getDefaultDisplay();
        // Display.getSize is available from API 13; older releases fall back to the deprecated
        // getWidth and getHeight. The result reads like "1080x1920".
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
            Point point = new Point();
            display.getSize(point);
            width = point.x;
            height = point.y;
        } else {
            width = display.getWidth();
            height = display.getHeight();
        }
        int[] widthAndHeight = new int[]{width, height};
        return String.valueOf(widthAndHeight[0]) + "x" + String.valueOf(widthAndHeight[1]);
    }

    /**
     * Performs the application metadata lookup but returns a fixed string. Any exception from the
     * lookup is rethrown unchecked.
     */
    static String getAppChecksum(Context context) {

        try {
            final String packageName = context.getApplicationInfo().packageName;
            ApplicationInfo ai =
                    context.getPackageManager().getApplicationInfo(packageName, PackageManager.GET_META_DATA);
            Bundle bundle = ai.metaData;

            return "APP_SECRET_PLACEHOLDER";

        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Locale.US keeps lowercasing stable on locales with special casing rules. "userId" becomes
     * "user_id", but a run of capitals gets no underscore, so "URLValue" becomes "urlvalue".
     */
    public static final String toSnakeCase(String s) {
        String value = CAMEL_CASE_PATTERN.matcher(s).replaceAll("$1_$2");
        value = value.toLowerCase(Locale.US);
        return value;
    }


    /**
     * Turns every character below 32 except tab into a space, then keeps only characters below
     * 127, so DEL and all non-ASCII text are dropped. For example, "a\nb\té" gives "a b\t", and
     * null gives an empty string.
     */
    public static final String stripControlChars(String value) {

        if (value != null) {
            StringBuilder sb = new StringBuilder();
            int len = value.length();
            for (int i = 0; i < len; i++) {
                char c = value.charAt(i);
                if (c <= 31 && c != 9) {
                    c = 32;
                }

                if (c < 127) {
                    sb.append(c);
                }
            }

            value = sb.toString();
        } else {
            value = "";
        }

        return value;
    }


    /**
     * Returns the data list for the named relationship only when it is non-empty. A missing
     * relationships block, map, key or data list, or an empty list, all give null, so callers
     * check a single null.
     */
    @Nullable
    public static List<Data> getRelationshipData(String key, RelationshipResource<?> resource) {
        Relationships relationships = resource.getRelationships();
        if (relationships == null) {
            return null;
        }

        Map<String, Relationship> map = relationships.getRelationship();
        if (map == null) {
            return null;
        }

        Relationship relationship = map.get(key);
        if (relationship == null) {
            return null;
        }

        List<Data> data = relationship.getData();
        if (data != null && !data.isEmpty()) {
            return data;
        }

        return null;
    }
}
