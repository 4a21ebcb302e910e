/*
 * Tests StartActivity's routing under Robolectric, together with the screens it leads to. Without
 * a session the start opens LoginActivity for a result, at once after a logout, and it finishes
 * when the login is cancelled or leads on to NavigationActivity when the login succeeds. A
 * signed-in session goes straight to the main screen, with the terms screen on top if they are not
 * accepted. The started AppStartActionService refreshes the user's data, or, with an unknown
 * token, opens the login screen to sign in again. Because the session check and the loader run on
 * other threads, the helpers poll by idling the main looper and sleeping in turns.
 */
package com.dradatro.android.appstart;

import static com.dradatro.android.runtasty.Await.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.dradatro.android.appstart.action.AppStartActionService;
import com.dradatro.android.backend.LocalBackend;
import com.dradatro.android.login.LoginActivity;
import com.dradatro.android.login.termsofservice.updatedtermsofservice.UpdatedTermsOfServiceActivity;
import com.dradatro.android.runtasty.navigation.NavigationActivity;

import app.core.SessionPreferences;
import app.core.SignedInUser;
import app.core.WebService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {

    /** Lets the presenter's loader and the session check on the io thread reach the main looper. */
    private static ShadowActivity.IntentForResult awaitStartedForResult(StartActivity activity) throws InterruptedException {
        // Up to 100 rounds of idling the main looper and sleeping 50 ms give about five seconds;
        // the first activity started for a result is returned, otherwise null, which the callers
        // reject with assertNotNull.
        ShadowActivity shadow = shadowOf(activity);
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            ShadowActivity.IntentForResult started = shadow.getNextStartedActivityForResult();
            if (started != null) {
                return started;
            }
            Thread.sleep(50);
        }
        return null;
    }

    @Test
    public void aFirstStartWithoutAccountOpensTheLoginScreen() throws InterruptedException {
        StartActivity activity = Robolectric.buildActivity(StartActivity.class).setup().get();

        ShadowActivity.IntentForResult started = awaitStartedForResult(activity);

        assertNotNull(started);
        assertEquals(LoginActivity.class.getName(), started.intent.getComponent().getClassName());
        // The request code must be the one StartActivity exposes, since its result handling keys
        // on it.
        assertEquals(StartActivity.getLoginRequestCode(), started.requestCode);
    }

    @Test
    public void aStartAfterLogoutOpensTheLoginScreenAtOnce() throws InterruptedException {
        // The "wasLogout" extra is the same one the login screen's relogin button puts on its
        // intent to the start.
        Intent intent = new Intent().putExtra("wasLogout", true);
        StartActivity activity = Robolectric.buildActivity(StartActivity.class, intent).setup().get();

        ShadowActivity.IntentForResult started = awaitStartedForResult(activity);

        assertNotNull(started);
        assertEquals(LoginActivity.class.getName(), started.intent.getComponent().getClassName());
    }

    @Test
    public void cancellingTheLoginScreenEndsTheStart() throws InterruptedException {
        Intent intent = new Intent().putExtra("wasLogout", true);
        StartActivity activity = Robolectric.buildActivity(StartActivity.class, intent).setup().get();
        ShadowActivity.IntentForResult started = awaitStartedForResult(activity);

        // Delivering RESULT_CANCELED to the login request and then running the posted work must
        // make the start finish.
        shadowOf(activity).receiveResult(started.intent, android.app.Activity.RESULT_CANCELED, null);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(true, activity.isFinishing());
    }

    /** Lets the session check reach the main looper and returns the screens the start opened, in order. */
    private static java.util.List<String> awaitStartedScreens(StartActivity activity) throws InterruptedException {
        // Polls until the start finishes or 100 rounds of 50 ms pass, idles once more to run
        // anything posted along with the finish, then drains every intent the activity started.
        java.util.List<String> screens = new java.util.ArrayList<>();
        for (int i = 0; i < 100 && !activity.isFinishing(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
        for (Intent started = shadowOf(activity).getNextStartedActivity(); started != null; started = shadowOf(activity).getNextStartedActivity()) {
            screens.add(started.getComponent().getClassName());
        }
        return screens;
    }

    /**
     * Writes a signed-in session straight into SessionPreferences for a new backend user, with a
     * valid token; the termsAccepted flag chooses whether the terms screen is opened on top.
     */
    private static void signIn(boolean termsAccepted) {
        long userId = LocalBackend.addUser("ann@example.com", "secret", "Ann", "Cook");
        SessionPreferences session = SessionPreferences.getInstance();
        session.userId.set(userId);
        session.loginType.set(1);
        // The token is issued by the backend for this user, so the server-side session check
        // accepts it.
        session.webServiceAccessToken.set(LocalBackend.tokenFor(userId));
        session.agbAccepted.set(termsAccepted);
    }

    @Test
    public void aSignedInUserGoesStraightToTheMainScreen() throws InterruptedException {
        signIn(true);
        StartActivity activity = Robolectric.buildActivity(StartActivity.class).setup().get();

        assertEquals(java.util.Arrays.asList(NavigationActivity.class.getName()), awaitStartedScreens(activity));
        assertEquals(true, activity.isFinishing());
    }

    /** Starts the app as the user a login left behind (device account, token) and runs the service the start started. */
    private static void startAndRunTheStartService(String token) throws InterruptedException {
        // Terms are marked accepted so that no terms screen is opened, and the token is put into
        // WebService directly, as a login would leave it.
        SessionPreferences.getInstance().agbAccepted.set(true);
        WebService.setAccessToken(token);
        StartActivity activity = Robolectric.buildActivity(StartActivity.class).setup().get();
        awaitStartedScreens(activity);
        // The service intent is taken from the application's shadow and must name
        // AppStartActionService; it is then created and given one start command (flags 0, start id
        // 1), so its work runs inside the test.
        Intent service = shadowOf(activity.getApplication()).getNextStartedService();
        assertEquals(AppStartActionService.class.getName(), service.getComponent().getClassName());
        Robolectric.buildService(AppStartActionService.class, service).create().startCommand(0, 1);
    }

    @Test
    public void aSignedInStartBringsTheUsersDataUpToDateFromTheServer() throws InterruptedException {
        // The first name is changed only on the backend, so the updated name can reach the session
        // only through the start service's fetch.
        long userId = SignedInUser.signIn();
        // the name was changed on another device
        LocalBackend.user(userId).addProperty("firstName", "Annie");

        startAndRunTheStartService(LocalBackend.tokenFor(userId));

        await(() -> "Annie".equals(SessionPreferences.getInstance().firstName.get()));
    }

    @Test
    public void theLoginScreenAfterAnExpiredSessionAsksToLogInAgainFromTheStart() throws InterruptedException {
        SignedInUser.signIn();
        // The backend does not know this token, so the start service's request fails
        // authentication.
        startAndRunTheStartService("expired-token");
        // The relogin screen is started through the application rather than from the start
        // activity, so it is the application's shadow that is polled.
        org.robolectric.shadows.ShadowApplication app = shadowOf(org.robolectric.RuntimeEnvironment.getApplication());
        await(() -> app.peekNextStartedActivity() != null);

        Intent relogin = app.getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), relogin.getComponent().getClassName());
        assertEquals(true, relogin.getBooleanExtra("relogin", false));
        // The relogin intent carries "relogin" set to true; building the login screen from it
        // shows the dialog checked below.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, relogin).setup().get();

        // the expired session is ended, so a login from the start is not logged out again by the main screen
        assertEquals(false, SessionPreferences.getInstance().isLoggedIn());
        // "Please log in again" (the first dialog the screen shows): its button goes back to the start, logged out
        android.app.AlertDialog dialog = (android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getShownDialogs().get(0);
        assertEquals(login.getString(com.dradatro.android.runtasty.lite.R.string.credentials_changed_relogin_message),
                ((android.widget.TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // Confirming the dialog must open the start with "wasLogout" set, which sends it directly
        // to the login screen.
        dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent start = shadowOf(login).getNextStartedActivity();
        assertEquals(StartActivity.class.getName(), start.getComponent().getClassName());
        assertEquals(true, start.getBooleanExtra("wasLogout", false));
    }

    @Test
    public void theMainScreenOfAUserWhoseLoginExpiredAsksToLogInAgainAndOpensTheStartOnlyOnOk() {
        SignedInUser.signIn();
        // The loggedOut flag is set on the shared UserManager before the main screen is created,
        // so the screen finds it on its first run.
        app.core.UserManager.getInstance(org.robolectric.RuntimeEnvironment.getApplication()).loggedOut = true;

        NavigationActivity main = Robolectric.buildActivity(NavigationActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        android.app.AlertDialog dialog = (android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertEquals(main.getString(com.dradatro.android.runtasty.lite.R.string.credentials_changed_relogin_message),
                ((android.widget.TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // Until the dialog is confirmed the main screen stays open; only the positive button
        // finishes it and opens the start.
        assertEquals(false, main.isFinishing());
        dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(true, main.isFinishing());
        assertEquals(StartActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aSignedInUserWhoHasNotAcceptedTheTermsGetsThemOnTopOfTheMainScreen() throws InterruptedException {
        // With agbAccepted false the start opens both the main screen and the terms screen.
        signIn(false);
        StartActivity activity = Robolectric.buildActivity(StartActivity.class).setup().get();

        // the last screen started is on top and comes first
        assertEquals(java.util.Arrays.asList(UpdatedTermsOfServiceActivity.class.getName(), NavigationActivity.class.getName()),
                awaitStartedScreens(activity));
    }

    @Test
    public void signingInOnTheLoginScreenLeadsOnToTheMainScreen() throws InterruptedException {
        Intent intent = new Intent().putExtra("wasLogout", true);
        StartActivity activity = Robolectric.buildActivity(StartActivity.class, intent).setup().get();
        ShadowActivity.IntentForResult started = awaitStartedForResult(activity);

        // The session is signed in before RESULT_OK is delivered, so the start finds a valid
        // session when it handles the login result.
        signIn(true);
        shadowOf(activity).receiveResult(started.intent, android.app.Activity.RESULT_OK, null);

        // the latest screen started comes first (the login screen was started before it)
        assertEquals(NavigationActivity.class.getName(), awaitStartedScreens(activity).get(0));
        assertEquals(true, activity.isFinishing());
    }

    @Test
    public void aSignedInStartReportsItsTimeToTheMainScreen() throws InterruptedException {
        signIn(true);
        StartActivity activity = Robolectric.buildActivity(StartActivity.class).setup().get();
        awaitStartedScreens(activity);

        // The main screen is created from an intent that names the start as its context, as the
        // start itself launches it, and the posted work is run so the startup time gets recorded.
        Robolectric.buildActivity(NavigationActivity.class, new Intent(activity, NavigationActivity.class)).setup();
        shadowOf(Looper.getMainLooper()).idle();

        java.util.Map<String, Object> performance = null;
        // Later matching events overwrite earlier ones, so the last recorded "performance" event
        // is the one checked for rt_startup_time_to_ui.
        for (java.util.Map<String, Object> event : com.newrelic.agent.android.NewRelic.events) {
            if ("performance".equals(event.get("eventType"))) {
                performance = event;
            }
        }
        assertNotNull(performance);
        assertNotNull(performance.get("rt_startup_time_to_ui"));
    }
}
