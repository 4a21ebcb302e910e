/*
 * Handles a tap on one share-app button in the sharing screen. When the fragment has no callbacks
 * and the device is online, it records the typed text and emotion in the fragment's share data and
 * reports a tracking event. It then builds a SEND intent for the chosen package and leaves that
 * intent on the fragment as pendingShareIntent. The fragment launches that intent only after the
 * sharing service replies. After every tap, whether or not a share was prepared, it resets the
 * host's share layout when the host is a SharingActivity.
 */
package app.core;

import com.dradatro.android.common.R;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.dradatro.android.common.ProjectConfiguration;
import com.dradatro.android.common.sharing.ShareApp;
import com.dradatro.android.common.ui.activities.SharingActivity;

final class ShareTargetClickListener implements View.OnClickListener {
   final SharingFragment fragment;

   ShareTargetClickListener(SharingFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public final void onClick(View v) {
      // The tapped view carries its ShareApp as its tag.
      ShareApp target = (ShareApp)v.getTag();
      // With callbacks attached, nothing is shared here; only the layout reset at the end runs.
      if(this.fragment.callbacks != null) {
         // nothing to do when callbacks are attached
      } else {
         SharingFragment sharingFragment = this.fragment;
         ConnectivityManager cm = (ConnectivityManager)sharingFragment.getActivity().getSystemService("connectivity");
         // A null active network counts as offline, which gives the no-network toast below.
         NetworkInfo networkInfo = cm.getActiveNetworkInfo();
         boolean isConnected = false;
         if(networkInfo != null) {
            isConnected = networkInfo.isConnectedOrConnecting();
         }

         if(!isConnected) {
            Toast.makeText(sharingFragment.getActivity(), R.string.no_network, Toast.LENGTH_SHORT).show();
         } else {
            // Copies the typed message and the chosen emotion into sharingInfo.parameters, which
            // are then sent to the service together with sharingInfo.
            sharingFragment.updateSharingInfoMessage();
            Context context = sharingFragment.getActivity();
            // The user text and the predefined text are always joined by CRLF, even when either
            // one is empty. For example, "Hi" and "Run" become "Hi\r\nRun".
            String userMessage = sharingFragment.userMessage.getText().toString() + "\r\n" + sharingFragment.predefinedMessage.getText().toString();
            ShareData sharingInfo = sharingFragment.sharingInfo;
            ImageOptions sharingOptions = sharingFragment.sharingOptions;
            String packageName = target.getPackage();
            // Turns the package into a short tracking label. Both mail packages map to "mail", and
            // any other package is reported by its full name; a null package stays null.
            String trackingDataTarget = packageName;
            if(trackingDataTarget != null) {
               if(trackingDataTarget.equals("com.facebook.katana")) {
                  trackingDataTarget = "facebook";
               } else if(trackingDataTarget.equals("com.whatsapp")) {
                  trackingDataTarget = "whatsapp";
               } else if(trackingDataTarget.equals("com.twitter.android")) {
                  trackingDataTarget = "twitter";
               } else if(trackingDataTarget.equals("com.google.android.apps.plus")) {
                  trackingDataTarget = "gplus";
               } else if(!trackingDataTarget.equals("com.google.android.gm") && !trackingDataTarget.equals("com.google.android.exchange")) {
                  if(trackingDataTarget.equals("com.android.mms")) {
                     trackingDataTarget = "sms";
                  }
               } else {
                  trackingDataTarget = "mail";
               }
            }

            // The event is reported only when there is share data with a link.
            if(sharingInfo != null && sharingInfo.link != null) {
               ProjectConfiguration.getInstance().getTrackingReporter().reportEvent(context, "social_sharing", trackingDataTarget, "share_explicit." + sharingInfo.link, (Long)null);
            }

            // Records usage per package as 10 plus its stored count.
            target.onSelected(context);
            Intent intent = new Intent();
            intent.setAction("android.intent.action.SEND");
            intent.setPackage(packageName);
            // Falls back to the app name when there is no share data or its subject is empty.
            String subject = sharingInfo != null && !TextUtils.isEmpty(sharingInfo.subject) ? sharingInfo.subject : ProjectConfiguration.getInstance().getAppname(context);
            intent.putExtra("android.intent.extra.TEXT", userMessage);
            intent.putExtra("android.intent.extra.SUBJECT", subject);
            if(sharingOptions.sharePicture) {
               // pictureUri must be set when sharePicture, since Uri.parse rejects null.
               Uri uri = Uri.parse(sharingOptions.pictureUri);
               // Adds a current-time "updatedAt" query parameter so each share gets a distinct
               // URI; packages whose name contains "whatsapp" get the plain URI.
               if(!packageName.contains("whatsapp")) {
                  uri = uri.buildUpon().appendQueryParameter("updatedAt", String.valueOf(System.currentTimeMillis())).build();
               }

               intent.setType("image/png");
               intent.putExtra("android.intent.extra.STREAM", uri);
               int currentFlags = intent.getFlags();
               // FLAG_GRANT_READ_URI_PERMISSION and the explicit grant give the target read access to the image URI.
               int newFlags = currentFlags | Intent.FLAG_GRANT_READ_URI_PERMISSION;
               intent.setFlags(newFlags);
               context.grantUriPermission(packageName, uri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } else {
               intent.setType("text/plain");
            }

            // The target opens in its own task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            AnalyticsTracker.reportAction(1027L);
            // The spinner stays visible until the fragment's result or error handler hides it.
            sharingFragment.loadingContainer.setVisibility(View.VISIBLE);
            // The intent is not started here. SharingFragment's SocialPostResult handler replaces
            // its EXTRA_TEXT, starts it, and clears this field.
            sharingFragment.pendingShareIntent = intent;
            // With contentUpdateRequired set, the service is not started here.
            if(sharingInfo == null || !sharingInfo.contentUpdateRequired) {
               sharingFragment.startSharingService();
            }
         }
      }

      // Runs after every tap, including the callbacks and offline cases.
      if(this.fragment.getActivity() instanceof SharingActivity) {
         ((SharingActivity)this.fragment.getActivity()).shareLayout.reset();
      }

   }
}
