/*
 * Static helpers for building a share. They map a feeling value from 1 to 5 to a mood id, a
 * drawable and a string resource, turn a target app's package name into a short network label,
 * prepare message text, and assemble an ACTION_SEND intent. createShareToAppIntent uses
 * getSocialNetWorkName for its label, reports tracking, notifies the chosen ShareApp, then fills
 * the intent with text, subject and optionally a picture stream. No state is kept, so the helpers
 * can be called in any order.
 */
package com.dradatro.android.common.sharing.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.dradatro.android.common.ApplicationStatus;
import com.dradatro.android.common.R;
import com.dradatro.android.common.sharing.ShareApp;
import com.dradatro.android.common.sharing.shares.Share;
import com.dradatro.android.common.sharing.shares.SharingOptions;
import com.dradatro.android.common.behaviour2.queue.BehaviourHandler;
import com.dradatro.android.common.util.tracking.CommonTrackingHelper;
import com.dradatro.android.user.User;

import java.util.Locale;

public class SharingUtil
{
    /**
     * Feelings 1 to 5 map to fixed mood ids; any other value, including 0 or negatives, yields -1,
     * so callers must treat -1 as no mood.
     */
    public static long getFacebookMood(int dradatroFeeling)
    {
        long fbMoodId;

        switch (dradatroFeeling)
        {
            case 1:
                fbMoodId = 212888755520954L;
                break;

            case 2:
                fbMoodId = 483614251682491L;
                break;

            case 3:
                fbMoodId = 146684115480015L;

                break;

            case 4:
                fbMoodId = 519942028024389L;
                break;

            case 5:
                fbMoodId = 133598250129553L;
                break;

            default:
                fbMoodId = -1;
                break;
        }
        return fbMoodId;
    }

    /**
     * Unlike the other mappings, an out-of-range feeling falls back to a real drawable, so the
     * result is always usable; for example, 7 gives ic_feeling_1 rather than a multi variant.
     */
    public static int getFeelingImageResId(int feeling)
    {
        int ret;
        switch (feeling)
        {
            case 1:
                ret = R.drawable.ic_feeling_1_multi;
                break;
            case 2:
                ret = R.drawable.ic_feeling_2_multi;
                break;
            case 3:
                ret = R.drawable.ic_feeling_3_multi;
                break;
            case 4:
                ret = R.drawable.ic_feeling_4_multi;
                break;
            case 5:
                ret = R.drawable.ic_feeling_5_multi;
                break;
            default:
                ret = R.drawable.ic_feeling_1;
                break;

        }

        return ret;
    }

    /**
     * Returns 0 for anything outside 1 to 5; 0 is not a valid resource id, so callers must check
     * it before resolving the string.
     */
    public static int getFeelingsText(int feeling)
    {
        int ret;
        switch (feeling)
        {
            case 1:
                ret = R.string.feeling_awesome;
                break;
            case 2:
                ret = R.string.feeling_soso;
                break;
            case 3:
                ret = R.string.feeling_sluggish;
                break;
            case 4:
                ret = R.string.feeling_injured;
                break;
            case 5:
                ret = R.string.feeling_good;
                break;
            default:
                ret = 0;
                break;

        }

        return ret;
    }

    /**
     * Matching is by exact equality, and two mail packages share the label "mail". A null input
     * returns null and an unlisted package comes back unchanged, so the result is either one of
     * six labels or the input itself.
     */
    public static String getSocialNetWorkName(String s)
    {
        // unknown packages are returned unchanged
        String ret = s;
        if (s != null)
        {
            if (s.equals("com.facebook.katana"))
            {
                ret = "facebook";
            }
            else if (s.equals("com.whatsapp"))
            {
                ret = "whatsapp";
            }
            else if (s.equals("com.twitter.android"))
            {
                ret = "twitter";
            }
            else if (s.equals("com.google.android.apps.plus"))
            {
                ret = "gplus";
            }
            else if (s.equals("com.google.android.gm") || s.equals("com.google.android.exchange"))
            {
                ret = "mail";
            }
            else if (s.equals("com.android.mms"))
            {
                ret = "sms";
            }
        }
        return ret;
    }

    /**
     * Null or empty input becomes "". When addName is true and a user is logged in, the first name
     * and a space are prefixed and the message keeps its casing. Otherwise only the first
     * character is upper-cased: "ran 5 km" becomes "Ran 5 km", while a logged-in user named Ann
     * gets "Ann ran 5 km".
     */
    public static String processMessage(String message, boolean addName)
    {
        if (TextUtils.isEmpty(message))
        {
            message = "";
        }
        else
        {
            // User.get() is not called at all when addName is false.
            User user = addName ? User.get() : null;
            if (user != null && user.isUserLoggedIn())
            {
                message = user.firstName.get() + " " + message;
            }
            else
            {
                // Upper-casing with Locale.US keeps the result independent of the device locale,
                // so letters such as i do not turn into locale-specific capitals.
                message = (message.charAt(0) + "").toUpperCase(Locale.US) + message.substring(1);
            }
        }

        return message;
    }

    /**
     * shareApp and sharingOptions must be non-null. sharingInfo may be null, in which case
     * tracking is skipped and the configured app name becomes the subject. The intent is
     * restricted to the target package, and starting it is left to the caller.
     */
    public static Intent createShareToAppIntent(Context context, String message, ShareApp shareApp, Share sharingInfo, SharingOptions sharingOptions)
    {
        //Build social network name
        String socialNetWorkPackageName = shareApp.getPackage();
        String socialNetWorkName = SharingUtil.getSocialNetWorkName(socialNetWorkPackageName);

        //Track sharing attempt (not successful yet, hence explicit)
        if (null != sharingInfo && sharingInfo.getContentIdentifier() != null)
        {
            // The label joins a fixed prefix with the content identifier, so identifier "run42"
            // gives "share_explicit.run42", reported together with the network label.
            CommonTrackingHelper.getTracker().reportEvent(context, "social_sharing", socialNetWorkName, "share_explicit." + sharingInfo.getContentIdentifier(), null);
        }

        // The app is notified before the intent exists, so its onSelected work runs even if the
        // share is never completed.
        shareApp.onSelected(context);

        /*
        Initiate sharing
         */
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.setPackage(socialNetWorkPackageName);

        String subject;
        // An empty subject counts as missing, the same as null.
        if (sharingInfo != null && !TextUtils.isEmpty(sharingInfo.getSubject()))
        {
            subject = sharingInfo.getSubject();
        }
        else
        {
            subject = ApplicationStatus.getInstance().getProjectConfiguration().getAppname(context);
        }

        intent.putExtra(Intent.EXTRA_TEXT, message);
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);

        // With a picture, the MIME type becomes image/png, while the text and subject extras set
        // above stay in the intent alongside the stream.
        if (sharingOptions.sharePicture)
        {
            Uri pictureUri = Uri.parse(sharingOptions.pictureUri);

            // This is a substring test, so any package name containing the word keeps the parsed
            // URI; every other package gets a timestamp query parameter.
            if (!socialNetWorkPackageName.contains("whatsapp"))
            {
                // make the picture URI unique for each share
                pictureUri = pictureUri.buildUpon().appendQueryParameter("updatedAt", String.valueOf(System.currentTimeMillis())).build();
            }

            intent.setType("image/png");
            intent.putExtra(Intent.EXTRA_STREAM, pictureUri);
            // Read access is given twice: through the intent flag and also explicitly to the
            // target package via grantUriPermission on the passed context.
            intent.setFlags(intent.getFlags() | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            context.grantUriPermission(socialNetWorkPackageName, pictureUri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        else
        {
            intent.setType("text/plain");
        }


        // NEW_TASK allows the intent to be started from a context that is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);


        // A fixed behaviour id is reported each time an intent is built, whether or not the user
        // finishes the share.
        BehaviourHandler.getGeneralInstance().reportBehaviour(1027L);

        return intent;
    }
}
