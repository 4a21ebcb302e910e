package com.dradatro.android.util;

import android.annotation.SuppressLint;
import android.app.ActivityOptions;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

import com.dradatro.android.logging.Logger;
import com.dradatro.android.util.activities.WebViewRedirectActivity;

public class UrlUtil
{
	private static final String TAG = "UrlUtil";

	/**
	 * Opens the url in the web browser. If no suitable activity was found, no exception is
	 * thrown.
	 * 
	 * @param context
	 *            The context used to open the activity.
	 * @param urlToOpen
	 *            The url of the web site to open.
	 */
	@SuppressLint("NewApi")
    public static void openUrlNoError(Context context, String urlToOpen)
	{
	    // A null package lets the system pick any handler.
	    openUrlNoError(context, urlToOpen, null);
	}

	/**
     * Opens the url in the web browser. If no suitable activity was found, no exception is
     * thrown.
     * 
     * @param context
     *            The context used to open the activity.
     * @param urlToOpen
     *            The url of the web site to open.
     * @param openWithPackage
     *            The package name of the activity that should open the url.
     */
	@SuppressLint("NewApi")
    public static void openUrlNoError(Context context, String urlToOpen, String openWithPackage)
	{
		try
		{
            // A URL containing "apps/android" anywhere, including the query, goes to
            // WebViewRedirectActivity instead of an ACTION_VIEW intent. A null URL throws
            // NullPointerException here, which the catch below does not handle.
            boolean androidDevUrl = urlToOpen.contains("apps/android");
			if (androidDevUrl)
            {
			    Intent redirectActivity = new Intent(context, WebViewRedirectActivity.class);
                redirectActivity.putExtra("REDIRECT_URL", urlToOpen);

                if (openWithPackage != null) {
                    redirectActivity.setPackage(openWithPackage);
                }

                // ActivityOptions and startActivity with a Bundle need API 16; older versions
                // start without the fade-in.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN){
                    Bundle optionsBundle = ActivityOptions.makeCustomAnimation(context, android.R.anim.fade_in, 0).toBundle();
                    context.startActivity(redirectActivity, optionsBundle);
                }else{
                    context.startActivity(redirectActivity);
                }

            }else{
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(urlToOpen));
                if (openWithPackage != null) {
                    intent.setPackage(openWithPackage);
                }
                context.startActivity(intent);
            }
		}
		catch(ActivityNotFoundException e)
		{
			Logger.d(TAG, "Could not open "+urlToOpen+" : no suitable activity found.");
		}
	}
}
