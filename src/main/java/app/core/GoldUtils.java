/*
 * Helpers for the Gold screen: building its launch intent, loading and parsing a bundled JSON
 * description of its sections into a GoldOverview, rewriting package names to and from prefixed
 * forms, and checking that the Play Store app is enabled and carries an expected signature.
 * readRawResource produces the text that parseSections takes. parseSections also reads the session
 * country to filter benefits, and it moves the section that lists this app to the front.
 */
package app.core;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.res.Resources;
import android.util.Base64;

import com.dradatro.android.common.ProjectConfiguration;
import com.dradatro.android.gold.activities.GoldActivity;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class GoldUtils {

    /**
     * startedFrom and trigger are passed through unchanged as the callingScreen and trigger
     * extras, next to the default arguments under args.
     */
    public static Intent createGoldIntent(Context context, String startedFrom, String trigger) {
        Intent goldIntent = new Intent(context, GoldActivity.class);

        goldIntent.putExtra("args", GoldExtras.buildDefaultArguments());

        goldIntent.putExtra("callingScreen", startedFrom);
        goldIntent.putExtra("trigger", trigger);

        return goldIntent;
    }

    /**
     * readLine drops line breaks, so lines are joined with no separator. Returns null if reading
     * fails, and closing the reader in finally also closes the resource stream.
     */
    public static String readRawResource(Context context) {
        final Resources resources = context.getResources();
        final InputStream inputStream = resources.openRawResource(R.raw.goldsections_metadata);

        final InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
        BufferedReader bufferedReader = new BufferedReader(inputStreamReader);

        String line;
        StringBuilder text = new StringBuilder();

        try {
            while ((line = bufferedReader.readLine()) != null) {
                text.append(line);
            }
        } catch (IOException e) {
            return null;
        } finally {
            try {
                inputStreamReader.close();
            } catch (IOException e) {
                //ignore
            }
        }
        return text.toString();
    }

    public static GoldOverview parseSections(String content, Context context) {
        final GoldOverview result;

        try {
            // Any missing key or wrong type throws JSONException, which discards the whole
            // overview and returns null. Only linkToStore and validRegions may be absent.
            JSONObject overview = new JSONObject(content);
            result = new GoldOverview(overview.getInt("version"));

            JSONArray sections = overview.getJSONArray("sections");

            for (int i = 0; i < sections.length(); i++) {
                JSONObject section = sections.getJSONObject(i);
                String key = section.getString("key");
                PremiumCategory category = new PremiumCategory(key, section.getString("displayName"), section.getInt("sortOrder"), context);
                JSONArray appKeys = section.getJSONArray("appKeys");
                // Only the first appKeys entry whose platform is android is read, because the
                // break after it skips any later ones.
                for (int j = 0; j < appKeys.length(); j++) {
                    JSONObject appKey = appKeys.getJSONObject(j);
                    String platform = appKey.getString("platform");
                    if (!platform.equals("android")) {
                        continue;
                    }
                    JSONArray appIds = appKey.getJSONArray("values");
                    for (int k = 0; k < appIds.length(); k++) {
                        JSONObject appId = appIds.getJSONObject(k);
                        String packageName = appId.getString("id");
                        // An absent linkToStore counts as false.
                        boolean linkToStore = appId.has("linkToStore") && appId.getBoolean("linkToStore");
                        int launchPriority = appId.getInt("launchPriority");
                        PremiumCategory.CompanionApp companionApp = new PremiumCategory.CompanionApp(packageName, launchPriority, linkToStore);
                        category.companionApps.add(companionApp);
                    }
                    break;
                }

                JSONArray benefits = section.getJSONArray("benefits");
                for (int j = 0; j < benefits.length(); j++) {
                    JSONObject benefit = benefits.getJSONObject(j);
                    List<String> validRegions = null;
                    if (benefit.has("validRegions")) {
                        JSONArray validRegionsArray = benefit.getJSONArray("validRegions");
                        validRegions = new ArrayList<>();
                        for (int k = 0; k < validRegionsArray.length(); k++) {
                            String region = validRegionsArray.getString(k);
                            // Regions are lowercased with Locale.US, as is the session country
                            // below, so the match ignores case: for example, "DE" in the file
                            // matches a session country of "de".
                            region = region.toLowerCase(Locale.US);
                            validRegions.add(region);
                        }
                    }
                    PremiumBenefit premiumBenefit = new PremiumBenefit(benefit.getString("key"), key, benefit.getInt("sortOrder"), validRegions, context);
                    // show for all countries (no regions given) or only for the listed ones
                    if (premiumBenefit.validRegions == null || premiumBenefit.validRegions.contains(SessionPreferences.getInstance().country.get().toLowerCase(Locale.US))) {
                        category.benefits.add(premiumBenefit);
                    }
                }
                result.sectionsByKey.put(category.key, category);
                result.sections.add(category);
            }
        } catch (JSONException e) {
            return null;
        }


        PremiumCategory foundCategory = null;
        String packageName = context.getPackageName();
        // Sections and each benefit list are sorted by their natural order before the search. The
        // first section in sorted order that lists this package is therefore the one marked
        // installed.
        Collections.sort(result.sections);
        for (PremiumCategory category : result.sections) {
            Collections.sort(category.benefits);
            if (foundCategory == null) {
                for (PremiumCategory.CompanionApp app : category.companionApps) {
                    if (app.packageName.equals(packageName)) {
                        category.isInstalled = true;
                        foundCategory = category;
                        break;
                    }
                }
            }
            // A section with no android companion app is hidden.
            category.isVisible = !category.companionApps.isEmpty();
        }

        // The matched section is moved to index 0 of sections, so the app's own section comes
        // first.
        if (foundCategory != null) {
            result.sectionsByKey.remove(foundCategory);
            result.sections.remove(foundCategory);
            result.sectionsByKey.put(foundCategory.key, foundCategory);
            result.sections.add(0, foundCategory);
        }

        return result;
    }

    /**
     * Removes the package name plus the single separator character after it. For example, with
     * package x.y, the input x.y.gold gives gold. An input exactly equal to the package name
     * throws StringIndexOutOfBoundsException, and any other input is returned unchanged.
     */
    public static String stripPackagePrefix(Context context, String input) {
        ProjectConfiguration.getInstance().isPro();
        String packageName = context.getPackageName();
        if (input.startsWith(packageName)) {
            return input.substring(packageName.length() + 1);
        } else {
            return input;
        }
    }

    /**
     * Replaces the package prefix with the target branch, PRO or Lite, and an underscore. For
     * example, with branch Beta on a pro build and package x.y, the input x.y.gold gives
     * BetaPRO_gold.
     */
    public static String addBranchPrefix(Context context, String packageName) {
        if (packageName.startsWith(context.getPackageName())) {
            return ProjectConfiguration.getInstance().getTargetAppBranch() +
                    (ProjectConfiguration.getInstance().isPro() ? "PRO" : "Lite") + "_" +
                    packageName.substring(context.getPackageName().length() + 1);
        } else {
            return packageName;
        }
    }


    public static boolean isPlayStoreInstalled(Context context) {
        try {
            // GET_SIGNATURES fills info.signatures. If the package is absent, a
            // NameNotFoundException is thrown and caught below.
            final PackageInfo info = context.getPackageManager().getPackageInfo("com.android.vending", PackageManager.GET_SIGNATURES);
            if (info != null) {
                if (!info.applicationInfo.enabled) {
                    ApmUtils.recordEvent("no_play_store_installed");

                    return false;
                }
                for (Signature signature : info.signatures) {
                    byte[] signatureBytes = signature.toByteArray();
                    // "SHA" selects SHA-1. Flag 0 is Base64.DEFAULT, which appends a line break,
                    // hence the trailing newline in the compared value.
                    MessageDigest md = MessageDigest.getInstance("SHA");
                    md.update(signatureBytes);
                    final String currentSignature = Base64.encodeToString(md.digest(), 0);
                    final String expectedHash = "OJGKRT0HGZNU+LGa8F7GViztV4g=\n";

                    // One matching signature is enough to return true.
                    if (currentSignature.equals(expectedHash)) {
                        return true;
                    }
                }
            }
        } catch (Exception e) {
            Logger.tag("Gold").w(e, "isPlayStoreInstalled");
        }
        // Reached when no signature matches or any exception occurs; it records the same event as
        // the disabled case.
        ApmUtils.recordEvent("no_play_store_installed");

        return false;
    }

}
