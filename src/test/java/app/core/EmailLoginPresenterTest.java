/*
 * Before each test, resets the session singletons and the local backend, registers one user,
 * points WebService at the backend with no access token, and attaches a ScreenLog as the
 * presenter's view. Tests call login or the reset actions, then wait on the main looper until an
 * expected entry appears in the log, and check the stored session, the backend's records or the
 * absence of any request.
 */
package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.dradatro.android.backend.LocalBackend;
import com.dradatro.android.login.R;
import com.dradatro.android.login.email.EmailLoginContract;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

/**
 * E-mail login and password reset against the backend stand-in: a registered user is signed in,
 * a wrong password shows the login error, empty or malformed input is refused before any request.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = UserHelperTest.FacebookApplication.class)
public class EmailLoginPresenterTest {

    /** Records what the presenter shows, in order. */
    private static final class ScreenLog implements EmailLoginContract.View {
        /**
         * Entries are plain strings in call order; dialogs are recorded as
         * "error:<titleRes>:<messageRes>", so tests build the same string to look for them.
         */
        final List<String> calls = new ArrayList<>();

        @Override public void openResetPassword() { calls.add("resetMode"); }
        @Override public void openSignUp() { calls.add("signUp"); }
        @Override public void openForgotPassword() { calls.add("forgotPassword"); }
        @Override public void openTerms() { calls.add("terms"); }
        @Override public void clearErrors() { calls.add("clearErrors"); }
        @Override public void showErrorDialog(int id, int messageResId) { calls.add("error:" + id + ":" + messageResId); }
        @Override public void hideKeyboard() { calls.add("hideKeyboard"); }
        @Override public void close() { calls.add("close"); }
        @Override public void showProgress() { calls.add("progress"); }
        @Override public void hideProgress() { calls.add("hideProgress"); }
        @Override public void clearPassword() { calls.add("clearPassword"); }
        @Override public void showMessage(int messageResId) { calls.add("message:" + messageResId); }
        @Override public void showLoginSuccess() { calls.add("success"); }
        @Override public void exitResetPasswordMode() { calls.add("exitResetMode"); }
        @Override public void showEmailError() { calls.add("invalidEmail"); }
        @Override public void openLoginHelp() { calls.add("help"); }
    }

    private Application app;
    private ScreenLog screen;
    private EmailLoginPresenter presenter;
    private long userId;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Preferences are initialised before the singletons below are recreated from them.
        PreferenceSetting.init(app);
        // Nulling both static instances makes each test start with a new UserManager and
        // SessionPreferences.
        ReflectionHelpers.setStaticField(UserManager.class, "instance", null);
        ReflectionHelpers.setStaticField(SessionPreferences.class, "instance", null);
        // Session values are stored through a UserSharedPrefStorage on this app, which is what
        // isLoggedIn and the field getters read in the tests.
        SessionPreferences.getInstance().editor = new UserSharedPrefStorage(app);
        // Resetting the backend empties its users, requests and password resets; the one
        // registered user's id is kept for the assertions.
        LocalBackend.reset();
        userId = LocalBackend.addUser("ann@example.org", "secret1", "Ann", "Cook");
        // Points the webservice at the local backend's URL.
        WebService.initWs(app, LocalBackend.webserviceUrl(), "APP_SECRET_PLACEHOLDER");
        // the request headers (device and display) are read here, on the main thread
        WebService.buildHeaders();
        // Starting without a token lets the success test see that login set one.
        WebService.setAccessToken(null);
        screen = new ScreenLog();
        presenter = new EmailLoginPresenter(new LoginViewModel(app));
        // The cast to Object selects the onViewAttached overload that takes Object.
        presenter.onViewAttached((Object) screen);
    }

    /**
     * Waits up to 400 × 25 ms (about 10 seconds), idling the main looper so the presenter's posted
     * view calls can run. It fails with the full log if the call never appears.
     */
    private void awaitScreen(String call) throws InterruptedException {
        for (int i = 0; i < 400 && !screen.calls.contains(call); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(call + " not shown: " + screen.calls, screen.calls.contains(call));
    }

    @Test
    public void aRegisteredUserIsSignedIn() throws Exception {
        presenter.login("ann@example.org", "secret1");
        awaitScreen("close");

        SessionPreferences prefs = SessionPreferences.getInstance();
        assertTrue(prefs.isLoggedIn());
        assertEquals(Long.valueOf(userId), prefs.userId.get());
        assertEquals("ann@example.org", prefs.email.get());
        assertTrue(LocalBackend.isLoggedIn(userId));
        // Only the lengths are compared, so this shows a token of the backend's form was stored,
        // not that the two are equal.
        assertEquals(LocalBackend.tokenFor(userId).length(), WebService.getAccessToken().length());
    }

    @Test
    public void aWrongPasswordShowsTheLoginError() throws Exception {
        presenter.login("ann@example.org", "wrong");
        String error = "error:" + R.string.email_login_error_login_failed_title + ":" + R.string.email_login_error_login_failed_message;
        awaitScreen(error);
        assertFalse(screen.calls.contains("close"));
        assertFalse(SessionPreferences.getInstance().isLoggedIn());
    }

    @Test
    public void emptyPasswordAndMalformedEmailAreRefusedWithoutARequest() {
        // Rejected input needs no wait: one idle of the main looper is enough for the view calls
        // to run.
        presenter.login("ann@example.org", "");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(screen.calls.contains("error:" + R.string.email_login_error_login_failed_title + ":" + R.string.email_login_error_login_failed_message));
        presenter.login("not an email", "secret1");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(screen.calls.contains("invalidEmail"));
        assertFalse(screen.calls.contains("progress"));
        // No request reached the backend, so both checks happen before any network call.
        assertTrue(LocalBackend.requests().isEmpty());
    }

    @Test
    public void forgotPasswordSendsTheResetAndLeavesResetMode() throws Exception {
        presenter.onForgotPasswordClicked();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(screen.calls.contains("resetMode"));

        // In reset mode, login with a null password sends a password reset for the e-mail instead
        // of signing in.
        presenter.login("ann@example.org", null);
        awaitScreen("exitResetMode");
        assertTrue(screen.calls.contains("message:" + R.string.forgot_password_confirmation_message));
        // The backend records the e-mail of each reset request; the first one is this one.
        assertEquals("ann@example.org", LocalBackend.passwordResets().get(0));
        // back is the login form's own again
        assertFalse(presenter.onBackPressed());
    }

    @Test
    public void anAnswerTheLoginDoesNotNameAndNoConnectionShowTheirMessages() throws Exception {
        // the backend no longer serves this login (410)
        LocalBackend.retire(LocalBackend.SERVICES_PATH + "/auth/login");
        presenter.login("ann@example.org", "secret1");
        awaitScreen("error:" + R.string.login_error_dradatro_server_generic_title + ":" + R.string.login_error_dradatro_server_generic_message);

        // nothing answers at the endpoint
        int closedPort;
        // Port 0 takes a free port, and closing the socket at the end of the try leaves nothing
        // listening there, so the connection is refused.
        try (java.net.ServerSocket socket = new java.net.ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        // The services path is kept, so only the port differs from the working endpoint.
        WebService.initWs(app, "http://127.0.0.1:" + closedPort + LocalBackend.SERVICES_PATH, "APP_SECRET_PLACEHOLDER");
        presenter.login("ann@example.org", "secret1");
        awaitScreen("error:" + R.string.login_error_no_connection_title + ":" + R.string.login_error_no_connection_message);
        assertFalse(SessionPreferences.getInstance().isLoggedIn());
    }
}
