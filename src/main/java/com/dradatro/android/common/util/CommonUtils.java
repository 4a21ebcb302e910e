/*
 * Static helpers used across the app: filling placeholders in server URL templates, locale-based
 * unit choices, JSON conversion through Gson wrapped by the monitoring instrumentation,
 * temperature conversion, device country lookup, number picker syncing, a day count since first
 * start, the licenses dialog, drawable download and a system-app check. The methods hold no state
 * of their own. Each one reads its arguments, the project configuration or the common settings and
 * returns a value. Several of them log failures or fall back to a default instead of throwing.
 */
package com.dradatro.android.common.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.graphics.drawable.Drawable;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.newrelic.agent.android.instrumentation.GsonInstrumentation;
import com.newrelic.agent.android.instrumentation.HttpInstrumentation;
import com.dradatro.android.common.ApplicationStatus;
import com.dradatro.android.common.ProjectConfiguration;
import com.dradatro.android.common.R;
import com.dradatro.android.common.facebook.FacebookLicense;
import com.dradatro.android.common.settings.Settings;
import com.dradatro.android.logging.Logger;
import com.dradatro.android.ui.components.numberpicker.NumberPicker;

import de.psdev.licensesdialog.LicenseResolver;
import de.psdev.licensesdialog.LicensesDialog;
import de.psdev.licensesdialog.licenses.License;

import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.UUID;

public class CommonUtils {
    private static final String TAG = CommonUtils.class.getSimpleName();

    /**
     * Returns null for a null or empty template. Otherwise it picks a base URL and replaces each
     * placeholder in turn. Example: package name a.b.c gives {app_key} a_b_c, and a pro
     * configuration gives {app_feature_set} pro.
     */
    public static String processMobileUrl(Context ctx, String aMobileUrl) {
        String ret = null;

        if (StringUtil.isNullOrEmpty(aMobileUrl)) {
            ret = null;
        } else {
            ProjectConfiguration config = ApplicationStatus.getInstance().getProjectConfiguration();
            String baseUrl = null;
            // Order matters: a custom environment wins even when production is also set, and
            // staging is used only when neither is.
            if (config.useCustomEnviroment()) {
                baseUrl = config.getCustomBaseUrlProduction();
            } else if (config.useProductionEnvironment()) {
                baseUrl = "https://www.dradatro.com";
            } else {
                baseUrl = "https://staging-web.dradatro.com";
            }

            // Both the http and https forms of the placeholder are replaced by the whole base URL,
            // so the scheme written in the template is replaced by the one in baseUrl.
            ret = aMobileUrl.replace("http://{base_url}", baseUrl);
            ret = ret.replace("https://{base_url}", baseUrl);
            ret = ret.replace("{platform}", "android");
            ret = ret.replace("{app_key}", ctx.getApplicationInfo().packageName.replace(".", "_"));
            ret = ret.replace("{app_branch}", config.getTargetAppBranch());
            ret = ret.replace("{app_feature_set}", config.isPro() ? "pro" : "lite");

            Logger.d(TAG, "DradatroUtils::processMobileUrl, result: " + ret);
        }

        return ret;
    }

    public static String prepareHtmlSnippet(String snippet) {
        return "<html><head><meta http-equiv=\"content-type\" content=\"text/html; charset=utf-8\" /></head><body>"
                + snippet + "</body></html>";
    }

    /**
     * Only US and UK locales count as non-metric. The three-letter codes are compared ignoring
     * case.
     */
    public static boolean isMetric(Locale locale) {
        boolean ret = true;

        try {
            // getISO3Country throws MissingResourceException when the locale has no three-letter
            // country code, and the catch then keeps the default of true.
            String country = locale.getISO3Country();

            if (country.equalsIgnoreCase(Locale.US.getISO3Country()) || country.equalsIgnoreCase(Locale.UK.getISO3Country())) {
                ret = false;
            }
        } catch (MissingResourceException ex) {
            // do nothing for the moment
        }
        return ret;
    }

    /**
     * Unlike isMetric, only a US locale gives false here, so a UK locale counts as Celsius.
     */
    public static boolean isCelsius(Locale locale) {
        boolean ret = true;
        try {
            String country = locale.getISO3Country();
            if (country.equalsIgnoreCase(Locale.US.getISO3Country())) {
                ret = false;
            }
        } catch (MissingResourceException ex) {
            // do nothing for the moment
        }
        return ret;
    }


    /**
     * Returns 0 for kilograms and 1 for pounds, with the same US/UK rule and missing-code fallback
     * as isMetric.
     */
    public static int getWeightUnit(Locale locale) {
        int ret = 0;//kg

        try {
            String country = locale.getISO3Country();

            if (country.equalsIgnoreCase(Locale.US.getISO3Country()) || country.equalsIgnoreCase(Locale.UK.getISO3Country())) {
                ret = 1;//lbs
            }
        } catch (MissingResourceException ex) {
            // do nothing for the moment
        }
        return ret;
    }

    /**
     * Returns null when either argument is null or when parsing throws. The exception is logged,
     * not rethrown, so callers see the same null in both cases.
     */
    public static <T> T fromJson(String json, Class<T> classOfT) {
        T ret = null;

        if (json == null || classOfT == null) {
            return ret;
        }

        try {
            Gson gson = new Gson();
            ret = GsonInstrumentation.fromJson(gson, json, classOfT);
        } catch (Exception e) {
            Logger.e(TAG, "exception while unmarshalling", e);
        }

        return ret;
    }

    /**
     * A null object or a serialization failure yields the empty string rather than null.
     */
    public static <T> String toJson(T object) {
        String ret = "";
        if (object != null) {
            try {
                Gson gson = new Gson();
                ret = GsonInstrumentation.toJson(gson, object);
            } catch (Exception e) {
                Logger.e(TAG, "exception while marshalling", e);
            }
        }
        return ret;
    }


    /**
     * Example: 100 gives 100 * 1.8 + 32 = 212.
     */
    public static float celsiusToFahrenheit(float dc) {
        float df = (dc * 1.8f) + 32;
        return df;
    }

    /**
     * Inverse of celsiusToFahrenheit. Example: 212 gives ((212 - 32) * 5) / 9 = 100.
     */
    public static float fahrenheitToCelsius(float df) {
        float dc = ((df - 32) * 5) / 9;
        return dc;
    }

    /**
     * Gets the user's country from phone network data, falling back to the
     * country of the default locale if there is no phone network country.
     */
    public static String getDeviceCountryCode(Context context) {
        String countryVal;
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

        // The network country is used only when a telephony service exists, the phone type is not
        // NONE and the reported ISO code is non-empty. Otherwise the country of the default locale
        // is returned.
        if (telephonyManager != null && telephonyManager.getPhoneType() != TelephonyManager.PHONE_TYPE_NONE && !TextUtils.isEmpty(telephonyManager.getNetworkCountryIso())) {
            countryVal = telephonyManager.getNetworkCountryIso();
        } else {
            countryVal = Locale.getDefault().getCountry();
        }
        return countryVal;
    }


    /**
     * Will set the number-picker value to what was manually entered into its
     * text view
     */
    public static void setNumberPickerCurrentTextAsValue(NumberPicker... pickers) {

        // Each picker is handled on its own: empty or non-integer text throws
        // NumberFormatException. That exception is swallowed, so that picker keeps its current
        // value and the loop goes on to the next one.
        for (NumberPicker picker : pickers) {
            try {
                final int value = Integer.parseInt(picker.getEditTextView().getText().toString());
                // setValue is called only when the typed number differs from the current value.
                if (picker.getValue() != value)
                    picker.setValue(value);
            } catch (NumberFormatException e) {
                // NOOP
            }
        }

    }

    /**
     * creates an uuid
     *
     * @return an uuid
     */
    public static String createUUID() {
        return UUID.randomUUID().toString();
    }

    /**
     * Turns each date into a day number, year times 365 plus day of year, both read in the default
     * time zone. Example: a first start on day 360 and now on day 5 of the next year give
     * (Y+1)*365+5 - (Y*365+360) = 10.
     */
    public static int getDiffInDays2FirstAppStart() {
        long firstStart = Settings.getCommonSettings().firstAppStart.get();
        Calendar firstStartCal = new GregorianCalendar();
        firstStartCal.setTimeInMillis(firstStart);

        Calendar nowCal = new GregorianCalendar();
        nowCal.setTimeInMillis(System.currentTimeMillis());

        int daysNow = nowCal.get(Calendar.YEAR) * 365 + nowCal.get(Calendar.DAY_OF_YEAR);
        int daysFirstAppStart = firstStartCal.get(Calendar.YEAR) * 365 + firstStartCal.get(Calendar.DAY_OF_YEAR);
        return daysNow - daysFirstAppStart;
    }


    /**
     * Registers the extra licenses with the library's static LicenseResolver before the dialog is
     * built. This way they are known to the resolver when the raw notices resource is read.
     */
    public static LicensesDialog createLicenseDialog(Context ctx) {
        // register project and dependency licenses
        LicenseResolver.registerLicense(new FacebookLicense());
        LicenseResolver.registerLicense(new License() {

            @Override
            public String getName() {
                return "Glide License";
            }

            @Override
            public String readSummaryTextFromResources(Context context) {
                // Summary and full text are read from the same raw resource.
                return getContent(context, R.raw.license_glide);
            }

            @Override
            public String readFullTextFromResources(Context context) {
                return getContent(context, R.raw.license_glide);
            }

            @Override
            public String getVersion() {
                return "1.0";
            }

            @Override
            public String getUrl() {
                return "https://github.com/bumptech/glide/blob/master/LICENSE";
            }
        });

        LicenseResolver.registerLicense(new License() {

            @Override
            public String getName() {
                return "Nordic Semiconductor License";
            }

            @Override
            public String readSummaryTextFromResources(Context context) {
                return getContent(context, R.raw.license_nordic_semiconductor);
            }

            @Override
            public String readFullTextFromResources(Context context) {
                return getContent(context, R.raw.license_nordic_semiconductor);
            }

            @Override
            public String getVersion() {
                return "1.0";
            }

            @Override
            public String getUrl() {
                return "https://github.com/NordicSemiconductor/Android-DFU-Library/blob/release/LICENSE";
            }
        });

        LicensesDialog dialog = new LicensesDialog.Builder(ctx).setNotices(R.raw.notices).build();
        return dialog;
    }


    /**
     * Opens the connection through the monitoring wrapper, and the try-with-resources closes the
     * stream after decoding. An empty URL returns null. Any exception, such as a malformed URL, an
     * I/O error or Android refusing network access on the main thread, is logged and also returns
     * null.
     */
    public static Drawable downloadDrawable(String url) {
        Drawable d = null;
        try {
            if (!TextUtils.isEmpty(url)) {
                URL myFileUrl = new URL(url);
                URLConnection conn = HttpInstrumentation.openConnection(myFileUrl.openConnection());
                conn.connect();
                try (InputStream bis = conn.getInputStream()) {
                    d = Drawable.createFromStream(bis, "src");
                }
            }
        } catch (Exception ex) {
            Logger.e(TAG, "downloadDrawable, failed", ex);
        }
        return d;
    }

    /**
     * True when the app came with the system image.
     */
    public static boolean isAppPreinstalled(Context context) {
        // Tests the FLAG_SYSTEM bit of the application flags: a nonzero result means the app is
        // part of the system image.
        return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_SYSTEM) != 0;
    }

}
