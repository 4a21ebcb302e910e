package app.core;

import com.dradatro.android.runtasty.RuntastyApp;
import com.dradatro.android.runtasty.data.entity.CrossSellingContent;
import com.dradatro.android.runtasty.lite.R;
import com.dradatro.android.runtasty.profile.ProfileInfoContract;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds the profile banners in a fixed order: balance and blog always come first, then the
 * results and running promos when their apps are absent.
 */
public final class CrossSellingContentProvider implements ProfileInfoContract.CrossSellingProvider {
    @Override
    public List<CrossSellingContent> getCrossSellingContent() {
        List<CrossSellingContent> crossSellingContentList = new ArrayList<>();
        // Balance and blog entries carry a URL; the two app promos below carry a package name and
        // a button background colour instead.
        CrossSellingContent crossSellingContent0 = new CrossSellingContent();
        crossSellingContent0.setButtonText(RuntastyApp.getContext().getString(R.string.runtasty_cross_selling_app_button_title));
        crossSellingContent0.setDescription(RuntastyApp.getContext().getString(R.string.runtasty_cross_selling_balance_description));
        crossSellingContent0.setBackground(R.drawable.img_cross_selling_banner_balance);
        crossSellingContent0.setUrl(RuntastyApp.getContext().getString(R.string.runtasty_cross_selling_app_balance_url));
        crossSellingContent0.setType(CrossSellingContent.Type.BALANCE);

        crossSellingContentList.add(crossSellingContent0);

        CrossSellingContent crossSellingContent1 = new CrossSellingContent();
        crossSellingContent1.setButtonText(RuntastyApp.getContext().getString(R.string.runtasty_cross_selling_blog_button_title));
        crossSellingContent1.setDescription(RuntastyApp.getContext().getString(R.string.runtasty_cross_selling_blog_description));
        crossSellingContent1.setBackground(R.drawable.blog_01);
        crossSellingContent1.setUrl(RuntastyApp.getContext().getString(R.string.runtasty_cross_selling_blog_url));
        crossSellingContent1.setType(CrossSellingContent.Type.BLOG);

        crossSellingContentList.add(crossSellingContent1);

        String appResultsUrl = RuntastyApp.getContext().getString(R.string.runtasty_cross_selling_app_results_url);
        // The results string is used as a package name, and this entry is added only while
        // DeviceUtils reports that package as not installed.
        if (!DeviceUtils.isAppInstalled(RuntastyApp.getContext(), appResultsUrl)) {
            CrossSellingContent crossSellingContent2 = new CrossSellingContent();
            crossSellingContent2.setButtonText(RuntastyApp.getContext().getString(R.string.runtasty_cross_selling_app_button_title));
            crossSellingContent2.setDescription(RuntastyApp.getContext().getString(R.string.runtasty_cross_selling_app_results_description));
            crossSellingContent2.setPackageName(appResultsUrl);
            crossSellingContent2.setBackground(R.drawable.img_cross_selling_banner_results_f);
            crossSellingContent2.setButtonBackgroundColor(R.color.results_promo);
            crossSellingContent2.setType(CrossSellingContent.Type.RESULTS_GENERAL);

            crossSellingContentList.add(crossSellingContent2);
        }

        String appRunningUrl = RuntastyApp.getContext().getString(R.string.runtasty_cross_selling_app_running_url);
        String appRunningProUrl = RuntastyApp.getContext().getString(R.string.runtasty_cross_selling_app_running_pro_url);
        // The running promo is left out if either the free or the pro package is installed; its
        // target is always the free package.
        if (!DeviceUtils.isAppInstalled(RuntastyApp.getContext(), appRunningUrl) && !DeviceUtils.isAppInstalled(RuntastyApp.getContext(), appRunningProUrl)) {
            CrossSellingContent crossSellingContent3 = new CrossSellingContent();
            crossSellingContent3.setButtonText(RuntastyApp.getContext().getString(R.string.runtasty_cross_selling_app_button_title));
            crossSellingContent3.setDescription(RuntastyApp.getContext().getString(R.string.runtasty_cross_selling_app_running_description));
            // Reads the same string as appRunningUrl above.
            crossSellingContent3.setPackageName(RuntastyApp.getContext().getString(R.string.runtasty_cross_selling_app_running_url));
            crossSellingContent3.setBackground(R.drawable.img_cross_selling_banner_dradatro_f);
            crossSellingContent3.setButtonBackgroundColor(R.color.blizzard_blue);
            crossSellingContent3.setType(CrossSellingContent.Type.DRADATRO_GENERAL);

            crossSellingContentList.add(crossSellingContent3);
        }

        // Never empty: the two unconditional entries are always present, and a fresh list is built
        // on each call.
        return crossSellingContentList;
    }
}
