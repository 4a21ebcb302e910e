/*
 * Reads facts about the running device from android.os.Build, from the window and telephony system
 * services and from the app's resources. The display size methods ask the default display afresh
 * on each call. The Build getters replace a null field with an empty string, so the vendor checks
 * and the GPS model lookup can lowercase and compare without null checks. getCarrierInfo splits
 * the SIM operator code into a three-slot array that formatCarrierInfo turns into one line of
 * text.
 */
package com.dradatro.android.util;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Point;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.view.Display;
import android.view.WindowManager;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class DeviceUtil {

	public static final String VENDOR_HTC = "htc";

	public static final String VENDOR_SAMSUNG = "samsung";

	public static final String VENDOR_SONY = "sony";

	public static final String VENDOR_HUAWEI = "huawei";

	public static final String VENDOR_MOTOROLA = "motorola";

	/**
	 * Keys are lowercase manufacturer names, as produced by getManufacturer().toLowerCase(); each
	 * value lists model fragments that isGoodGpsModuleQuality looks for inside the model name,
	 * ignoring case.
	 */
	private static Map<String, List<String>> goodGpsModules = new HashMap<String, List<String>>();
	static {
		goodGpsModules
				.put("samsung", Arrays.asList("gt-i9100", "gt-i9300",
						"gt-i9250", "galaxy nexus", "gt-i9500", "gt-i9505",
						"gt-i9305", "gt-i9308", "GT-N7100", "GT-N7105",
						"GT-I8190", "\tGT-N7000"));
		goodGpsModules.put("sony ericsson",
				Arrays.asList("e15a", "LT26i"));
		goodGpsModules.put("sony",
				Arrays.asList("C6603"));
		goodGpsModules.put("lge", Arrays.asList("nexus 4", "nexus 5"));
	}

	/**
	 * Returns the default display's size in pixels as {width, height}; displayMetricsToString
	 * relies on that order, giving for example "1080x1920".
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB_MR2)
	public static int[] getDisplayMetrics(Context context) {
		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();

		Point size = new Point();
		display.getSize(size);
		int width = size.x;
		int height = size.y;
		return new int[] { width, height };
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB_MR2)
	public static int getDisplayWidth(Context context) {
		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();

		Point size = new Point();
		display.getSize(size);
		return size.x;
	}

	public static float getDisplayDensity(Context context) {
		return context.getResources().getDisplayMetrics().density;
	}

	public static int getDisplayHeight(Context context) {
		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();

		Point size = new Point();
		display.getSize(size);
		return size.y;
	}

	public static String displayMetricsToString(Context context) {
		int[] metrics = getDisplayMetrics(context);
		int width = metrics[0];
		int height = metrics[1];
		return String.valueOf(width) + "x" + String.valueOf(height);
	}

	public static String getManufacturer() {
		String deviceVendor = android.os.Build.MANUFACTURER;
		return deviceVendor != null ? deviceVendor : "";
	}

	/**
	 * Reads Build.SERIAL as a hexadecimal number and folds it into the int range with %
	 * Integer.MAX_VALUE, so serial "1a" gives 26. A null serial, one that is not hexadecimal or
	 * one that overflows a long makes parseLong throw, and a time-seeded random token is returned
	 * instead, which differs between calls.
	 */
	public static int getDeviceToken() {
		String serial = android.os.Build.SERIAL;
		int token = 0;
		try {
			token = (int) (Long.parseLong(serial, 16) % Integer.MAX_VALUE);
		} catch (Exception e) {
			token = new Random(System.currentTimeMillis())
					.nextInt(Integer.MAX_VALUE);
		}
		return token;
	}

	public static String getDeviceModel() {
		String deviceName = android.os.Build.MODEL;
		return deviceName != null ? deviceName : "";
	}

	public static String getVersionRelease() {
		String deviceFirmware = android.os.Build.VERSION.RELEASE;
		// A null release gives just "Android"; release "4.4" gives "Android 4.4".
		return deviceFirmware != null ? "Android " + deviceFirmware : "Android";
	}

	public static String getBuildName() {
		String buildName = android.os.Build.DISPLAY;
		return buildName != null ? buildName : "";
	}

	public static String[] getCarrierInfo(Context context) {
		final TelephonyManager tm = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		final String simOperator = tm.getSimOperator();
		String[] parsed = { "" // operator name
				, "" // MCC
				, "" // MNC
		};

		parsed[0] = tm.getSimOperatorName();

		// The first three characters of the operator code are the MCC and the rest the MNC, so
		// "26201" gives MCC "262" and MNC "01". A code shorter than three leaves both empty, and a
		// code of exactly three leaves the MNC empty.
		if (simOperator != null && simOperator.length() >= 3) {
			parsed[1] = simOperator.substring(0, 3);
			if (simOperator.length() >= 4) {
				parsed[2] = simOperator.substring(3);
			}
		}
		return parsed;
	}

	/**
	 * Expects the array from getCarrierInfo; null or fewer than three slots give "". Empty MCC or
	 * MNC parts are left out, so {"Op", "262", "01"} gives "Op;MCC=262;MNC=01" and {"Op", "", ""}
	 * gives "Op".
	 */
	public static String formatCarrierInfo(String[] carrierInfo) {
		String desc = "";
		if (carrierInfo != null && carrierInfo.length >= 3) {
			StringBuilder sb = new StringBuilder();
			sb.append(carrierInfo[0]);
			if (carrierInfo[1].length() > 0) {
				sb.append(";");
				sb.append("MCC=");
				sb.append(carrierInfo[1]);
			}
			if (carrierInfo[2].length() > 0) {
				sb.append(";");
				sb.append("MNC=");
				sb.append(carrierInfo[2]);
			}
			desc = sb.toString();
		}
		return desc;
	}

	public static boolean isTabletBigTablet(Context context) {
		// smallestScreenWidthDp does not change with rotation, so the answer is the same in both
		// orientations; isTablet uses the lower bound of 600.
		return context.getResources().getConfiguration().smallestScreenWidthDp >= 720;
	}

	public static boolean isTablet(Context context) {
		// A null context yields false rather than throwing.
		return context != null
				&& context.getResources().getConfiguration().smallestScreenWidthDp >= 600;
	}

	public static boolean isTabletLandscape(Context context) {
		return isTablet(context)
				&& context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
	}

	public static boolean isSony() {
		// Both vendor strings count, compared ignoring case.
		return VENDOR_SONY.equalsIgnoreCase(getManufacturer())
				|| "Sony Ericsson".equalsIgnoreCase(getManufacturer());
	}

	public static boolean isSamsung() {
		return VENDOR_SAMSUNG.equalsIgnoreCase(getManufacturer());
	}

	public static boolean isGoodGpsModuleQuality() {
		String deviceModel = getDeviceModel();
		// Lowercasing the manufacturer matches the map keys. A model matches when it contains a
		// listed fragment, so model "GT-I9300 Galaxy" matches "gt-i9300"; an unlisted manufacturer
		// gives false.
		if (goodGpsModules.containsKey(getManufacturer().toLowerCase())) {
			for (String model : goodGpsModules.get(getManufacturer()
					.toLowerCase())) {
				if (deviceModel.toLowerCase().contains(model.toLowerCase())) {
					return true;
				}
			}
		}
		return false;
	}

	public static int convertDipToPixels(Context context, final float dipValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// The cast truncates: 3dip at density 1.5 gives 4.5 and so 4 pixels.
		return (int) (dipValue * scale);
	}

	public static int getStatusBarHeight(Context context) {
		int result = 0;
		// getIdentifier returns 0 when the platform has no such dimension, and the height then
		// stays 0.
		int resourceId = context.getResources().getIdentifier(
				"status_bar_height", "dimen", "android");
		if (resourceId > 0) {
			result = context.getResources().getDimensionPixelSize(resourceId);
		}
		return result;
	}

}
