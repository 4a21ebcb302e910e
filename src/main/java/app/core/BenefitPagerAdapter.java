/*
 * Pages through a list of PremiumBenefit entries. Each position gets a new BenefitFragment built
 * from that benefit's image, icon, title and description, plus three flags fixed at construction.
 */
package app.core;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

public final class BenefitPagerAdapter extends FragmentPagerAdapter {
    public List<PremiumBenefit> benefits;
    private boolean showCta;
    private boolean showFooter;
    private boolean showHeader;

    /**
     * z, z2 and z3 become showHeader, showFooter and showCta, in that order. The list reference is
     * stored as given.
     */
    public BenefitPagerAdapter(FragmentManager fragmentManager, List<PremiumBenefit> list, boolean z, boolean z2, boolean z3) {
        super(fragmentManager);
        benefits = list;
        showHeader = z;
        showFooter = z2;
        showCta = z3;
    }

    public final Fragment getItem(int i) {
        PremiumBenefit premiumBenefit = (PremiumBenefit) benefits.get(i);
        return BenefitFragment.newInstance(premiumBenefit.imageId, premiumBenefit.iconId, premiumBenefit.title, premiumBenefit.description, showHeader, null, null, showFooter, showCta);
    }

    public final int getCount() {
        return this.benefits.size();
    }

    /**
     * The id comes from the hash of the benefit key, so a page's id follows its benefit rather
     * than its position.
     */
    public final long getItemId(int i) {
        return (long) ((PremiumBenefit) this.benefits.get(i)).key.hashCode();
    }
}
