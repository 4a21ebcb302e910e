package app.core;

import android.content.Context;
import android.content.res.Resources;

import java.util.List;
import java.util.Locale;

/**
 * This class represents a benefit of a {@link PremiumCategory}.
 */
public final class PremiumBenefit implements Comparable {

    /**
     * An identifier for the benefit.
     */
    public final String benefitId;

    /**
     * A key for retrieving language string resources.
     */
    public final String key;

    /**
     * the product-key like "dradatro"
     */
    public final String productName;

    /**
     * The title of this benefit. Either retrieved from a string resource or the key in angle
     * brackets if the string resource is not available.
     */
    public final String title;

    /**
     * The description of this benefit. Either retrieved from a string resource or the key in angle
     * brackets if the string resource is not available.
     */
    public final String description;

    /**
     * The caller's list is stored as passed, so later changes to it show up here.
     */
    public final List<String> skus;

    /**
     * The drawable resource id of the icon associated with the benefit.
     */
    public final int iconId;

    /**
     * The drawable resource id of the image associated with the benefit.
     */
    public final int imageId;

    /**
     * Ascending sort key used by compareTo.
     */
    public final int sortOrder;

    /**
     * Instantiates a new benefit. Retrieves the title and description through a string resource from
     * a key which is constructed from the passed-in values.
     *
     * @param key         used for constructing the key for the string resource which holds the
     *                    title
     * @param productName the name of the product the benefit belongs to
     * @param sortOrder   the position of this benefit when sorted
     * @param skus        the skus associated with this benefit
     * @param context     the context used for resolving the resources
     */
    public PremiumBenefit(String key, String productName, int sortOrder, List<String> skus,
            Context context) {
        if (PremiumIconRegistry.instance == null) {
            PremiumIconRegistry.instance = new PremiumIconRegistry();
        }
        PremiumIconRegistry iconRegistry = PremiumIconRegistry.instance;
        // Uses the key as given, not lowercased. For example, product "web" and key "MuchMore"
        // give "web_MuchMore".
        benefitId = productName + "_" + key;

        // Convert the key to lowercase and put "premium" and product name on front to generate the
        // name for the string resource. By convention in the xml file there is a "[key]_title"
        // and "[key]_description"
        String lowerKey = key.toLowerCase(Locale.US);
        // For the example above this gives "premium_web_muchmore". Locale.US keeps the lowercasing
        // the same on every device locale. productName is not lowercased, so its case must match
        // the resource names.
        this.key = "premium_" + productName + "_" + lowerKey;
        this.productName = productName;
        this.sortOrder = sortOrder;
        this.skus = skus;

        // Get the string for the benefit title based on the previously generated key. If the
        // retrieved key is 0, the string does not exist and the resource key is used as title
        String titleKey = this.key + "_title";
        Resources res = context.getResources();
        int titleResId = res.getIdentifier(titleKey, "string", context.getPackageName());
        // getIdentifier returns 0 for an unknown name. The fallback then shows
        // "<premium_web_muchmore_title>" in the UI instead of failing.
        title = (titleResId != 0) ? res.getString(titleResId) : "<" + titleKey + ">";

        // Similar to the title above, one retrieves the description of the benefit.
        String descriptionKey = this.key + "_description";
        res = context.getResources();
        int descriptionResId = res.getIdentifier(descriptionKey, "string", context.getPackageName());
        description = (descriptionResId != 0) ? res.getString(descriptionResId) : "<" +
                descriptionKey + ">";

        // Drawable ids are 0 when there is no entry for the key
        String iconKey = "ic_premium_" + productName + "_" + lowerKey;
        // Looks up e.g. "ic_premium_web_muchmore". A name missing from the registry gives 0,
        // meaning no icon.
        int icon;
        if (iconRegistry.iconMap != null) {
            Integer id = iconRegistry.iconMap.get(iconKey);
            icon = (id != null) ? id : 0;
        } else {
            icon = 0;
        }
        this.iconId = icon;

        // Same lookup with the "img_" prefix, e.g. "img_premium_web_muchmore", with 0 meaning no
        // image.
        String imageKey = "img_premium_" + productName + "_" + lowerKey;
        int image;
        if (iconRegistry.iconMap != null) {
            Integer id = iconRegistry.iconMap.get(imageKey);
            image = (id != null) ? id : 0;
        } else {
            image = 0;
        }
        this.imageId = image;
    }

    @Override
    public int compareTo(Object another) {
        // A lower sortOrder gives a negative result, so lower values sort first.
        return sortOrder - ((PremiumBenefit) another).sortOrder;
    }
}
