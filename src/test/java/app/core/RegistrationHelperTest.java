/*
 * Runs RegistrationHelper.register against LocalBackend through WebService and reduces each
 * outcome to "success" or the RegistrationResult name the listener receives. setUp rebuilds the
 * session state, resets the backend and points WebService at it. The register helper then blocks
 * on a latch until one of the callbacks arrives. The tests cover a first registration, a repeated
 * e-mail, a retired endpoint, an unreachable host and a failing user fetch.
 */
package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import at.dradatro.server.comm.resources.data.auth.RegisterUserRequest;

import com.dradatro.android.backend.LocalBackend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * E-mail registration against the backend stand-in: a new user is registered and signed in, an
 * e-mail already registered is refused as USER_ALREADY_EXISTS.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = UserHelperTest.FacebookApplication.class)
public class RegistrationHelperTest {

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        PreferenceSetting.init(app);
        // Clears both singletons so that no state from an earlier test carries over.
        // SessionPreferences then gets the storage the application would install.
        ReflectionHelpers.setStaticField(UserManager.class, "instance", null);
        ReflectionHelpers.setStaticField(SessionPreferences.class, "instance", null);
        SessionPreferences.getInstance().editor = new UserSharedPrefStorage(app);
        LocalBackend.reset();
        WebService.initWs(app, LocalBackend.webserviceUrl(), "APP_SECRET_PLACEHOLDER");
        // the request headers (device and display) are read here, on the main thread
        WebService.buildHeaders();
        // Every test starts with no access token set.
        WebService.setAccessToken(null);
    }

    private String register(String email) throws InterruptedException {
        RegisterUserRequest request = new RegisterUserRequest();
        request.setEmail(email);
        request.setPassword("secret1");
        // A one-slot array lets the anonymous listener store a result that the method can then
        // return.
        String[] outcome = new String[1];
        CountDownLatch done = new CountDownLatch(1);
        RegistrationHelper helper = new RegistrationHelper(app);
        helper.registerUserRequest = request;
        helper.listener = new RegistrationHelper.RegistrationListener() {
            @Override
            public void onRegistrationError(int code, RegistrationResult result) {
                outcome[0] = result.name();
                done.countDown();
            }

            @Override
            public void onRegistrationSuccess() {
                outcome[0] = "success";
                done.countDown();
            }
        };
        helper.register();
        // Waits up to ten seconds. If neither callback fires, the test fails with "no answer".
        assertTrue("no answer", done.await(10, TimeUnit.SECONDS));
        return outcome[0];
    }

    @Test
    public void aNewUserIsRegisteredAndSignedInAndTheSameEmailIsRefused() throws Exception {
        assertEquals("success", register("new@example.org"));
        SessionPreferences prefs = SessionPreferences.getInstance();
        assertTrue(prefs.isLoggedIn());
        assertEquals("new@example.org", prefs.email.get());
        // The locally stored user id must match a session that LocalBackend holds.
        assertTrue(LocalBackend.isLoggedIn(prefs.userId.get()));

        // The same e-mail a second time is refused.
        assertEquals("USER_ALREADY_EXISTS", register("new@example.org"));
    }

    @Test
    public void noConnectionAndAnAnswerRegistrationDoesNotNameAreTheirOwnResults() throws Exception {
        // the backend no longer serves this registration (410)
        LocalBackend.retire(LocalBackend.SERVICES_PATH + "/auth/register");
        assertEquals("SERVER_ERROR", register("new@example.org"));

        int closedPort;
        // Port 0 asks the system for a free port. Closing the socket at the end of the try block
        // leaves nothing listening there, so a connection to it is refused.
        try (java.net.ServerSocket socket = new java.net.ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        WebService.initWs(app, "http://127.0.0.1:" + closedPort + LocalBackend.SERVICES_PATH, "APP_SECRET_PLACEHOLDER");
        // A refused connection is reported as NO_INTERNET.
        assertEquals("NO_INTERNET", register("new@example.org"));
    }

    @Test
    public void aFailedUserDataFetchAfterRegistrationIsAServerError() throws Exception {
        LocalBackend.retire(LocalBackend.SERVICES_PATH + "/users/me");
        // Only /users/me is retired, so the follow-up fetch after registering fails, and that
        // failure is reported as SERVER_ERROR.
        assertEquals("SERVER_ERROR", register("new@example.org"));
    }
}
