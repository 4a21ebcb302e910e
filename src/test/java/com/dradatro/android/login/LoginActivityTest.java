package com.dradatro.android.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.dradatro.android.appstart.StartActivity;
import com.dradatro.android.backend.LocalBackend;
import com.dradatro.android.common.ui.activities.DocomoAuthActivity;
import com.dradatro.android.login.termsofservice.TermsOfServiceActivity;
import com.dradatro.android.marketingconsent.MarketingConsentActivity;
import com.dradatro.android.login.termsofservice.updatedtermsofservice.UpdatedTermsOfServiceActivity;
import com.dradatro.android.runtasty.navigation.NavigationActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

import java.util.function.BooleanSupplier;

import app.core.RecipeListFragment;
import app.core.SessionPreferences;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    private static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aRegisteredUserLogsInByEmailFromTheAppStartAndReachesTheMainScreen() throws Exception {
        long userId = LocalBackend.addUser("lia@example.org", "secret1", "Lia", "Cook");
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(RuntimeEnvironment.getApplication(), StartActivity.class.getName());
        StartActivity start = Robolectric.buildActivity(StartActivity.class, launch).setup().get();
        ShadowActivity.IntentForResult[] login = new ShadowActivity.IntentForResult[1];
        await(() -> (login[0] = shadowOf(start).getNextStartedActivityForResult()) != null);

        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class, login[0].intent).setup().get();
        await(() -> activity.presenter != null);
        activity.binding.loginButtons.emailLoginButton.performClick();
        await(() -> activity.loginFragment != null && activity.loginFragment.binding != null);
        activity.loginFragment.binding.emailInput.setText("lia@example.org");
        activity.loginFragment.binding.passwordInput.setText("secret1");
        activity.loginFragment.binding.loginButton.performClick();
        await(activity::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        SessionPreferences prefs = SessionPreferences.getInstance();
        assertTrue(prefs.isLoggedIn());
        assertEquals(Long.valueOf(userId), prefs.userId.get());
        assertEquals("Lia", prefs.firstName.get());
        assertTrue(LocalBackend.isLoggedIn(userId));

        shadowOf(start).receiveResult(login[0].intent, shadowOf(activity).getResultCode(), shadowOf(activity).getResultIntent());
        await(start::isFinishing);
        // the start puts the main screen at the bottom and the updated terms on top of it (started last, listed first)
        Intent terms = shadowOf(start).getNextStartedActivity();
        Intent main = shadowOf(start).getNextStartedActivity();
        assertEquals(UpdatedTermsOfServiceActivity.class.getName(), terms.getComponent().getClassName());
        assertEquals(NavigationActivity.class.getName(), main.getComponent().getClassName());

        UpdatedTermsOfServiceActivity termsScreen = Robolectric.buildActivity(UpdatedTermsOfServiceActivity.class, terms).setup().get();
        termsScreen.onAcceptClicked(null);
        assertTrue(termsScreen.isFinishing());
        NavigationActivity mainScreen = Robolectric.buildActivity(NavigationActivity.class, main).setup().get();
        await(() -> mainScreen.getSupportFragmentManager().findFragmentById(com.dradatro.android.runtasty.lite.R.id.content) instanceof RecipeListFragment);
        assertFalse(mainScreen.isFinishing());
    }

    @Test
    public void aNewDocomoUserSignsInThroughTheWebLoginAfterAcceptingTheTerms() throws Exception {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        await(() -> activity.presenter != null);
        activity.binding.loginButtons.docomoButton.performClick();
        ShadowActivity.IntentForResult web = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(DocomoAuthActivity.class.getName(), web.intent.getComponent().getClassName());

        // the web login (a stand-in page) hands back the docomo profile and tokens
        DocomoAuthActivity.DocomoUserProfile profile = new DocomoAuthActivity.DocomoUserProfile();
        ReflectionHelpers.setField(profile, "docomoId", "dcm-7");
        ReflectionHelpers.setField(profile, "email", "kei@example.jp");
        shadowOf(activity).receiveResult(web.intent, DocomoAuthActivity.RESULT_CODE_SUCCESS, new Intent()
                .putExtra(DocomoAuthActivity.RESULT_EXTRA_DOCOMO_PROFILE, profile)
                .putExtra(DocomoAuthActivity.RESULT_EXTRA_ACCESS_TOKEN, "docomo-access")
                .putExtra(DocomoAuthActivity.RESULT_EXTRA_REFRESH_TOKEN, "docomo-refresh"));
        ShadowActivity.IntentForResult[] terms = new ShadowActivity.IntentForResult[1];
        await(() -> (terms[0] = shadowOf(activity).getNextStartedActivityForResult()) != null);
        assertEquals(TermsOfServiceActivity.class.getName(), terms[0].intent.getComponent().getClassName());
        TermsOfServiceActivity termsScreen = Robolectric.buildActivity(TermsOfServiceActivity.class, terms[0].intent).setup().get();
        await(() -> ReflectionHelpers.getField(termsScreen, "presenter") != null);
        RoboMenu menu = new RoboMenu(termsScreen);
        termsScreen.onCreateOptionsMenu(menu);
        termsScreen.onOptionsItemSelected(menu.findItem(1));
        shadowOf(activity).receiveResult(terms[0].intent, shadowOf(termsScreen).getResultCode(), null);

        // the new user is registered and signed in, and is asked for the marketing consent
        String consent = MarketingConsentActivity.class.getName();
        boolean[] asked = new boolean[1];
        await(() -> {
            Intent next = shadowOf(activity).getNextStartedActivity();
            return asked[0] |= next != null && consent.equals(next.getComponent().getClassName());
        });
        assertTrue(asked[0]);
        SessionPreferences prefs = SessionPreferences.getInstance();
        assertTrue(prefs.isLoggedInWithAccount());
        assertEquals("dcm-7", prefs.docomoId.get());
        assertTrue(LocalBackend.isLoggedIn(prefs.userId.get()));
    }
}
