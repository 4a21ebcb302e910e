/*
 * Describes one premium category: a key, title and priority, its benefits and companion apps, and
 * an icon id looked up in the shared PremiumIconRegistry. Categories sort by ascending priority.
 * hasInstalledCompanion checks each companion package against the stored application context. Both
 * lists start empty; the fields are final but the lists can still be filled by callers.
 */
package app.core;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public final class PremiumCategory implements Comparable {

    public final String key;

    public final List<PremiumBenefit> benefits;

    public final int iconId;

    public final int priority;

    public final String title;

    public final ArrayList<CompanionApp> companionApps;

    public boolean isInstalled;

    public boolean isVisible;

    public Context context;

    public PremiumCategory(String key, String title, int priority, Context context) {
        if (PremiumIconRegistry.instance == null) {
            PremiumIconRegistry.instance = new PremiumIconRegistry();
        }
        PremiumIconRegistry iconRegistry = PremiumIconRegistry.instance;
        // Keeps the application context rather than the caller's, so a long-lived category does
        // not hold on to an activity.
        this.context = context.getApplicationContext();

        this.key = key;
        this.priority = priority;

        companionApps = new ArrayList<>();
        benefits = new ArrayList<>();
        this.title = title;

        // 0 means that there is no icon for this category
        String iconKey = "ic_premium_" + key;
        // For example, key "web" gives "ic_premium_web", which the registry maps to a drawable; a
        // key with no entry gets 0.
        int icon;
        if (iconRegistry.iconMap != null) {
            Integer id = iconRegistry.iconMap.get(iconKey);
            icon = (id != null) ? id : 0;
        } else {
            icon = 0;
        }
        iconId = icon;
    }

    @Override
    public int compareTo(Object another) {
        // A lower priority sorts first: priorities 1 and 3 give -2.
        return priority - ((PremiumCategory) another).priority;
    }

    /**
     * Checks if at least one companion app belonging to this category is installed.
     *
     * @return true if at least one app is installed, false otherwise
     */
    public boolean hasInstalledCompanion() {
        // Stops at the first package for which PackageUtils.getPackageInfo returns non-null; an
        // empty list gives false.
        for (CompanionApp companionApp : companionApps) {
            if (PackageUtils.getPackageInfo(context, companionApp.packageName) != null) {
                return true;
            }
        }
        return false;
    }

    public static final class CompanionApp {
        public final String packageName;
        public final int priority;
        public final boolean isRequired;

        public CompanionApp(String packageName, int priority, boolean isRequired) {
            this.packageName = packageName;
            this.priority = priority;
            this.isRequired = isRequired;
        }
    }
}
