/*
 * Robolectric tests of the share screen, driven through SharingActivity and its views. Both open()
 * overloads build the same ShareData and ImageOptions. The one taking a backend endpoint stores it
 * in data.text, and the plain one passes null. The tests click views, then read what the shadows
 * recorded: the started SharingService intent, a started activity, toasts, and notifications under
 * id 2049. They then run that service intent synchronously with
 * buildIntentService(...).handleIntent(). The background-share tests first call
 * SignedInUser.signIn() and wait with Await for the service's notifications, because the final
 * notification arrives after a progress notification under the same id.
 */
package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;
import android.os.Looper;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.dradatro.android.common.R;
import com.dradatro.android.common.sharing.SharingService;
import com.dradatro.android.common.sharing.provider.Twitter;
import com.dradatro.android.common.ui.activities.SharingActivity;
import com.dradatro.android.runtasty.Await;
import com.dradatro.android.webservice.constants.Service;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

/**
 * The share screen (SharingActivity with the SharingFragment in its panel): picking a share app, sharing with no
 * network picked, a Twitter sign-in and the share the SharingService posts through the backend in the background,
 * and the Facebook message limit.
 */
@RunWith(RobolectricTestRunner.class)
public class SharingFragmentTest {

    /**
     * Opens the screen without an endpoint, so SharingService has to build the posts itself.
     */
    private SharingActivity open() {
        return open(null);
    }

    /** endpoint: the backend's path that builds the posts, null for none. */
    private SharingActivity open(String endpoint) {
        ShareData data = new ShareData();
        data.text = endpoint;
        data.postKey = "recipe";
        data.link = "recipe_42";
        ImageOptions options = new ImageOptions();
        options.predefinedTextVisible = true;
        options.predefinedText = "Try this pasta";
        options.userTextVisible = true;
        options.userTextEditable = true;
        options.userText = "Delicious!";
        options.showOpenPostActionInNotification = true;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SharingActivity.class);
        intent.putExtra("sharingInfo", data);
        intent.putExtra("sharingOptions", options);
        SharingActivity activity = Robolectric.buildActivity(SharingActivity.class, intent).setup().get();
        // idle() runs the main-looper tasks posted during setup, so the fragment's views are
        // filled in before the tests look them up.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void pickingAShareAppHandsTheMessageToItThroughTheSharingService() {
        ResolveInfo mail = new ResolveInfo();
        mail.activityInfo = new ActivityInfo();
        mail.activityInfo.packageName = "com.example.mail";
        mail.activityInfo.name = "com.example.mail.Compose";
        mail.nonLocalizedLabel = "Mail";
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        // Registering exactly one resolvable text/plain ACTION_SEND handler is what makes the apps
        // container hold a single entry, as the next assertion checks.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(send, mail);
        SharingActivity activity = open();
        ViewGroup apps = activity.findViewById(R.id.fragment_sharing_apps_container);
        assertEquals(1, apps.getChildCount());

        apps.getChildAt(0).performClick();

        // The app's use is counted, the screen waits for the posts, and the service builds them (task 0).
        assertEquals(10, PreferenceManager.getDefaultSharedPreferences(activity).getInt("ShareAppUsage.com.example.mail", 0));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.fragment_sharing_loading_container).getVisibility());
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(SharingService.class.getName(), service.getComponent().getClassName());
        // The default of -1 makes a missing task extra fail the check instead of reading as task
        // 0.
        assertEquals(0, service.getIntExtra("intent_extra_task", -1));
        // The message parameter carries the user text "Delicious!", not the predefined text "Try
        // this pasta".
        assertEquals("Delicious!", ((ShareData) service.getSerializableExtra("intent_extra_sharing_data")).parameters.get("message"));

        // Without a backend endpoint the service builds the posts itself: the app gets the message and no link.
        Robolectric.buildIntentService(SharingService.class, service).create().handleIntent();
        Intent sent = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.example.mail", sent.getPackage());
        // The shared text is the user message followed by two CRLF pairs and nothing after them.
        assertEquals("Delicious!\r\n\r\n", sent.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("", sent.getStringExtra("com.google.android.apps.plus.CONTENT_URL"));
    }

    @Test
    public void sharingWithNoNetworkPickedAsksForOne() {
        SharingActivity activity = open();
        ViewGroup share = activity.findViewById(R.id.fragment_session_detail_sharing_floating_action_button);
        // The button's last child is its text label.
        assertEquals("Share", ((TextView) share.getChildAt(share.getChildCount() - 1)).getText().toString());

        share.performClick();

        assertEquals(activity.getString(R.string.sharing_no_account_selected), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        // No started service at all proves the share was not handed to SharingService.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
    }

    @Test
    public void twitterSignsInAndTheShareIsPostedInTheBackgroundWithASuccessNotification() throws InterruptedException {
        SignedInUser.signIn();
        // Passing the POST_ME URL fills data.text with a backend endpoint, unlike open().
        SharingActivity activity = open(Service.POST_ME.getUrl());
        SwitchCompat twitter = activity.findViewById(R.id.fragment_sharing_switch_twitter);

        twitter.setChecked(true);

        TextView account = activity.findViewById(R.id.fragment_sharing_twitter_account_name);
        assertEquals(View.VISIBLE, account.getVisibility());
        // The switch shows the Twitter account's handle once checking it succeeds.
        assertEquals("@local", account.getText().toString());
        ((EditText) activity.findViewById(R.id.fragment_sharing_user_message)).setText("Made it tonight, so good");
        activity.findViewById(R.id.fragment_session_detail_sharing_floating_action_button).performClick();
        assertEquals(activity.getString(R.string.sharing_started_in_background), ShadowToast.getTextOfLatestToast());
        // Unlike the no-network case, handing the share to the background finishes the screen.
        assertTrue(activity.isFinishing());
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        // A background post is task 2, whereas picking a share app above starts task 0.
        assertEquals(2, service.getIntExtra("intent_extra_task", -1));

        Robolectric.buildIntentService(SharingService.class, service).create().handleIntent();

        NotificationManager notifications = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        // Checking that actions is non-null, not only that the notification exists, waits past the
        // earlier notification under the same id to the final one that carries the open-post
        // action.
        Await.await(() -> shadowOf(notifications).getNotification(2049) != null && shadowOf(notifications).getNotification(2049).actions != null);
        // The posted text is the message typed into the field, which replaces the default
        // "Delicious!".
        assertEquals(Collections.singletonList("Made it tonight, so good"), Twitter.get(activity).getPosts());
        Notification done = shadowOf(notifications).getNotification(2049);
        assertEquals(activity.getString(R.string.sharing_success), done.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals(activity.getString(R.string.sharing_succeeded_for_provider, "Twitter"), done.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals(activity.getString(R.string.open_post), done.actions[0].title.toString());
        // The open-post action's saved intent points at the new post's URL.
        assertEquals("https://twitter.com/local/status/1", shadowOf(done.actions[0].actionIntent).getSavedIntent().getDataString());
    }

    @Test
    public void aMessageNearTheFacebookLimitCountsDownAndATooLongOneIsNotShared() {
        SharingActivity activity = open();
        SwitchCompat facebook = activity.findViewById(R.id.fragment_sharing_switch_facebook);
        facebook.setChecked(true);
        // idle() lets the switch's listener run before the started activity is read.
        shadowOf(Looper.getMainLooper()).idle();
        // Without a Facebook session the switch starts Facebook's login.
        assertEquals("com.facebook.FacebookActivity", shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        EditText message = activity.findViewById(R.id.fragment_sharing_user_message);
        TextView remaining = activity.findViewById(R.id.fragment_sharing_remaining_characters);

        // 9995 characters leave 5, which puts the Facebook limit at 10000; appending 10 more below
        // makes 10005, which is over it.
        message.setText(new String(new char[9995]).replace('\0', 'a'));
        assertEquals(activity.getString(R.string.n_characters_remaining, "5"), remaining.getText().toString());

        message.append(new String(new char[10]).replace('\0', 'a'));
        assertEquals(activity.getString(R.string.user_message_too_long), remaining.getText().toString());
        activity.findViewById(R.id.fragment_session_detail_sharing_floating_action_button).performClick();
        // Implicit intents have no component, so a null component is compared as null instead of
        // throwing.
        for (Intent started : shadowOf(RuntimeEnvironment.getApplication()).getAllStartedServices()) {
            assertNotEquals(SharingService.class.getName(), started.getComponent() == null ? null : started.getComponent().getClassName());
        }
        // A too-long message keeps the screen open.
        assertFalse(activity.isFinishing());
    }

    @Test
    public void aBackgroundShareThatFoundNoNetworkIsPostedWhenRetried() throws InterruptedException {
        SignedInUser.signIn();
        SharingActivity activity = open(Service.POST_ME.getUrl());
        ((SwitchCompat) activity.findViewById(R.id.fragment_sharing_switch_twitter)).setChecked(true);
        activity.findViewById(R.id.fragment_session_detail_sharing_floating_action_button).performClick();
        // The service intent is taken before the network is dropped, so the share was accepted
        // while online and fails only inside the service.
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        // the connection drops before the service runs
        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network info is saved so it can be restored before the retry.
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);

        Robolectric.buildIntentService(SharingService.class, service).create().handleIntent();

        NotificationManager notifications = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        Await.await(() -> shadowOf(notifications).getNotification(2049) != null);
        Notification failed = shadowOf(notifications).getNotification(2049);
        assertEquals(activity.getString(R.string.network_error_occured), failed.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // The failure notification's first action is the retry, and its saved intent is the one
        // run again below.
        Intent retry = shadowOf(failed.actions[0].actionIntent).getSavedIntent();

        // back online, the user taps retry
        shadowOf(connectivity).setActiveNetworkInfo(online);
        // Cancelling the failure notification clears id 2049, so the wait below only sees what the
        // retried run posts.
        notifications.cancel(2049);
        Robolectric.buildIntentService(SharingService.class, retry).create().handleIntent();

        // the service shows its progress under the same id first; the share ends in its success
        String success = activity.getString(R.string.sharing_success);
        // Waiting on the title and not just on existence skips the progress notification that
        // comes first under the same id.
        Await.await(() -> shadowOf(notifications).getNotification(2049) != null
                && success.equals(String.valueOf(shadowOf(notifications).getNotification(2049).extras.getCharSequence(Notification.EXTRA_TITLE))));
        Notification done = shadowOf(notifications).getNotification(2049);
        assertEquals(success, done.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        // No message was typed in this test, so the retried share posts the default user text
        // "Delicious!".
        assertEquals(Collections.singletonList("Delicious!"), Twitter.get(activity).getPosts());
    }
}
