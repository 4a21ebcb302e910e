/*
 * Supports the app's HTTP layer in three ways. It builds a per-request auth token by SHA-1 hashing
 * the app key, secret and a formatted timestamp into lowercase hex. It collects device, app,
 * carrier and display details as strings, and strips header values down to printable ASCII. It
 * also resolves JSON:API-style relationships by matching each relation entry's id and type against
 * a response's included and primary data. The date formatter and message digest are shared state,
 * held per thread so that concurrent callers never share these stateful objects.
 */
package com.dradatro.android.network.base;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.telephony.TelephonyManager;
import android.view.Display;
import android.view.WindowManager;

import at.dradatro.server.comm.resources.data.jsonapi.v1.BaseResource;
import at.dradatro.server.comm.resources.data.jsonapi.v1.CommunicationStructure;
import at.dradatro.server.comm.resources.data.jsonapi.v1.Data;
import at.dradatro.server.comm.resources.data.jsonapi.v1.Meta;
import at.dradatro.server.comm.resources.data.jsonapi.v1.Relationship;
import at.dradatro.server.comm.resources.data.jsonapi.v1.RelationshipResource;
import at.dradatro.server.comm.resources.data.jsonapi.v1.Relationships;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * Utility methods.
 */
public class Utils {

    private static final String UTF8 = "UTF8";
    private static final String METADATA_APP_SECRET = "APP_SECRET";
    private static final String METADATA_APP_PACKAGE_NAME = "APP_PACKAGE_NAME";
    private static final String DATE_FORMAT_PATTERN = "yyyy.MM.dd HH:mm:ss";
    private static final Pattern findCamel = Pattern.compile("([a-z])([A-Z])");
    /**
     * SimpleDateFormat is not thread-safe, so each thread gets its own instance; Locale.US keeps
     * the digits and separators the same whatever the device locale is.
     */
    private static final ThreadLocalDateFormat DATE_FORMAT = new ThreadLocalDateFormat(DATE_FORMAT_PATTERN, Locale.US);
    /**
     * A MessageDigest holds state between update and digest, so it is also kept per thread rather
     * than shared.
     */
    private static ThreadLocalMessageDigest messageDigest = new ThreadLocalMessageDigest("SHA1");

    private Utils() {
        /* no-op */
    }

    /**
     * Uses the pattern year.month.day followed by 24-hour time, in the JVM default time zone; the
     * server must format the same timestamp identically for tokens to match.
     */
    static String format(Date date) {
        return DATE_FORMAT.get().format(date);
    }

    /**
     * The hashed input is the key, secret and date, each wrapped in double dashes; for key "k" and
     * secret "s" it is "--k--s--<formatted date>--". Changing the separator or the date pattern
     * changes every token.
     */
    static String authToken(Date requestDate, String appKey, String appSecret) {
        String rawToken = "--" + appKey + "--" + appSecret + "--" + format(requestDate) + "--";
        return hash(rawToken);
    }

    /**
     * Expects the three-element array from getCarrierInfo (name, MCC, MNC). For {"Op","232","01"}
     * it returns "Op;MCC=232;MNC=01", and for {"Op","",""} it returns just "Op". A null or shorter
     * array yields "".
     */
    static String formatCarrierInfo(String[] carrierInfo) {
        if (carrierInfo != null && carrierInfo.length >= 3) {
            StringBuilder builder = new StringBuilder();
            builder.append(carrierInfo[0]);
            if (carrierInfo[1].length() > 0) {
                builder.append(";MCC=").append(carrierInfo[1]);
            }

            if (carrierInfo[2].length() > 0) {
                builder.append(";MNC=").append(carrierInfo[2]);
            }

            return builder.toString();
        } else {
            return "";
        }
    }

    /**
     * Returns 40 lowercase hex characters for the SHA-1 of the UTF-8 bytes, or "" if the encoding
     * is unavailable. The reset before update discards anything left in this thread's digest from
     * earlier use.
     */
    static String hash(String data) {
        String hash = "";
        try {
            MessageDigest digest = messageDigest.get();
            byte[] dataBytes = data.getBytes(UTF8);
            digest.reset();
            digest.update(dataBytes);
            byte[] hashBytes = digest.digest();
            hash = toHexString(hashBytes);
        } catch (UnsupportedEncodingException ignored) {
            // this should never happen
        }
        return hash;
    }

    static String toHexString(byte[] data) {
        if (data == null) {
            return null;
        }

        StringBuffer buf = new StringBuffer();
        for (int i = 0; i < data.length; i++) {
            int halfbyte = (data[i] >>> 4) & 0x0f; // mask off the sign extension of the promoted byte
            // The do-while body runs exactly twice: first for the high nibble, then for the low
            // nibble loaded at the end of the first pass. The check 0<1 continues and 1<1 stops.
            // So 0xAB gives "ab" and -1 gives "ff".
            int two_halfs = 0;
            do {
                if ((0 <= halfbyte) && (halfbyte <= 9)) {
                    buf.append((char) ('0' + halfbyte));
                } else {
                    buf.append((char) ('a' + (halfbyte - 10)));
                }
                halfbyte = data[i] & 0x0f;
            } while (two_halfs++ < 1);
        }
        return buf.toString();
    }

    /**
     * Prefers the APP_PACKAGE_NAME manifest metadata. A missing bundle or an empty value throws
     * NameNotFoundException on purpose, so that it reaches the same fallback: the real package
     * name cut at ".withSuffix". For example, "com.x.withSuffix.debug" becomes "com.x".
     */
    final static String getPackageName(Context context) {
        try {
            Bundle metaData = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            String packageName = metaData == null ? null : metaData.getString(METADATA_APP_PACKAGE_NAME);
            if (packageName == null || packageName.length() == 0) {
                throw new PackageManager.NameNotFoundException();
            }
            return packageName;
        } catch (PackageManager.NameNotFoundException e) {
            String packageNameFromManager = context.getPackageName();
            if (packageNameFromManager.contains(".withSuffix")) {
                return packageNameFromManager.substring(0, packageNameFromManager.indexOf(".withSuffix"));
            }
            return packageNameFromManager;
        }
    }

    /**
     * Cuts the version name at the first '@', so "2.3.1@build" becomes "2.3.1". Any failure,
     * including a null versionName, is rethrown unchecked.
     */
    final static String getAppVersionName(Context context) {

        try {

            String version = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_META_DATA).versionName;

            if (version.contains("@")) {
                version = version.substring(0, version.indexOf("@"));
            }

            return version;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * An empty string instead of null lets callers concatenate or send the value without checks;
     * getDeviceModel follows the same rule.
     */
    static String getManufacturer() {
        String deviceVendor = Build.MANUFACTURER;
        if (deviceVendor == null) {
            deviceVendor = "";
        }
        return deviceVendor;
    }

    static String getDeviceModel() {
        String deviceName = Build.MODEL;
        if (deviceName == null) {
            deviceName = "";
        }
        return deviceName;
    }

    /**
     * A release of "8.0" gives "Android 8.0"; without a release value only "Android" is returned.
     */
    static String getVersionRelease() {
        String deviceFirmware = Build.VERSION.RELEASE;
        if (deviceFirmware == null) {
            deviceFirmware = "Android";
        } else {
            deviceFirmware = "Android " + deviceFirmware;
        }

        return deviceFirmware;
    }

    /**
     * The SIM operator code is split after three characters: "23201" gives MCC "232" and MNC "01".
     * A code shorter than three characters leaves both empty, and exactly three characters leaves
     * only the MNC empty.
     */
    static String[] getCarrierInfo(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String mccMncString = telephonyManager.getSimOperator();
        String[] carrierInfo = {"", "", ""};
        carrierInfo[0] = telephonyManager.getSimOperatorName();
        if (mccMncString != null && mccMncString.length() >= 3) {
            carrierInfo[1] = mccMncString.substring(0, 3);
            if (mccMncString.length() >= 4) {
                carrierInfo[2] = mccMncString.substring(3);
            }
        }

        return carrierInfo;
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB_MR2)
    static int[] getDisplayMetrics(Context context) {
        WindowManager winMgr = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = winMgr.getDefaultDisplay();
        int width;
        int height;
        // Display.getSize exists only from API 13, so older devices fall back to the deprecated
        // width and height getters.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
            Point point = new Point();
            display.getSize(point);
            width = point.x;
            height = point.y;
        } else {
            width = display.getWidth(); // deprecated
            height = display.getHeight(); // deprecated
        }

        return new int[]{width, height};
    }

    /**
     * For example, a 1080 by 1920 display gives "1080x1920".
     */
    static String getDisplayMetricsToString(Context context) {
        int[] displayMetrics = getDisplayMetrics(context);
        int width = displayMetrics[0];
        int height = displayMetrics[1];
        return String.valueOf(width) + "x" + String.valueOf(height);
    }

    /**
     * Unlike getPackageName, there is no fallback here. A missing metadata bundle fails and is
     * rethrown unchecked, while a missing key simply returns null.
     */
    static String getAppSecret(Context context) {

        try {
            String pkgName = context.getApplicationInfo().packageName;
            String secret = context.getPackageManager().getApplicationInfo(pkgName, PackageManager.GET_META_DATA).metaData.getString(METADATA_APP_SECRET);
            return secret;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Inserts an underscore only between a lowercase letter and the uppercase letter after it,
     * then lowercases everything. So "userId" becomes "user_id", but "id2Name" becomes "id2name"
     * and "HTTPServer" becomes "httpserver".
     */
    public static final String camelCaseToSnakeCase(String s) {
        return findCamel.matcher(s).replaceAll("$1_$2").toLowerCase(Locale.US);
    }

    /**
     * Null becomes "". As an example, "Café\n" becomes "Caf " because the é is dropped and the
     * newline turns into a space.
     */
    public static final String fixHeaderValueIfNecessary(String headerValue) {

        if (headerValue == null) {
            return "";
        }

        //every char up to 0x1f except TAB (0x9) is replaced by a space, every char from 0x7f upwards is dropped
        StringBuilder stringBuilder = new StringBuilder();

        for (int i = 0, len = headerValue.length(); i < len; ++i) {

            char c = headerValue.charAt(i);

            if (c <= '\u001F' && c != '\t') {
                c = ' ';
            }
            else if (c >= '\u007F') {
                continue;
            }

            stringBuilder.append(c);
        }

        return stringBuilder.toString();
    }

    /**
     * Each relation entry adds every matching resource from included and then from primary data. A
     * resource present in both lists, or referenced twice, therefore appears more than once. The
     * result is never null; an absent or empty relation gives an immutable empty list.
     */
    @NonNull
    public static List<BaseResource> getRelatedResources(String relationKey, RelationshipResource<?> relationshipResource, CommunicationStructure<?, ?, ?, ?> communicationStructure) {

        List<BaseResource> result;
        List<Data> datas = getRelationData(relationKey, relationshipResource);

        if (datas == null || datas.isEmpty()) {
            result = Collections.emptyList();
        }
        else {

            result = new ArrayList<>(datas.size());

            for (Data data : datas) {

                String dataId = data.getId();
                String dataType = data.getType();

                // Elements are cast to BaseResource, so both lists must hold only BaseResource
                // instances or a ClassCastException follows.
                for (Iterator<?> iterator = communicationStructure.getIncluded().iterator(); iterator.hasNext();) {

                    BaseResource baseResource = (BaseResource) iterator.next();
                    if (baseResource.equals(dataId, dataType)) {
                        result.add(baseResource);
                    }
                }

                for (Iterator<?> iterator = communicationStructure.getData().iterator(); iterator.hasNext();) {

                    BaseResource baseResource = (BaseResource) iterator.next();
                    if (baseResource.equals(dataId, dataType)) {
                        result.add(baseResource);
                    }
                }
            }
        }

        return result;
    }

    /**
     * Returns null when relationships, the relationship map or the keyed relationship is missing;
     * a present relationship may still carry null meta.
     */
    @Nullable
    public static Meta getMetaRelationShip(String relationKey, RelationshipResource<?> relationshipResource) {
        Meta meta = null;
        Relationships relationships = relationshipResource.getRelationships();
        if (relationships != null) {
            Map<String, Relationship> relationshipMap = relationships.getRelationship();
            if (relationshipMap != null) {
                Relationship relationship = relationshipMap.get(relationKey);
                if (relationship != null) {
                    meta = relationship.getMeta();
                }
            }
        }
        return meta;
    }

    /**
     * Looks only at the first relation entry. Included is searched before primary data, so when
     * both hold a match, the included one is returned.
     */
    @Nullable
    public static BaseResource getRelatedResource(String relationKey, RelationshipResource<?> relationshipResource, CommunicationStructure<?, ?, ?, ?> communicationStructure) {

        List<Data> datas = getRelationData(relationKey, relationshipResource);

        if (datas == null) {
            return null;
        }

        // getRelationData never returns an empty list, so get(0) has an element here.
        Data data = datas.get(0);

        if (data == null) {
            return null;
        }

        String dataId = data.getId();
        String dataType = data.getType();

        for (Iterator<?> iterator = communicationStructure.getIncluded().iterator(); iterator.hasNext();) {

            BaseResource baseResource = (BaseResource) iterator.next();
            if (baseResource.equals(dataId, dataType)) {
                return baseResource;
            }
        }

        for (Iterator<?> iterator = communicationStructure.getData().iterator(); iterator.hasNext();) {

            BaseResource baseResource = (BaseResource) iterator.next();
            if (baseResource.equals(dataId, dataType)) {
                return baseResource;
            }
        }

        return null;
    }

    /**
     * Each missing level gives null, and an empty data list is also turned into null. Callers then
     * need only a single null check, and getRelatedResource can read the first element directly.
     */
    @Nullable
    public static List<Data> getRelationData(String relationKey, RelationshipResource<?> relationshipResource) {

        Relationships relationships = relationshipResource.getRelationships();

        if (relationships == null) {
            return null;
        }

        Map<String, Relationship> relationshipMap = relationships.getRelationship();

        if (relationshipMap == null) {
            return null;
        }

        Relationship relationship = relationshipMap.get(relationKey);

        if (relationship == null) {
            return null;
        }

        List<Data> datas = relationship.getData();
        if (datas == null || datas.isEmpty()) {
            datas = null;
        }

        return datas;
    }

    /**
     * initialValue runs lazily, once per thread, on that thread's first get().
     */
    private static class ThreadLocalDateFormat extends ThreadLocal<DateFormat> {

        private String formatPattern;
        private Locale locale;

        ThreadLocalDateFormat(String formatPattern, Locale locale) {
            this.formatPattern = formatPattern;
            this.locale = locale;
        }

        @Override
        protected DateFormat initialValue() {
            return new SimpleDateFormat(formatPattern, locale);
        }
    }

    private static class ThreadLocalMessageDigest extends ThreadLocal<MessageDigest> {
        private String algorithm;

        ThreadLocalMessageDigest(String algorithm) {
            this.algorithm = algorithm;
        }

        @Override
        protected MessageDigest initialValue() {
            // If the algorithm is unavailable, null is returned and stored as this thread's value.
            MessageDigest val = null;
            try {
                val = MessageDigest.getInstance(algorithm);
            } catch (NoSuchAlgorithmException e) {
                // this should never happen
            }

            return val;
        }
    }
}
