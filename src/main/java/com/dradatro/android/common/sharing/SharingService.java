/*
 * Runs social sharing in a background IntentService. Each intent is rebuilt into a SharingRequest
 * that holds the status flags, options, share data and combined server response, and every later
 * step and callback changes that request in place. Without a stored response, startSharing asks
 * the server for a combined post response, or builds a placeholder when the share has no text.
 * SharingNetworkListener then either publishes the response as a sticky EventBus event or, for
 * task 2, passes it to shareToProviders, which posts to Twitter and then Facebook. onSharingDone
 * reads the error flags and shows a success notification or an error notification with a Retry
 * action that resends the request as task 2.
 */
package com.dradatro.android.common.sharing;

import com.dradatro.android.common.R;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import at.dradatro.server.comm.resources.data.socialmedia.CombinedSocialMediaPostResponse;
import at.dradatro.server.comm.resources.data.socialmedia.SocialMediaPostResponse;

import com.newrelic.agent.android.instrumentation.JSONObjectInstrumentation;
import com.dradatro.android.common.ProjectConfiguration;
import com.dradatro.android.common.sharing.provider.Facebook;
import com.dradatro.android.common.sharing.provider.Twitter;
import com.dradatro.android.common.sharing.twitter.TwitterApp;
import com.dradatro.android.webservice.constants.Service;

import java.util.ArrayList;
import java.util.List;

import app.core.ApmUtils;
import app.core.Attribute;
import app.core.ErrorResult;
import app.core.ImageOptions;
import app.core.Logger;
import app.core.MessageFormatter;
import app.core.NotificationHelper;
import app.core.ResultCallback2;
import app.core.SelectableItem;
import app.core.SessionPreferences;
import app.core.ShareData;
import app.core.SocialMediaPostConverter;
import app.core.SocialPostResult;
import app.core.WebService;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;

public class SharingService extends IntentService {
    /**
     * Passed to super, so it names the IntentService worker thread as well as serving as the log
     * tag.
     */
    protected static final String TAG = SharingService.class.getSimpleName();

    public SharingService() {
        super(TAG);
    }

    /**
     * Runs on the IntentService worker thread, one intent at a time. Missing extras come back
     * null, and task defaults to 0. With neither a response nor sharing data, the intent ends here
     * and no notification is shown.
     */
    @Override
    protected void onHandleIntent(Intent intent) {
        SelectableItem status;
        CombinedSocialMediaPostResponse response;
        int task = intent.getIntExtra("intent_extra_task", 0);
        ShareData data = (ShareData) intent.getSerializableExtra("intent_extra_sharing_data");
        ImageOptions options = (ImageOptions) intent.getSerializableExtra("intent_extra_sharing_options");
        // A retry resends the saved status. The two general error flags are cleared so only fresh
        // failures count. A provider whose shareOn flag was cleared by an earlier success stays
        // off, so it is not posted to twice.
        if (intent.hasExtra("intent_extra_sharing_status")) {
            status = (SelectableItem) intent.getSerializableExtra("intent_extra_sharing_status");
            if (status != null) {
                status.networkError = false;
                status.shareOnDradatroError = false;
            }
        } else {
            // With no saved status, shareOnFacebook drives the Facebook branch and shareOnTwitter the
            // Twitter branch in shareToProviders. They start from what options requested.
            status = new SelectableItem();
            if (options != null) {
                status.shareOnFacebook = options.shareOnFacebook;
                status.shareOnTwitter = options.shareOnTwitter;
            }
        }

        response = null;
        if (intent.hasExtra("intent_extra_combined_social_media_response")) {
            response = (CombinedSocialMediaPostResponse) intent.getSerializableExtra("intent_extra_combined_social_media_response");
        }

        SharingRequest request = new SharingRequest(task, status, options, data, response);
        // A stored response means the combined server call already succeeded, as on a retry from
        // the error notification, so posting starts directly and the server is not asked again.
        if (request.response != null) {
            shareToProviders(request);
            return;
        }
        if (data != null) {
            startSharing(request);
        }
    }

    /**
     * Also re-entered from the link-share callback in shareToProviders. Whichever way the response
     * arrives, the listener continues to the providers only when task is 2.
     */
    final void startSharing(SharingRequest request) {
        SocialMediaPostConverter converter = new SocialMediaPostConverter(request.data);
        CombinedSocialMediaPostResponse response;
        // Without text there is nothing to send to the server. A placeholder response is fed to
        // the same listener as a 200 success, so the task 2 path and the event path behave as they
        // would for a real reply.
        if (request.data.text == null) {
            response = buildPlaceholderResponse(request);
            new SharingNetworkListener(request).onSuccess(200, response);

            return;
        }
        WebService.postSocialMedia(new Service(request.data.text), converter, new SharingNetworkListener(request));
    }

    @NonNull
    private static CombinedSocialMediaPostResponse buildPlaceholderResponse(SharingRequest request) {
        String url;
        // sharePicture picks the photo-upload path over the feed path. The raw JSON and the Facebook
        // entry must carry the same url.
        if (request.options.sharePicture) {
            url = "https://graph.facebook.com/v2.2/me/photos/";
        } else {
            url = "https://graph.facebook.com/v2.2/me/feed/";
        }
        CombinedSocialMediaPostResponse response = new CombinedSocialMediaPostResponse();
        response.setGeneralShareMessage("");
        response.setRawResponse(new StringBuilder("{\"facebook\":{\"url\":\"").append(url).append("\",\"post\":{\"name\":\" \"}},\"twitter\":{\"message\":\"\"},\"gplus\":{\"message\":\"\"},\"generalShareMessage\":\"\"}").toString());
        SocialMediaPostResponse facebookResponse = new SocialMediaPostResponse();
        facebookResponse.setMessage("");
        facebookResponse.setUrl(url);
        SocialMediaPostResponse gplusResponse = new SocialMediaPostResponse();
        gplusResponse.setMessage("");
        gplusResponse.setUrl("");
        response.setGplus(gplusResponse);
        response.setFacebook(facebookResponse);
        response.setTwitter(facebookResponse);
        return response;
    }

    /**
     * Twitter's outcome is settled by the time postToTwitter returns, but Facebook finishes later
     * in a WebService callback. This method therefore calls onSharingDone itself only when
     * Facebook is not requested or there is no network. Otherwise the Facebook token check or its
     * callbacks call it.
     */
    private void shareToProviders(final SharingRequest request) {
        // First check if there is an active data connection
        ConnectivityManager connMgr = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connMgr.getActiveNetworkInfo();
        boolean hasNetworkConnection = (activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting());
        // Then, if there is one, post to providers
        if (hasNetworkConnection) {
            // Twitter runs first, so its flags are final before any Facebook callback calls
            // onSharingDone and reads them.
            if (request.status.shareOnTwitter) {
                Logger.forTag(TAG).d("Begin sharing twitter");
                // All progress, error and success notifications use id 2049, so the Facebook
                // progress message replaces the Twitter one and the final notification replaces
                // both.
                showProgressNotification(request, getString(R.string.sharing_in_progress_for_provider, getString(R.string.twitter)));
                postToTwitter(request);
            }
            if (request.status.shareOnFacebook) {
                Logger.forTag(TAG).d("Begin sharing facebook");
                showProgressNotification(request, getString(R.string.sharing_in_progress_for_provider, getString(R.string.facebook)));
                // Link shares first resolve a picture url. hasFetchedLinkShareUrl is set before restarting so
                // the second pass goes to postToFacebook instead of fetching again. The restart
                // also refetches the combined response. Twitter is skipped on that pass only if it
                // already succeeded, because success clears shareOnTwitter. An empty url ends the flow
                // with no final notification.
                if (request.options.shareLink && !request.options.hasFetchedLinkShareUrl) {
                    ProjectConfiguration.getInstance().getLinkShareUrl(new FetchLinkShareUrlListener() {
                        @Override
                        public final void onUrlFetched(String url) {
                            if (!url.isEmpty()) {
                                request.data.parameters.put("pictureUrl", url);
                                request.options.hasFetchedLinkShareUrl = true;
                                // Example: with task 2, the second pass posts to the server again.
                                // The listener stores the new response and calls shareToProviders,
                                // where hasFetchedLinkShareUrl now sends Facebook to
                                // postToFacebook. With any other task, the second pass only
                                // publishes an event.
                                startSharing(request);
                            }
                        }
                    }, request.options.pictureUri, request.options.linkShareTitle);
                } else {
                    postToFacebook(request);
                }
            } else {
                onSharingDone(request);
            }
        } // No data connection
        else {
            // Flag the network error
            request.status.networkError = true;
            // Report the result to the user
            onSharingDone(request);
        }
    }

    /**
     * Reached once per pass, from shareToProviders, from postToFacebook's token check or
     * callbacks, or from the listener's task 2 error path. Each flag is set by the step that
     * failed.
     */
    final void onSharingDone(SharingRequest request) {
        boolean doRetry = false;

        // shareOnFacebookError means Facebook failed or had no token, and shareOnTwitterError means Twitter failed.
        // shareOnDradatroError means the combined server call failed, and networkError means no network. Any one
        // of them offers a retry.
        if (request.status.shareOnFacebookError || request.status.shareOnTwitterError || request.status.shareOnDradatroError || request.status.networkError) {
            doRetry = true;
            Logger.forTag(TAG).d("onSharingDone, an error occured");
        } else {
            Logger.forTag(TAG).d("onSharingDone, all succeded");
        }

        // All the social networks are done. As we scheduled this as a service,
        // we have to notify the user about the success or failure using a notification.
        if (doRetry) {
            // Build an Intent to hold all the information for a retry
            Intent intent = new Intent(this, SharingService.class);
            {
                // The retry carries the current response, so a provider failure is retried without
                // calling the server again. If the server call itself failed, response is still
                // null and onHandleIntent goes through startSharing again. Task 2 makes the
                // listener post to the providers instead of only publishing an event.
                intent.putExtra("intent_extra_combined_social_media_response", request.response);
                intent.putExtra("intent_extra_sharing_options", request.options);
                intent.putExtra("intent_extra_sharing_status", request.status);
                intent.putExtra("intent_extra_sharing_data", request.data);
                intent.putExtra("intent_extra_task", 2);
            }
            // Show retry Notification
            showErrorNotification(request, intent);
        } else {
            // Show success Notification
            showSuccessNotification(request);
        }
    }

    /**
     * Reads the Twitter message from request.response, which is set whenever shareToProviders
     * runs. On success, the cleared shareOnTwitter keeps a later retry from tweeting again.
     */
    private void postToTwitter(SharingRequest request) {
        // The link variant is used only when sharePicture is set and shareLink is not. This is the same
        // condition under which Facebook gets a link.
        if (!request.options.sharePicture || request.options.shareLink) {
            TwitterApp twitter = Twitter.get(this);
            // shareOnTwitterError is raised before posting and cleared only after a successful tweet. Any
            // exception leaves it set as the Twitter failure marker.
            request.status.shareOnTwitterError = true;
            try {
                String twitterUrl = twitter.postTweet(request.response.getTwitter().getMessage());
                request.status.shareOnTwitterError = false;
                request.status.shareOnTwitter = false;
                // twitterPostUrl holds the tweet url, which the success notification can open.
                request.status.twitterPostUrl = twitterUrl;
                Logger.forTag(TAG).d("TwitterPost successful");
            } catch (Exception we) {
                // The error flag stays set and is reported later
            }
        } else {
            postToTwitterWithLink(request);
        }
    }

    /**
     * Same flag handling as postToTwitter, but sends pictureUri together with the message through
     * postWithLink, and stores the returned url for the success notification.
     */
    private void postToTwitterWithLink(SharingRequest request) {
        TwitterApp twitter = Twitter.get(this);
        request.status.shareOnTwitterError = true;
        try {
            String message = request.response.getTwitter().getMessage();
            String postWithLink = twitter.postWithLink(request.options.pictureUri, message);
            request.status.shareOnTwitterError = false;
            request.status.shareOnTwitter = false;
            request.status.twitterPostUrl = postWithLink;
            Logger.forTag(TAG).d("TwitterPost successful");
        } catch (Exception we) {
            // The error flag stays set and is reported later
        }
    }

    /**
     * Without a stored token no post is attempted. Facebook is marked failed and the pass ends at
     * once, which shows the error notification with a retry.
     */
    private void postToFacebook(final SharingRequest request) {
        SessionPreferences.getInstance();
        if (TextUtils.isEmpty(Facebook.get(this).getToken())) {
            request.status.shareOnFacebookError = true;
            onSharingDone(request);
            return;
        }

        // The two branches differ only in the link argument: a parsed pictureUri here, null
        // below.
        if (request.options.sharePicture && !request.options.shareLink) {
            Uri link = Uri.parse(request.options.pictureUri);
            SessionPreferences.getInstance();
            WebService.postToFacebook(request.response.getRawResponse(), link, Facebook.get(this).getToken(), new ResultCallback2() {

                @Override
                public final void onSuccess(int statusCode, Object result) {
                    Logger.forTag(TAG).d("postOnFacebook, onSuccess");
                    String postId = parsePostId(result.toString());
                    String userId = Facebook.get(SharingService.this).getUserId();
                    // Clearing shareOnFacebook as well as shareOnFacebookError stops a retry from posting to
                    // Facebook again.
                    request.status.shareOnFacebookError = false;
                    request.status.shareOnFacebook = false;
                    // facebookPostUrl is set only when both ids are known. A missing or unparsable
                    // "id" leaves it empty and the success notification offers no Facebook action.
                    if (postId != null && userId != null) {
                        request.status.facebookPostUrl = String.format("https://www.facebook.com/n/?%s/posts/%s", userId , postId);
                    }
                    onSharingDone(request);
                }

                @Override
                public final void onError(int statusCode, Exception errorDescription, String errorMessage) {
                    Logger.forTag(TAG).d(errorDescription, "postOnFacebook, onError");
                    // Any failure here marks only Facebook. Twitter's flags from earlier in the
                    // pass are kept, so the notification can report a partial result.
                    request.status.shareOnFacebookError = true;
                    onSharingDone(request);
                }

                // optString with a null default returns null when there is no id. Text that is not
                // a JSON object throws JSONException, which is logged and also yields null.
                private String parsePostId(String response) {
                    String postId = null;
                    try {
                        postId = JSONObjectInstrumentation.init(response).optString("id", null);
                    } catch (JSONException e) {
                        Logger.forTag(TAG).e(e, "Failed to get post id");
                    }
                    return postId;
                }
            });
        } else {
            SessionPreferences.getInstance();
            WebService.postToFacebook(request.response.getRawResponse(), null, Facebook.get(this).getToken(), new ResultCallback2() {

                @Override
                public final void onSuccess(int statusCode, Object result) {
                    // Same success handling as the picture branch: both Facebook flags are cleared
                    // and the post url is set only when both ids are known.
                    Logger.forTag(TAG).d("postOnFacebook, onSuccess");
                    String postId = parsePostId(result.toString());
                    String userId = Facebook.get(SharingService.this).getUserId();
                    request.status.shareOnFacebookError = false;
                    request.status.shareOnFacebook = false;
                    if (postId != null && userId != null) {
                        request.status.facebookPostUrl = String.format("https://www.facebook.com/n/?%s/posts/%s", userId , postId);
                    }
                    onSharingDone(request);
                }

                @Override
                public final void onError(int statusCode, Exception errorDescription, String errorMessage) {
                    Logger.forTag(TAG).d(errorDescription, "postOnFacebook, onError");
                    request.status.shareOnFacebookError = true;
                    onSharingDone(request);
                }

                private String parsePostId(String response) {
                    String postId = null;
                    try {
                        postId = JSONObjectInstrumentation.init(response).optString("id", null);
                    } catch (JSONException e) {
                        Logger.forTag(TAG).e(e, "Failed to get post id");
                    }
                    return postId;
                }
            });
        }
    }

    /**
     * setProgress(0, 0, true) shows an indeterminate bar, since the posts report no progress. An
     * icon id of 0 in options means the library default is used.
     */
    private void showProgressNotification(SharingRequest request, String message) {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this);
        builder.setColor(getResources().getColor(R.color.primary));
        int icon = R.drawable.ic_stat_notification;
        if (request.options.notificationIconResourceId != 0) {
            icon = request.options.notificationIconResourceId;
        }

        builder.setSmallIcon(icon).setProgress(0, 0, true).setContentTitle(getString(R.string.sharing_in_progress));
        if (!TextUtils.isEmpty(message)) {
            builder.setContentText(message);
        }
        NotificationManager nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        nm.notify(2049, builder.build());
    }

    /**
     * A failed provider goes into the retry list, and a requested provider that did not fail goes
     * into the success list. Success is judged from options rather than the status shareOn flags,
     * because successful posts clear those flags.
     */
    private void showErrorNotification(SharingRequest request, Intent intent) {
        SelectableItem status = request.status;
        NotificationHelper helper = new NotificationHelper(this);

        int icon;
        if (request.options.notificationIconResourceId != 0) {
            icon = request.options.notificationIconResourceId;
        } else {
            icon = R.drawable.ic_stat_notification;
        }
        helper.builder.setSmallIcon(icon);
        helper.impl.setSmallIcon(icon);
        List<String> retry = new ArrayList<String>(2);
        List<String> success = new ArrayList<String>(2);
        if (status.shareOnFacebookError) {
            retry.add(getString(R.string.facebook));
        } else if (request.options.shareOnFacebook) {
            success.add(getString(R.string.facebook));
        }

        if (status.shareOnTwitterError) {
            retry.add(getString(R.string.twitter));
        } else if (request.options.shareOnTwitter) {
            success.add(getString(R.string.twitter));
        }

        String sRetry = TextUtils.join(", ", retry);
        String sSuccess = TextUtils.join(", ", success);

        // Title and text are chosen by priority: no network, then a failed server call, then no
        // provider succeeded, then a partial result. Example: with both providers requested, a
        // failed Facebook and a posted Twitter give the title "failed for Facebook" and the text
        // "succeeded for Twitter".
        if (status.networkError) {
            helper.impl.setContentTitle(getString(R.string.sharing_error_title));
            helper.impl.setContentText(getString(R.string.network_error_occured));
        } else if (status.shareOnDradatroError) {
            helper.impl.setContentTitle(getString(R.string.sharing_error_title));
            helper.impl.setContentText(getString(R.string.sharing_not_completed));
        } else if (success.isEmpty()) {
            helper.impl.setContentTitle(getString(R.string.sharing_error_title));
            helper.impl.setContentText(getString(R.string.sharing_failed_for_provider, sRetry));
        } else {
            helper.impl.setContentTitle(getString(R.string.sharing_failed_for_provider, sRetry));
            helper.impl.setContentText(getString(R.string.sharing_succeeded_for_provider, sSuccess));
        }

        // Extras are not part of PendingIntent identity, so FLAG_UPDATE_CURRENT gives an earlier
        // retry intent this request's extras instead of keeping stale ones.
        PendingIntent pendingIntent = PendingIntent.getService(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        int reload = R.drawable.ic_action_reload;
        helper.impl.addAction(reload, getString(R.string.retry), pendingIntent);
        NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // The icon is set on both builder and impl, and impl is prepared before builder.build(),
        // the same order used in showSuccessNotification.
        helper.impl.prepare();
        manager.notify(2049, helper.builder.build());
    }

    /**
     * Reached only when no error flag is set. The provider list comes from options. Example: with
     * only Twitter requested, the text names just Twitter. With neither requested, the joined list
     * is empty.
     */
    private void showSuccessNotification(SharingRequest request) {
        NotificationHelper helper = new NotificationHelper(this);
        int drawableRes = R.drawable.ic_stat_notification;

        if (request.options.notificationIconResourceId != 0) {
            drawableRes = request.options.notificationIconResourceId;
        }

        helper.builder.setSmallIcon(drawableRes);
        helper.impl.setSmallIcon(drawableRes);

        helper.impl.setContentTitle(getString(R.string.sharing_success));

        List<String> success = new ArrayList<String>(2);

        if (request.options.shareOnFacebook) {
            success.add(getString(R.string.facebook));
        }
        if (request.options.shareOnTwitter) {
            success.add(getString(R.string.twitter));
        }
        helper.impl.setContentText(getString(R.string.sharing_succeeded_for_provider, TextUtils.join(", ", success)));

        PendingIntent pendingIntent;
        // The "open post" actions appear only with showOpenPostActionInNotification. Intents with different data stay
        // distinct PendingIntents even though they share request code 0.
        if (request.options.showOpenPostActionInNotification && !TextUtils.isEmpty(request.status.twitterPostUrl)) {
            Intent intent = new Intent("android.intent.action.VIEW");
            intent.setData(Uri.parse(request.status.twitterPostUrl));
            pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            int twitter = R.drawable.ic_action_twitter;
            helper.impl.addAction(twitter, getString(R.string.open_post), pendingIntent);
        }
        if (request.options.showOpenPostActionInNotification && !TextUtils.isEmpty(request.status.facebookPostUrl)) {
            Intent intent = new Intent("android.intent.action.VIEW");
            intent.setData(Uri.parse(request.status.facebookPostUrl));
            pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            int facebook = R.drawable.ic_action_facebook;
            helper.impl.addAction(facebook, getString(R.string.open_post), pendingIntent);
        }
        // Tapping the body opens the configured main activity. The open-post actions above are
        // separate buttons with their own intents.
        Intent intent = new Intent(this, ProjectConfiguration.getInstance().getMainActivityClass());
        pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        helper.impl.setContentIntent(pendingIntent);
        NotificationManager nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        helper.impl.prepare();
        Notification notification = helper.builder.build();
        // Tapping the notification dismisses it.
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        nm.notify(2049, notification);
    }

    /**
     * Callback for ProjectConfiguration.getLinkShareUrl. shareToProviders treats an empty url as
     * no result and stops the pass there.
     */
    public interface FetchLinkShareUrlListener {
        void onUrlFetched(String url);
    }

    /**
     * Mutable state for one sharing pass. It is passed to every step and captured by the
     * callbacks, which update status and response in place. As a non-static inner class, each
     * instance also refers to its service.
     */
    public final class SharingRequest {
        public SelectableItem status;
        public CombinedSocialMediaPostResponse response;
        ImageOptions options;
        ShareData data;
        /**
         * 2 marks a pass that posts to the providers and reports to the user. The retry intent
         * built in onSharingDone sets it.
         */
        int task;

        SharingRequest(int task, SelectableItem status, ImageOptions options, ShareData data, CombinedSocialMediaPostResponse response) {
            this.task = task;
            this.status = status;
            this.options = options;
            this.data = data;
            this.response = response;
        }
    }

    /**
     * Receives the server's combined response for startSharing, including the synthetic 200 from
     * the placeholder path. It decides by the request's task whether to post or only publish.
     */
    final class SharingNetworkListener implements ResultCallback2 {
        private final SharingRequest request;

        public SharingNetworkListener(SharingRequest request) {
            this.request = request;
        }

        @Override
        public final void onError(int statusCode, Exception errorDescription, String errorMessage) {
            Logger.forTag(TAG).e(errorDescription, "CombinedSocialMediaService::SharingNetworkListener onError!");
            EventBus.getDefault().postSticky(new ErrorResult(errorDescription));
            // Only task 2 reports back to the user. For other tasks, the sticky ErrorResult event
            // above is the only outcome.
            if (request.task == 2) {
                // -500 is treated like a lost connection (networkError). Any other code is a server
                // failure (shareOnDradatroError).
                if (-500 == statusCode) {
                    request.status.networkError = true;
                } else {
                    if (request.status.shareOnFacebook) {
                        ApmUtils.recordMetric("facebook_sharing", "Social", false);
                        ApmUtils.recordEvent("sharing_facebook_error", new Attribute("rt_user_share_facebook_error_code", Integer.valueOf(statusCode)));
                        ApmUtils.recordException("sharing_facebook_error",errorDescription);
                    }
                    request.status.shareOnDradatroError = true;
                }
                onSharingDone(request);
            }
        }

        @Override
        public final void onSuccess(int statusCode, Object result) {
            Logger.forTag(TAG).d("CombinedSocialMediaService::SharingNetworkListener onSuccess status " + statusCode);
            // Anything other than a 200 carrying a combined response is handled through onError
            // with no exception, so a wrong result type counts as a server failure.
            if (statusCode == 200 && result != null && result instanceof CombinedSocialMediaPostResponse) {
                request.response = (CombinedSocialMediaPostResponse) result;
                // The stored response is reused by shareToProviders and carried by any retry
                // intent built in onSharingDone.
                if (request.task == 2) {
                    if (request.status.shareOnFacebook) {
                        ApmUtils.recordMetric("facebook_sharing", "Social", true);
                    }
                    shareToProviders(request);
                } else {
                    // Outside task 2 nothing is posted to the providers here. The formatted
                    // general message and the response are published as a sticky event for a
                    // subscriber to act on.
                    String generalShareMessage = MessageFormatter.format(request.response.getGeneralShareMessage(), request.data.formatForTwitter);
                    SocialPostResult socialPostResult = new SocialPostResult(generalShareMessage, request.response);
                    EventBus.getDefault().postSticky(socialPostResult);
                }
                return;
            }
            onError(statusCode, null, null);
        }
    }
}
