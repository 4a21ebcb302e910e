/*
 * Holds a versioned list of premium categories and a key-to-category map. It can find a benefit by
 * key across every category in the list.
 */
package app.core;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class GoldOverview {
    public final int version;
    public final List<PremiumCategory> sections;
    public final HashMap<String, PremiumCategory> sectionsByKey;

    public GoldOverview(int version) {
        this.version = version;
        this.sections = new ArrayList<>();
        this.sectionsByKey = new HashMap<>();
    }

    /**
     * Scans categories in list order, and the benefits inside each one. Returns the first benefit
     * whose key equals the argument, or null if none matches.
     */
    public final PremiumBenefit findBenefit(String key) {
        for (PremiumCategory premiumCategory : this.sections) {
            for (PremiumBenefit premiumBenefit : premiumCategory.benefits) {
                if (premiumBenefit.key.equals(key)) {
                    return premiumBenefit;
                }
            }
        }
        return null;
    }
}
