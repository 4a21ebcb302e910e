package com.dradatro.android.common.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Class containing Social Network helper methods.
 */
public class SocialNetworkUtil
{
    /**
     * Opens the Facebook page.
     *
     * @param context The context of the calling Activity.
     */
    public static void visitDradatroOnFacebook(Context context)
    {
        String url = "fb://page/YOUR_FACEBOOK_PAGE_ID";
        try
        {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        }
        catch (Exception e)
        {
            // This second call is outside any try, so an exception here, such as no app handling
            // https links, reaches the caller.
            url = "https://www.facebook.com/exampleapp";
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        }
    }

    /**
     * Opens the Twitter page.
     *
     * @param context The context of the calling Activity.
     */
    public static void visitDradatroOnTwitter(Context context)
    {
        // The destination page is passed URL-encoded in target_link; the utm_* parameters only tag
        // where the click came from.
        String url = "https://referral.example/v1/referral/?key=YOUR_REFERRAL_KEY" +
                "&target=exampleapp&target_link=https%3A%2F%2Fmobile.twitter.com%2FExampleApp" +
                "&utm_source=results.lite&utm_medium=android&utm_campaign=apps_built_in_links&utm_content=twitter";

        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    /**
     * Opens the Google Plus page.
     *
     * @param context The context of the calling Activity.
     */
    public static void visitDradatroOnGplus(Context context)
    {
        String url = "https://referral.example/v1/referral/?key=YOUR_REFERRAL_KEY" +
                "&target=exampleapp&target_link=https%3A%2F%2Fplus.google.com%2F%2Bexampleapp" +
                "&utm_source=results.lite&utm_medium=android&utm_campaign=apps_built_in_links&utm_content=google_plus";

        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }
}
