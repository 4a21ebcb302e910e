/*
 * Drives the login screen end to end under Robolectric against LocalBackend. It covers e-mail
 * login from the app start to the main screen, the token kept in the user store, login after the
 * activity is recreated, and new-user sign-in through the web login, Google and Facebook. Screens
 * started for a result are not run by the system here. Each test reads the started intent from the
 * shadow activity, builds the target screen itself when that screen must act, and feeds the answer
 * back with receiveResult. Existing users go through logInByEmail; new users go through
 * acceptTerms and then awaitSignedInNewUser.
 */
package com.dradatro.android.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.dradatro.android.appstart.StartActivity;
import com.dradatro.android.backend.LocalBackend;
import com.dradatro.android.common.ui.activities.DocomoAuthActivity;
import com.dradatro.android.login.registration.RegistrationActivity;
import com.dradatro.android.login.registration.RegistrationData;
import com.dradatro.android.login.termsofservice.TermsOfServiceActivity;
import com.dradatro.android.login.termsofservice.updatedtermsofservice.UpdatedTermsOfServiceActivity;
import com.dradatro.android.marketingconsent.MarketingConsentActivity;
import com.dradatro.android.runtasty.navigation.NavigationActivity;
import com.dradatro.android.common.facebook.FacebookApp;
import com.dradatro.android.common.sharing.provider.Facebook;
import com.dradatro.android.interfaces.FacebookAppInterface;
import com.dradatro.android.interfaces.FacebookMeResponse;
import com.facebook.AccessToken;
import com.facebook.FacebookSdk;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.concurrent.Executor;
import java.util.function.BooleanSupplier;

import app.core.RecipeListFragment;
import app.core.SessionPreferences;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    /**
     * Polls at most 200 times with a 25 ms sleep each time, about 5 seconds in all. The main
     * looper is drained before every sleep so posted callbacks run. A timeout returns silently, so
     * callers assert afterwards.
     */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        // One last drain runs whatever the work that satisfied the condition has posted.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lia (added to the backend as lia@example.org / secret1) logs in on the login screen's e-mail form. */
    private static void logInByEmail(LoginActivity activity) throws InterruptedException {
        // The presenter may not exist right after setup, so the test waits for it before clicking.
        await(() -> activity.presenter != null);
        activity.binding.loginButtons.emailLoginButton.performClick();
        // The e-mail button brings up a login fragment whose binding exists only once its view is
        // created. Both must be present before the fields can be filled.
        await(() -> activity.loginFragment != null && activity.loginFragment.binding != null);
        activity.loginFragment.binding.emailInput.setText("lia@example.org");
        activity.loginFragment.binding.passwordInput.setText("secret1");
        activity.loginFragment.binding.loginButton.performClick();
        // Finishing marks the end of the round trip with the backend; by then the screen has set
        // its result.
        await(activity::isFinishing);
    }

    /** A new user accepts the terms on their own screen, whose answer goes back to the login screen. */
    private static void acceptTerms(LoginActivity activity) throws InterruptedException {
        // A one-element array lets the lambda keep the intent it found. Each poll takes the next
        // started-for-result intent off the shadow's queue.
        ShadowActivity.IntentForResult[] terms = new ShadowActivity.IntentForResult[1];
        await(() -> (terms[0] = shadowOf(activity).getNextStartedActivityForResult()) != null);
        assertEquals(TermsOfServiceActivity.class.getName(), terms[0].intent.getComponent().getClassName());
        TermsOfServiceActivity termsScreen = Robolectric.buildActivity(TermsOfServiceActivity.class, terms[0].intent).setup().get();
        // The presenter is read by reflection, and the menu is used only after it exists.
        await(() -> ReflectionHelpers.getField(termsScreen, "presenter") != null);
        RoboMenu menu = new RoboMenu(termsScreen);
        // Builds the options menu on a RoboMenu so the item with id 1 can be selected directly,
        // without a toolbar.
        termsScreen.onCreateOptionsMenu(menu);
        termsScreen.onOptionsItemSelected(menu.findItem(1));
        // The terms screen's result code is delivered to the login screen with the intent that
        // started it. No result data is passed.
        shadowOf(activity).receiveResult(terms[0].intent, shadowOf(termsScreen).getResultCode(), null);
    }

    /**
     * The new user, registered at the backend and signed in, is asked for the marketing consent;
     * its answer lets the login screen report the sign-in to the start.
     */
    private static SessionPreferences awaitSignedInNewUser(LoginActivity activity) throws InterruptedException {
        String consent = MarketingConsentActivity.class.getName();
        ShadowActivity.IntentForResult[] asked = new ShadowActivity.IntentForResult[1];
        // Other started-for-result intents may come first. The poll consumes and skips them,
        // keeping only the consent screen's intent.
        await(() -> {
            ShadowActivity.IntentForResult next = shadowOf(activity).getNextStartedActivityForResult();
            if (next != null && consent.equals(next.intent.getComponent().getClassName())) {
                asked[0] = next;
            }
            return asked[0] != null;
        });
        // await does not fail on timeout, so a consent screen that never started is caught here.
        assertTrue(asked[0] != null);
        SessionPreferences prefs = SessionPreferences.getInstance();
        // The user is already signed in, both locally and at the backend, before the consent is
        // answered.
        assertTrue(prefs.isLoggedInWithAccount());
        assertTrue(LocalBackend.isLoggedIn(prefs.userId.get()));

        // A cancelled consent is enough for the login screen to finish with RESULT_OK, so the
        // consent choice does not hold up the sign-in.
        shadowOf(activity).receiveResult(asked[0].intent, Activity.RESULT_CANCELED, null);
        await(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        return prefs;
    }

    @Test
    public void theLoginScreenShowsItsButtonsWithoutASpinnerWhenNothingLoads() throws Exception {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        await(() -> activity.presenter != null);

        assertEquals(View.VISIBLE, activity.binding.loginButtons.emailLoginButton.getVisibility());
        assertEquals(View.GONE, activity.binding.loginButtons.loadingIndicator.getVisibility());
    }

    @Test
    public void aRegisteredUserLogsInByEmailFromTheAppStartAndReachesTheMainScreen() throws Exception {
        // Adds the backend user before the start screen runs, with the same credentials that
        // logInByEmail types.
        long userId = LocalBackend.addUser("lia@example.org", "secret1", "Lia", "Cook");
        // A launcher intent, as the system would use, so the start screen takes its normal route
        // and asks for a login.
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(RuntimeEnvironment.getApplication(), StartActivity.class.getName());
        StartActivity start = Robolectric.buildActivity(StartActivity.class, launch).setup().get();
        ShadowActivity.IntentForResult[] login = new ShadowActivity.IntentForResult[1];
        // The start screen's first started-for-result intent is taken as its login request.
        await(() -> (login[0] = shadowOf(start).getNextStartedActivityForResult()) != null);

        // The login screen is built from the start screen's own intent, so it runs with the extras
        // the start sent.
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class, login[0].intent).setup().get();
        logInByEmail(activity);

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        SessionPreferences prefs = SessionPreferences.getInstance();
        assertTrue(prefs.isLoggedIn());
        assertEquals(Long.valueOf(userId), prefs.userId.get());
        assertEquals("Lia", prefs.firstName.get());
        assertTrue(LocalBackend.isLoggedIn(userId));

        // The login's result code and data go back to the start screen, which then starts its next
        // screens and finishes.
        shadowOf(start).receiveResult(login[0].intent, shadowOf(activity).getResultCode(), shadowOf(activity).getResultIntent());
        await(start::isFinishing);
        // the start puts the main screen at the bottom and the updated terms on top of it (started last, listed first)
        Intent terms = shadowOf(start).getNextStartedActivity();
        Intent main = shadowOf(start).getNextStartedActivity();
        assertEquals(UpdatedTermsOfServiceActivity.class.getName(), terms.getComponent().getClassName());
        assertEquals(NavigationActivity.class.getName(), main.getComponent().getClassName());

        UpdatedTermsOfServiceActivity termsScreen = Robolectric.buildActivity(UpdatedTermsOfServiceActivity.class, terms).setup().get();
        // Accepting with a null view finishes the terms screen at once, so the finish is checked
        // without waiting.
        termsScreen.onAcceptClicked(null);
        assertTrue(termsScreen.isFinishing());
        ActivityController<NavigationActivity> mainController = Robolectric.buildActivity(NavigationActivity.class, main).setup();
        NavigationActivity mainScreen = mainController.get();
        // The main screen counts as ready once its content container holds a RecipeListFragment.
        await(() -> mainScreen.getSupportFragmentManager().findFragmentById(com.dradatro.android.runtasty.lite.R.id.content) instanceof RecipeListFragment);
        assertFalse(mainScreen.isFinishing());
        // the user leaves the app, so the list's loading ends with this test and posts nothing into the next
        mainController.pause().stop().destroy();
    }

    @Test
    public void afterTheEmailLoginTheCommonUserStoreHandsBackTheLoginsTokenAndStaysSignedIn() throws Exception {
        LocalBackend.addUser("lia@example.org", "secret1", "Lia", "Cook");
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        logInByEmail(activity);

        com.dradatro.android.user.User user = com.dradatro.android.user.User.get();
        assertNotNull(app.core.WebService.getAccessToken());
        // The user store and WebService must report the same non-null token after the login.
        assertEquals(app.core.WebService.getAccessToken(), user.getAccessToken(activity));
        assertTrue(user.isUserLoggedIn());
        // No logout request reached the backend, so the session is still valid there.
        assertFalse(LocalBackend.requests().stream().anyMatch(r -> r.path.endsWith("/auth/logout")));
    }

    @Test
    public void theEmailFormRestoredWithARecreatedLoginScreenStillSignsIn() throws Exception {
        LocalBackend.addUser("lia@example.org", "secret1", "Lia", "Cook");
        org.robolectric.android.controller.ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class).setup();
        // Waits for the first fragment so that recreate saves and restores a state that contains
        // it.
        await(() -> controller.get().loginFragment != null);
        // recreate replaces the activity instance. The test therefore reads the new instance from
        // the controller and waits again for its presenter and its restored fragment.
        controller.recreate();
        LoginActivity activity = controller.get();
        await(() -> activity.presenter != null && activity.loginFragment != null && activity.loginFragment.binding != null);

        logInByEmail(activity);

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    @Test
    public void aNewDocomoUserSignsInThroughTheWebLoginAfterAcceptingTheTerms() throws Exception {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        await(() -> activity.presenter != null);
        activity.binding.loginButtons.docomoButton.performClick();
        // The web login starts synchronously on click, so its intent is read at once, without
        // polling.
        ShadowActivity.IntentForResult web = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(DocomoAuthActivity.class.getName(), web.intent.getComponent().getClassName());

        // the web login (a stand-in page) hands back the docomo profile and tokens docomo issued
        LocalBackend.addProviderToken("docomo", "docomo-refresh", "kei@example.jp");
        DocomoAuthActivity.DocomoUserProfile profile = new DocomoAuthActivity.DocomoUserProfile();
        // This id is the one later expected in the session preferences.
        ReflectionHelpers.setField(profile, "docomoId", "dcm-7");
        ReflectionHelpers.setField(profile, "email", "kei@example.jp");
        shadowOf(activity).receiveResult(web.intent, DocomoAuthActivity.RESULT_CODE_SUCCESS, new Intent()
                .putExtra(DocomoAuthActivity.RESULT_EXTRA_DOCOMO_PROFILE, profile)
                .putExtra(DocomoAuthActivity.RESULT_EXTRA_ACCESS_TOKEN, "docomo-access")
                .putExtra(DocomoAuthActivity.RESULT_EXTRA_REFRESH_TOKEN, "docomo-refresh"));
        // A new web-login user must accept the terms before the login screen goes on.
        acceptTerms(activity);

        assertEquals("dcm-7", awaitSignedInNewUser(activity).docomoId.get());
    }

    @Test
    public void aNewGoogleUserGivesTheDataGoogleLacksAndIsSignedIn() throws Exception {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        await(() -> activity.presenter != null);
        activity.binding.loginButtons.googleButton.performClick();
        ShadowActivity.IntentForResult signIn = shadowOf(activity).getNextStartedActivityForResult();
        // The click starts the sign-in with request code 1851; the result delivered below answers
        // that request.
        assertEquals(1851, signIn.requestCode);

        // the sign-in service (a stand-in) hands back the Google account and the token Google issued
        LocalBackend.addProviderToken("google", "google-token", "gus@example.org");
        // The account is built from a JSON description. Its token and e-mail match those just
        // registered with the backend, and its names feed the registration form.
        GoogleSignInAccount account = GoogleSignInAccount.zaa("{\"id\":\"g-42\",\"tokenId\":\"google-token\","
                + "\"email\":\"gus@example.org\",\"givenName\":\"Gus\",\"familyName\":\"Green\","
                + "\"obfuscatedIdentifier\":\"g-42\",\"expirationTime\":4102444800,\"grantedScopes\":[]}");
        // The account is returned under the extra the sign-in result is read from.
        shadowOf(activity).receiveResult(signIn.intent, Activity.RESULT_OK, new Intent().putExtra("googleSignInAccount", account));

        // Google gives no birthday and gender: the registration form asks for them, filled with the rest
        ShadowActivity.IntentForResult[] form = new ShadowActivity.IntentForResult[1];
        await(() -> (form[0] = shadowOf(activity).getNextStartedActivityForResult()) != null);
        assertEquals(RegistrationActivity.class.getName(), form[0].intent.getComponent().getClassName());
        // The form arrives with the account's e-mail and first name already filled in.
        RegistrationData data = form[0].intent.getParcelableExtra(RegistrationActivity.EXTRA_REGISTRATION_DATA);
        assertEquals("gus@example.org", data.email);
        assertEquals("Gus", data.firstName);
        // The test fills in the missing birthday and gender itself and returns the same data
        // object as the form's result.
        data.birthday = new GregorianCalendar(1990, Calendar.MAY, 4).getTimeInMillis();
        data.gender = "m";
        shadowOf(activity).receiveResult(form[0].intent, Activity.RESULT_OK, new Intent().putExtra(RegistrationActivity.EXTRA_REGISTRATION_DATA, data));
        acceptTerms(activity);

        assertEquals("gus@example.org", awaitSignedInNewUser(activity).email.get());
        // the main screen keeps a user signed in with Google (it sends a logged-out one back to the start)
        NavigationActivity mainScreen = Robolectric.buildActivity(NavigationActivity.class).setup().get();
        assertFalse(mainScreen.isFinishing());
    }

    @Test
    public void aUserWhoSignedUpWithFacebookSignsInWithIt() throws Exception {
        // The token registered below carries the same Facebook id as this user, and that id is
        // what the login sends.
        long userId = LocalBackend.addFacebookUser("fay@example.org", "10203", "Fay", "Field");
        LocalBackend.addFacebookToken("fb-token", "10203");
        // Facebook's own requests (the /me and profile queries) are held back: the test answers for Facebook
        Executor facebookExecutor = FacebookSdk.getExecutor();
        // A no-op executor drops every SDK task. The finally block puts the original executor
        // back, so later tests get working SDK background work.
        FacebookSdk.setExecutor(command -> { });
        try {
            LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
            await(() -> activity.presenter != null);
            activity.binding.loginButtons.facebookButton.performClick();
            ShadowActivity.IntentForResult login = shadowOf(activity).getNextStartedActivityForResult();
            // The login is started through the SDK's own activity, identified by its class name.
            assertEquals("com.facebook.FacebookActivity", login.intent.getComponent().getClassName());

            // Facebook's login screen answers with a token, as the SDK hands it back
            Object request = login.intent.getBundleExtra("com.facebook.LoginFragment:Request").getParcelable("request");
            // A token for the same id, with only the email permission granted.
            AccessToken token = new AccessToken("fb-token", FacebookSdk.getApplicationId(), "10203",
                    Collections.singleton("email"), null, null, new Date(4102444800000L), null, null);
            // Builds the result through the SDK's factory method by reflection, in the form the
            // login screen expects back from the SDK activity.
            Object result = ReflectionHelpers.callStaticMethod(Class.forName("com.facebook.login.LoginClient$Result"), "createTokenResult",
                    ClassParameter.from(request.getClass(), request), ClassParameter.from(AccessToken.class, token));
            shadowOf(activity).receiveResult(login.intent, Activity.RESULT_OK,
                    new Intent().putExtra("com.facebook.LoginFragment:Result", (android.os.Parcelable) result));

            // Facebook's /me answer, read by the app's own reader, goes to the listener the login's /me request reports to
            FacebookAppInterface facebook = ReflectionHelpers.getField(Facebook.get(activity), "facebookAppInterface");
            FacebookMeResponse me = facebook.toJson("{\"id\":\"10203\",\"email\":\"fay@example.org\",\"first_name\":\"Fay\","
                    + "\"last_name\":\"Field\"}", FacebookMeResponse.class);
            // The listener is reached by reflection through the presenter's interactor. Calling it
            // delivers what the held-back /me request would have delivered.
            FacebookApp.MeResponseListener meListener = ReflectionHelpers.getField(
                    ReflectionHelpers.getField(activity.presenter.interactor, "facebookHelper"), "meResponseListener");
            meListener.onSuccess(me);
            await(activity::isFinishing);

            assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
            SessionPreferences prefs = SessionPreferences.getInstance();
            assertEquals(Long.valueOf(userId), prefs.userId.get());
            assertEquals("fay@example.org", prefs.email.get());
            assertTrue(LocalBackend.isLoggedIn(userId));
        } finally {
            // Restored even when an assertion fails, so no later test inherits the no-op executor.
            FacebookSdk.setExecutor(facebookExecutor);
        }
    }
}
