/*
 * Tests UserHelper's user-data flow end to end against LocalBackend under Robolectric: a fetch
 * copies the backend user into SessionPreferences, a changed field marks the preferences dirty
 * until an upload clears it, an unknown token makes the fetch fail and publishes code 3, and
 * logout2 clears the session and WebService's token. setUp adds one backend user, gives WebService
 * that user's token and points a freshly built SessionPreferences at the same user, so each test
 * starts signed in. The await helper turns UserHelper's asynchronous callback into a boolean the
 * test can assert on, failing if no answer comes within ten seconds.
 */
package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import app.core.LoginChecker.UserHelper;

import com.dradatro.android.backend.LocalBackend;
import com.dradatro.android.common.sharing.provider.FacebookConfigurationProvider;
import com.dradatro.android.interfaces.FacebookAppInterface;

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
 * The user-data helper against the backend stand-in: /users/me fills the signed-in user, a profile
 * change is uploaded, logout ends the session.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = UserHelperTest.FacebookApplication.class)
public class UserHelperTest {

    /** The application hands Facebook.get its configuration, as the app's Application does. */
    public static final class FacebookApplication extends Application implements FacebookConfigurationProvider {
        @Override
        public FacebookConfiguration getFacebookConfiguration() {
            // A new anonymous configuration is built on every call, with a fixed app id, a fixed
            // secret and no app interface.
            return new FacebookConfiguration() {
                @Override
                public String getAppId() {
                    return "1";
                }

                @Override
                public String getAppSecret() {
                    return "";
                }

                @Override
                public FacebookAppInterface getAppInterface() {
                    return null;
                }
            };
        }
    }

    private Application app;
    private SessionPreferences prefs;
    /**
     * Backend id of the user added in setUp; the access token and the session's user id are both
     * derived from it.
     */
    private long userId;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // as the application's start does
        PreferenceSetting.init(app);
        LocalBackend.reset();
        // addUser returns the new user's id, which is then used for the token and the session, so
        // fetches and uploads address this user's backend record.
        userId = LocalBackend.addUser("ann@example.org", "pw", "Ann", "Cook");
        WebService.initWs(app, LocalBackend.webserviceUrl(), "APP_SECRET_PLACEHOLDER");
        // the request headers (device and display) are read here, on the main thread
        WebService.buildHeaders();
        // The token is set on WebService directly, so requests authenticate without going through
        // a login; anUnknownTokenLogsTheUserOut overwrites it with a token the backend does not
        // know.
        WebService.setAccessToken(LocalBackend.tokenFor(userId));
        // Setting the private static field to null by reflection makes the next getInstance build
        // a new SessionPreferences, so values written by an earlier test do not carry over.
        ReflectionHelpers.setStaticField(SessionPreferences.class, "instance", null);
        prefs = SessionPreferences.getInstance();
        // The storage is assigned before userId and loginType are set, so those writes go to
        // storage built on this test's application.
        prefs.editor = new UserSharedPrefStorage(app);
        prefs.userId.set(userId);
        // A user id plus a login type make the session signed in; logoutEndsTheSession depends on
        // it, since logout2 returns false once nobody is signed in.
        prefs.loginType.set(1);
    }

    /**
     * The one-element array carries the result out of the lambda, which may only capture
     * effectively final locals; the callback counts the latch down, and a missing answer within
     * ten seconds fails the test with "no answer" instead of hanging.
     */
    private static boolean await(java.util.function.Consumer<UserHelper.UserOperationCallback> call) throws InterruptedException {
        boolean[] result = new boolean[1];
        CountDownLatch done = new CountDownLatch(1);
        call.accept(successful -> {
            result[0] = successful;
            done.countDown();
        });
        assertTrue("no answer", done.await(10, TimeUnit.SECONDS));
        return result[0];
    }

    @Test
    public void usersMeFillsTheUserAndAProfileChangeIsUploaded() throws Exception {
        // The fetch reports success and copies the backend's names into the preferences; straight
        // afterwards isDirty is false, because the fetched values are not treated as local
        // changes.
        assertTrue(await(callback -> new UserHelper().fetchUserData(app, callback)));
        assertEquals("Ann", prefs.firstName.get());
        assertEquals("Cook", prefs.lastName.get());
        assertFalse(prefs.isDirty());

        // A local edit makes isDirty true; the upload must carry it to the backend record and then
        // reset the dirty state.
        prefs.firstName.set("Anna");
        assertTrue(prefs.isDirty());
        // The static uploadUserData takes only a callback, so its method reference fits the
        // Consumer that await expects.
        assertTrue(await(UserHelper::uploadUserData));
        assertEquals("Anna", LocalBackend.user(userId).get("firstName").getAsString());
        assertFalse(prefs.isDirty());
    }

    @Test
    public void anEnteredWeightIsUploadedOnceAndLeavesNoChange() throws Exception {
        // Both the weight and the flag that it is no longer the default are set; after a single
        // upload isDirty is false, so nothing is left to send.
        prefs.weight.set(62f);
        prefs.isDefaultWeight.set(false);
        assertTrue(prefs.isDirty());
        assertTrue(await(UserHelper::uploadUserData));
        assertFalse(prefs.isDirty());
    }

    @Test
    public void anUnknownTokenLogsTheUserOut() throws Exception {
        WebService.setAccessToken("not-a-token");
        Integer[] event = new Integer[1];
        // The subscriber is registered before the fetch so the code published during it is caught;
        // event holds the last code received.
        prefs.intCache.subscribe(code -> event[0] = code);

        assertFalse(await(callback -> new UserHelper().fetchUserData(app, callback)));
        assertEquals(Integer.valueOf(3), event[0]);
    }

    @Test
    public void logoutEndsTheSession() throws Exception {
        Integer[] event = new Integer[1];
        prefs.intCache.subscribe(code -> event[0] = code);

        // With the session from setUp signed in, logout2 returns true, publishes code 2, marks the
        // session as logged out and sets WebService's access token to null.
        assertTrue(new UserHelper().logout2(app, false));
        assertFalse(prefs.isLoggedIn());
        assertEquals(Integer.valueOf(2), event[0]);
        assertEquals(null, WebService.getAccessToken());
        // nobody is logged in any more: a second logout does nothing
        assertFalse(new UserHelper().logout2(app, false));
    }
}
