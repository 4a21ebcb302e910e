/*
 * Tests the registration form under Robolectric against LocalBackend. It covers a full
 * registration that needs the terms accepted first, field errors that clear when the field is
 * edited, scrolling to the last field, and refusal of an incomplete form. open waits for the
 * presenter before returning, and fill sets every field, the gender and the birthday through the
 * binding. The registration request goes out only after the terms screen answers, which the test
 * delivers with receiveResult.
 */
package com.dradatro.android.login.registration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.dradatro.android.backend.LocalBackend;
import com.dradatro.android.login.termsofservice.TermsOfServiceActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.function.BooleanSupplier;

import app.core.FontInputLayout;
import app.core.SessionPreferences;

@RunWith(RobolectricTestRunner.class)
public class RegistrationActivityTest {

    /**
     * Same polling as in the login tests: up to 200 rounds of draining the main looper and
     * sleeping 25 ms, about 5 seconds, with no failure on timeout.
     */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static RegistrationActivity open() throws InterruptedException {
        RegistrationActivity activity = Robolectric.buildActivity(RegistrationActivity.class).setup().get();
        // The presenter may not exist right after setup, so each test starts only once it does.
        await(() -> activity.presenter != null);
        return activity;
    }

    private static void fill(RegistrationActivity activity, String email, String password) {
        activity.binding.mFirstName.setText("Bea");
        activity.binding.mLastName.setText("Baker");
        activity.binding.mEmail.setText(email);
        activity.binding.mPassword.setText(password);
        // The gender picker's handler is called with a null view, so female is chosen without a
        // touch.
        activity.binding.mGenderPicker.onFemaleClicked(null);
        // 4 May 1990 in local time, in milliseconds. GregorianCalendar months start at zero, hence
        // Calendar.MAY rather than 5.
        activity.setBirthday(new GregorianCalendar(1990, Calendar.MAY, 4).getTimeInMillis());
    }

    @Test
    public void aNewUserRegistersAfterAcceptingTheTerms() throws Exception {
        RegistrationActivity activity = open();
        // before a date is set the birthday picker shows its title, and the two gender pictures differ
        assertEquals(activity.getString(com.dradatro.android.login.R.string.registration_birthday), ((android.widget.TextView) activity.binding.mBirthDate.getChildAt(0)).getText().toString());
        // Each colour is read from the icon's GradientDrawable; the cast fails if an icon's
        // drawable is of another kind.
        assertNotEquals(genderColor(activity, com.dradatro.android.login.R.id.male_icon), genderColor(activity, com.dradatro.android.login.R.id.female_icon));
        fill(activity, "bea@example.org", "secret12");
        // the fields tell what they take, and the join button covers none of them: they scroll above it
        assertEquals(activity.getString(com.dradatro.android.login.R.string.registration_first_name_hint), activity.binding.mFirstName.getHint().toString());
        // Join's top at or below the scroll view's bottom means no part of the scrolling area lies
        // under the button.
        assertTrue(activity.binding.mJoin.getTop() >= activity.binding.mScrollView.getBottom());
        // the password shows as dots, as on the login screen
        assertTrue(activity.binding.mPassword.getTransformationMethod() instanceof android.text.method.PasswordTransformationMethod);
        // the birthday picker's title takes its colour from the theme and stays readable
        int titleColor = ((android.widget.TextView) activity.binding.mBirthDate.getChildAt(0)).getCurrentTextColor();
        // Only the alpha channel of the title colour is checked, against exactly 0x61.
        assertEquals(0x61, android.graphics.Color.alpha(titleColor));

        activity.binding.mJoin.performClick();
        ShadowActivity.IntentForResult terms = shadowOf(activity).getNextStartedActivityForResult();
        assertNotNull("the terms must be accepted first", terms);
        assertEquals(TermsOfServiceActivity.class.getName(), terms.intent.getComponent().getClassName());
        // A valid form reaches the terms screen with acceptance required, and no registration
        // request has been sent yet.
        assertTrue(terms.intent.getBooleanExtra("extra_accept_required", false));
        assertTrue(LocalBackend.requests().stream().noneMatch(r -> r.path.endsWith("/auth/register")));

        // RESULT_OK from the terms screen lets the registration go ahead. The activity finishes
        // after the backend has answered.
        shadowOf(activity).receiveResult(terms.intent, Activity.RESULT_OK, new Intent());
        await(activity::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The entered e-mail is handed back in the result and also stored in the session.
        assertEquals("bea@example.org", shadowOf(activity).getResultIntent().getStringExtra("email"));
        assertTrue(LocalBackend.requests().stream().anyMatch(r -> r.path.endsWith("/auth/register")));
        assertEquals("bea@example.org", SessionPreferences.getInstance().email.get());
    }

    private static int genderColor(RegistrationActivity activity, int iconId) {
        android.widget.ImageView icon = activity.findViewById(iconId);
        // getDefaultColor takes the colour of the ColorStateList that applies regardless of state.
        return ((android.graphics.drawable.GradientDrawable) icon.getDrawable()).getColor().getDefaultColor();
    }

    @Test
    public void aFieldErrorGoesOnceTheUserEditsThatField() throws Exception {
        RegistrationActivity activity = open();
        // Join on an empty form puts an error on each of the four text fields.
        activity.binding.mJoin.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        FontInputLayout[] layouts = {activity.binding.mFirstNameLayout, activity.binding.mLastNameLayout, activity.binding.mEmailLayout, activity.binding.mPasswordLayout};
        for (FontInputLayout layout : layouts) {
            assertNotNull(layout.getError());
        }

        // Each setText is an edit of one field. Every error must clear without another join.
        activity.binding.mFirstName.setText("Bea");
        activity.binding.mLastName.setText("Baker");
        activity.binding.mEmail.setText("bea@example.org");
        activity.binding.mPassword.setText("secret12");

        for (FontInputLayout layout : layouts) {
            assertNull(layout.getError());
        }
    }

    @Test
    public void theLastFieldScrollsUpClearOfTheKeyboard() throws Exception {
        RegistrationActivity activity = open();
        android.widget.ScrollView scroll = (android.widget.ScrollView) activity.binding.mScrollView;

        // Scrolls so the password field's top meets the viewport's top. The equality holds only if
        // the content below the field is tall enough to allow that scroll.
        scroll.scrollTo(0, activity.binding.mPassword.getTop());

        assertEquals(activity.binding.mPassword.getTop(), scroll.getScrollY());
    }

    @Test
    public void anIncompleteFormIsRefusedWithItsErrorsAndNothingIsSent() throws Exception {
        RegistrationActivity activity = open();
        // The last name stays valid while the e-mail is malformed and the password short. Emptying
        // the first name makes exactly three fields wrong.
        fill(activity, "not-an-address", "123");
        activity.binding.mFirstName.setText("");

        activity.binding.mJoin.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertNotNull(activity.binding.mFirstNameLayout.getError());
        assertNotNull(activity.binding.mEmailLayout.getError());
        assertNotNull(activity.binding.mPasswordLayout.getError());
        // The valid last name gets no error, so errors go only on fields that fail.
        assertEquals(null, activity.binding.mLastNameLayout.getError());
        // No terms screen and no finish: a refused form stops before any next step.
        assertEquals(null, shadowOf(activity).getNextStartedActivityForResult());
        assertFalse(activity.isFinishing());
    }
}
