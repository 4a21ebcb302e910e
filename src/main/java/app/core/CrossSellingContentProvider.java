/*
 * Builds the list of cross-selling banners for the profile, reading texts, URLs and package names
 * from string resources through the application context. The balance entry and then the blog entry
 * are always added. Two app promotions are appended only when the device check reports their
 * target app as not installed. The list order is the banner order: with neither app installed the
 * list holds four entries, and with both present it holds two.
 */
package app.core;

import com.dradatro.android.runtasty.RuntastyApp;
import com.dradatro.android.runtasty.data.entity.CrossSellingContent;
import com.dradatro.android.runtasty.lite.R;
import com.dradatro.android.runtasty.profile.ProfileInfoContract;

import java.util.ArrayList;
import java.util.List;

/**
 * Each call builds a fresh list of fresh entries, so a caller may keep or change the result
 * without affecting later calls.
 */
public final class CrossSellingContentProvider implements ProfileInfoContract.CrossSellingProvider {
    @Override
    public List<CrossSellingContent> getCrossSellingContent() {
        List<CrossSellingContent> crossSellingContentList = new ArrayList<>();
        CrossSellingContent crossSellingBalance = new CrossSellingContent();
        crossSellingBalance.setButtonText(RuntastyApp.getContext().getString(R.string.runtasty_cross_selling_app_button_title));
        crossSellingBalance.setDescription(RuntastyApp.getContext().getString(R.string.runtasty_cross_selling_balance_description));
        crossSellingBalance.setBackground(R.drawable.img_cross_selling_banner_balance);
        crossSellingBalance.setUrl(RuntastyApp.getContext().getString(R.string.runtasty_cross_selling_app_balance_url));
        crossSellingBalance.setType(CrossSellingContent.Type.BALANCE);

        crossSellingContentList.add(crossSellingBalance);

        CrossSellingContent crossSellingBlog = new CrossSellingContent();
        crossSellingBlog.setButtonText(RuntastyApp.getContext().getString(R.string.runtasty_cross_selling_blog_button_title));
        crossSellingBlog.setDescription(RuntastyApp.getContext().getString(R.string.runtasty_cross_selling_blog_description));
        crossSellingBlog.setBackground(R.drawable.blog_01);
        crossSellingBlog.setUrl(RuntastyApp.getContext().getString(R.string.runtasty_cross_selling_blog_url));
        crossSellingBlog.setType(CrossSellingContent.Type.BLOG);

        crossSellingContentList.add(crossSellingBlog);

        // The results promotion puts this resource value into setPackageName and sets no URL,
        // unlike the balance and blog entries. The same value drives the installed check.
        String appResultsUrl = RuntastyApp.getContext().getString(R.string.runtasty_cross_selling_app_results_url);
        if (!DeviceUtils.isAppInstalled(RuntastyApp.getContext(), appResultsUrl)) {
            CrossSellingContent crossSellingResults = new CrossSellingContent();
            crossSellingResults.setButtonText(RuntastyApp.getContext().getString(R.string.runtasty_cross_selling_app_button_title));
            crossSellingResults.setDescription(RuntastyApp.getContext().getString(R.string.runtasty_cross_selling_app_results_description));
            crossSellingResults.setPackageName(appResultsUrl);
            crossSellingResults.setBackground(R.drawable.img_cross_selling_banner_results_f);
            // A color resource id for the button, set only on the two app promotions.
            crossSellingResults.setButtonBackgroundColor(R.color.results_promo);
            crossSellingResults.setType(CrossSellingContent.Type.RESULTS_GENERAL);

            crossSellingContentList.add(crossSellingResults);
        }

        String appRunningUrl = RuntastyApp.getContext().getString(R.string.runtasty_cross_selling_app_running_url);
        String appRunningProUrl = RuntastyApp.getContext().getString(R.string.runtasty_cross_selling_app_running_pro_url);
        // The running promotion is skipped if either the running or the running-pro package is
        // installed. For example, with only the pro package present, the first negated check
        // passes and the second fails, so the condition is false and no entry is added.
        if (!DeviceUtils.isAppInstalled(RuntastyApp.getContext(), appRunningUrl) && !DeviceUtils.isAppInstalled(RuntastyApp.getContext(), appRunningProUrl)) {
            CrossSellingContent crossSellingRunning = new CrossSellingContent();
            crossSellingRunning.setButtonText(RuntastyApp.getContext().getString(R.string.runtasty_cross_selling_app_button_title));
            crossSellingRunning.setDescription(RuntastyApp.getContext().getString(R.string.runtasty_cross_selling_app_running_description));
            // The package name is read again from the same resource as appRunningUrl, so only the
            // non-pro package is promoted even though both are checked.
            crossSellingRunning.setPackageName(RuntastyApp.getContext().getString(R.string.runtasty_cross_selling_app_running_url));
            crossSellingRunning.setBackground(R.drawable.img_cross_selling_banner_dradatro_f);
            crossSellingRunning.setButtonBackgroundColor(R.color.blizzard_blue);
            crossSellingRunning.setType(CrossSellingContent.Type.DRADATRO_GENERAL);

            crossSellingContentList.add(crossSellingRunning);
        }

        return crossSellingContentList;
    }
}
