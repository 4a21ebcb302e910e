/*
 * Builds the ordered list of cross-selling banners when it is constructed. Four fixed entries
 * always come first: one for the balance app and three blog posts. Then a loop of two passes adds
 * results and running-app banners, but only when the matching apps are missing from the device.
 * Pass 0 chooses a male or female variant from the session's gender. Pass 1 adds the general
 * variant. Button texts, descriptions and URLs come from string resources read through the
 * application context, which must be available when the constructor runs. currentIndex starts at 0
 * and is public, so callers move through crossSellingItems themselves.
 */
package app.core;

import android.content.Context;

import com.dradatro.android.runtasty.RuntastyApp;
import com.dradatro.android.runtasty.data.entity.CrossSellingContent;
import com.dradatro.android.runtasty.data.entity.CrossSellingContent.Type;
import com.dradatro.android.runtasty.lite.R;

import java.util.ArrayList;

public final class CrossSellingBanners {
    /**
     * Position within crossSellingItems. It starts at the first entry, the balance banner.
     */
    public int currentIndex = 0;
    /**
     * Insertion order matters: balance, the three blog posts, then the banners added inside the
     * loop.
     */
    public ArrayList<CrossSellingContent> crossSellingItems = new ArrayList<>();

    public CrossSellingBanners() {
        Context context = RuntastyApp.getContext();
        CrossSellingContent crossSellingBalance = new CrossSellingContent();
        crossSellingBalance.setButtonText(context.getString(R.string.runtasty_cross_selling_app_button_title));
        crossSellingBalance.setDescription(context.getString(R.string.runtasty_cross_selling_balance_description));
        crossSellingBalance.setBackground(R.drawable.img_cross_selling_banner_balance);
        crossSellingBalance.setUrl(context.getString(R.string.runtasty_cross_selling_app_balance_url));
        crossSellingBalance.setType(Type.BALANCE);
        this.crossSellingItems.add(crossSellingBalance);

        CrossSellingContent crossSellingBlog1 = new CrossSellingContent();
        crossSellingBlog1.setButtonText(context.getString(R.string.runtasty_cross_selling_blog_button_title));
        crossSellingBlog1.setDescription(context.getString(R.string.runtasty_cross_selling_blog_description));
        crossSellingBlog1.setBackground(R.drawable.blog_01);
        crossSellingBlog1.setUrl(context.getString(R.string.runtasty_cross_selling_blog_url));
        crossSellingBlog1.setType(Type.BLOG);
        this.crossSellingItems.add(crossSellingBlog1);

        CrossSellingContent crossSellingBlog2 = new CrossSellingContent();
        crossSellingBlog2.setButtonText(context.getString(R.string.runtasty_cross_selling_blog_button_title));
        crossSellingBlog2.setDescription(context.getString(R.string.runtasty_cross_selling_blog_description_post_1));
        crossSellingBlog2.setBackground(R.drawable.blog_02);
        crossSellingBlog2.setUrl(context.getString(R.string.runtasty_cross_selling_blog_url_post_1));
        crossSellingBlog2.setType(Type.BLOG);
        this.crossSellingItems.add(crossSellingBlog2);

        CrossSellingContent crossSellingBlog3 = new CrossSellingContent();
        crossSellingBlog3.setButtonText(context.getString(R.string.runtasty_cross_selling_blog_button_title));
        crossSellingBlog3.setDescription(context.getString(R.string.runtasty_cross_selling_blog_description_post_2));
        crossSellingBlog3.setBackground(R.drawable.blog_03);
        crossSellingBlog3.setUrl(context.getString(R.string.runtasty_cross_selling_blog_url_post_2));
        crossSellingBlog3.setType(Type.BLOG);
        this.crossSellingItems.add(crossSellingBlog3);

        // Apps that are not installed are promoted twice: first with a gender-specific banner, then with a general one.
        for (int i = 0; i < 2; i++) {
            // The same string serves as the package name checked here and as the package name
            // stored on the banner. Installation is checked again on each pass, so an app
            // installed between the passes can leave out the general banner.
            if (!DeviceUtils.isAppInstalled(context, context.getString(R.string.runtasty_cross_selling_app_results_url))) {
                CrossSellingContent crossSellingResults = new CrossSellingContent();
                crossSellingResults.setButtonText(context.getString(R.string.runtasty_cross_selling_app_button_title));
                crossSellingResults.setDescription(context.getString(R.string.runtasty_cross_selling_app_results_description));
                crossSellingResults.setPackageName(context.getString(R.string.runtasty_cross_selling_app_results_url));
                if (i == 0) {
                    // Only "M", in any case, selects the male variant. Any other value, including
                    // an empty one, falls through to the female branch. gender.get() must not
                    // return null, because equalsIgnoreCase is called on its result.
                    if (SessionPreferences.getInstance().gender.get().equalsIgnoreCase("M")) {
                        crossSellingResults.setBackground(R.drawable.img_cross_selling_banner_results_m);
                        crossSellingResults.setType(Type.RESULTS_MALE);
                        crossSellingResults.setButtonBackgroundColor(R.color.results_promo);
                    } else {
                        crossSellingResults.setBackground(R.drawable.img_cross_selling_banner_results_f);
                        crossSellingResults.setType(Type.RESULTS_FEMALE);
                        crossSellingResults.setButtonBackgroundColor(R.color.results_promo);
                    }
                } else {
                    // The general banner reuses the female background image, but its type is
                    // RESULTS_GENERAL.
                    crossSellingResults.setBackground(R.drawable.img_cross_selling_banner_results_f);
                    crossSellingResults.setType(Type.RESULTS_GENERAL);
                    crossSellingResults.setButtonBackgroundColor(R.color.results_promo);
                }
                this.crossSellingItems.add(crossSellingResults);
            }
            // The running banner is skipped if either of the two running package names is
            // installed. It is added only when both are missing.
            if (!(DeviceUtils.isAppInstalled(context, context.getString(R.string.runtasty_cross_selling_app_running_url)) || DeviceUtils.isAppInstalled(context, context.getString(R.string.runtasty_cross_selling_app_running_pro_url)))) {
                CrossSellingContent crossSellingRunning = new CrossSellingContent();
                crossSellingRunning.setButtonText(context.getString(R.string.runtasty_cross_selling_app_button_title));
                crossSellingRunning.setDescription(context.getString(R.string.runtasty_cross_selling_app_running_description));
                crossSellingRunning.setPackageName(context.getString(R.string.runtasty_cross_selling_app_running_url));
                if (i == 0) {
                    if (SessionPreferences.getInstance().gender.get().equalsIgnoreCase("M")) {
                        crossSellingRunning.setBackground(R.drawable.img_cross_selling_banner_dradatro_m);
                        crossSellingRunning.setType(Type.DRADATRO_MALE);
                        crossSellingRunning.setButtonBackgroundColor(R.color.blizzard_blue);
                    } else {
                        crossSellingRunning.setBackground(R.drawable.img_cross_selling_banner_dradatro_f);
                        crossSellingRunning.setType(Type.DRADATRO_FEMALE);
                        crossSellingRunning.setButtonBackgroundColor(R.color.blizzard_blue);
                    }
                } else {
                    // As with the results banner, the general variant uses the female background
                    // with its own DRADATRO_GENERAL type. For example, with nothing installed and
                    // gender "m", the list holds eight items: four fixed, results male, running
                    // male, results general and running general. With both apps present it stays
                    // at four.
                    crossSellingRunning.setBackground(R.drawable.img_cross_selling_banner_dradatro_f);
                    crossSellingRunning.setType(Type.DRADATRO_GENERAL);
                    crossSellingRunning.setButtonBackgroundColor(R.color.blizzard_blue);
                }
                this.crossSellingItems.add(crossSellingRunning);
            }
        }
    }
}
