/*
 * Checks how the Google login interactor reports backend answers by reading the first AuthEvent it
 * publishes on its subject. Each test first resets LocalBackend and seeds only the users and
 * provider tokens it needs, so nothing from another test is left. The login helper sets
 * SocialUserInfo directly and starts the login through the privacy-setting callback.
 * registerThroughTheForm leaves the user info unset and hands the interactor filled registration
 * data. Both helpers block for up to ten seconds on a queue fed by the subject, so a missing
 * answer fails with "no answer" instead of hanging.
 */
package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.dradatro.android.backend.LocalBackend;
import com.dradatro.android.login.registration.RegistrationData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import rx.subjects.PublishSubject;

/**
 * The provider login's errors (RegistrationPresenterBase.handleLoginError) against the backend
 * stand-in: a Google account whose e-mail a user signed up with is a conflicting user (403, the
 * screen names that e-mail); a login with a token the provider never issued (401) is a provider error.
 */
@RunWith(RobolectricTestRunner.class)
public class GoogleLoginInteractorTest {

    private static AuthEvent login(String googleToken) throws InterruptedException {
        PublishSubject<AuthEvent> events = PublishSubject.create();
        LinkedBlockingQueue<AuthEvent> received = new LinkedBlockingQueue<>();
        // The queue subscribes before the interactor exists because a PublishSubject delivers only
        // to subscribers present when it emits; an earlier event would otherwise be lost.
        events.subscribe(received::add);
        GoogleLoginInteractor interactor = new GoogleLoginInteractor(RuntimeEnvironment.getApplication(), events, null);
        interactor.userInfo = new SocialUserInfo("g-17", googleToken, "Ann", "Cook", "ann@example.org", 631152000000L, null);
        interactor.onPrivacySettingChanged(false);
        AuthEvent event = received.poll(10, TimeUnit.SECONDS);
        assertNotNull("no answer", event);
        return event;
    }

    @Test
    public void anAccountOfAnotherUserConflictsAndAnUnauthenticatedLoginIsAProviderError() throws Exception {
        LocalBackend.reset();
        LocalBackend.addUser("ann@example.org", "secret1", "Ann", "Cook");
        LocalBackend.addProviderToken("google", "google-token", "ann@example.org");

        AuthEvent conflict = login("google-token");
        assertEquals(AuthEvent.AuthEventType.LOGIN_ERROR_CONFLICTING_USER, conflict.eventType);
        assertEquals("ann@example.org", conflict.email);

        // A token never registered with addProviderToken is refused and maps to
        // LOGIN_ERROR_UNAUTHORIZED.
        assertEquals(AuthEvent.AuthEventType.LOGIN_ERROR_UNAUTHORIZED, login("made-up-token").eventType);
    }

    @Test
    public void aTokenOfAnotherGoogleAccountDoesNotLogIntoThisOne() throws Exception {
        LocalBackend.reset();
        LocalBackend.addProviderToken("google", "ann-token", "ann@example.org");
        LocalBackend.addProviderToken("google", "bob-token", "bob@example.org");
        // The outcome of Ann's login is not checked; it only has to run before Bob's token is sent
        // under the same id g-17.
        login("ann-token");

        assertEquals(AuthEvent.AuthEventType.LOGIN_ERROR_UNAUTHORIZED, login("bob-token").eventType);
    }

    /**
     * The registration form's answer for a new Google user reaches an interactor that lost its
     * user info (the login screen was recreated): the form carries the Google id and token.
     */
    private static AuthEvent registerThroughTheForm(String googleToken, String gender) throws InterruptedException {
        SessionPreferences.getInstance().agbAccepted.set(true);
        PublishSubject<AuthEvent> events = PublishSubject.create();
        LinkedBlockingQueue<AuthEvent> received = new LinkedBlockingQueue<>();
        events.subscribe(received::add);
        GoogleLoginInteractor interactor = new GoogleLoginInteractor(RuntimeEnvironment.getApplication(), events, null);
        // The birthday is 4 May 1990 at midnight in the JVM's default time zone; Calendar months
        // are zero-based, so the MAY constant is used rather than 5.
        RegistrationData data = new RegistrationData("Gus", "Green", "gus@example.org",
                new GregorianCalendar(1990, Calendar.MAY, 4).getTimeInMillis(), gender, 6, null);
        // This interactor has no userInfo, so the Google token is placed in nickname and the
        // Google id g-42 in locale, the fields through which this form data carries them.
        data.nickname = googleToken;
        data.locale = "g-42";
        interactor.onRegistrationData(data);
        AuthEvent event = received.poll(10, TimeUnit.SECONDS);
        assertNotNull("no answer", event);
        return event;
    }

    @Test
    public void aNewGoogleUserKeepsTheGenderGivenOnTheRegistrationForm() throws Exception {
        LocalBackend.reset();
        LocalBackend.addProviderToken("google", "gus-token", "gus@example.org");

        assertEquals(AuthEvent.AuthEventType.REGISTRATION_SUCCESS, registerThroughTheForm("gus-token", "f").eventType);
        assertEquals("f", SessionPreferences.getInstance().gender.get());
    }

    @Test
    public void aNewGoogleUserOnADeviceWithPersianDigitsIsRegistered() throws Exception {
        LocalBackend.reset();
        LocalBackend.addProviderToken("google", "gus-token", "gus@example.org");
        Locale deviceLocale = Locale.getDefault();
        // Locale.setDefault changes the JVM-wide default, so numbers the code formats with the
        // default locale use that locale's digits during the registration.
        Locale.setDefault(new Locale("fa", "IR"));
        try {
            assertEquals(AuthEvent.AuthEventType.REGISTRATION_SUCCESS, registerThroughTheForm("gus-token", "m").eventType);
        } finally {
            // Restoring the locale in finally keeps the Persian default out of later tests even
            // when the assertion fails.
            Locale.setDefault(deviceLocale);
        }
    }
}
