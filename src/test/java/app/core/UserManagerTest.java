/*
 * Tests UserManager's device-account single sign-on under Robolectric. After the session fields
 * are filled, addDeviceAccount stores an account whose auth token is the given token;
 * findDeviceAccount and isAccountForUser identify it; loginUsingActiveDeviceAccount2 refills a
 * cleared session and WebService's token from it. In the second test, once the token is
 * invalidated, getAccessToken returns null, logs the user out and removes the account. setUp
 * clears both singletons, so every test builds a fresh UserManager and SessionPreferences on this
 * test's application.
 */
package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Application;

import com.dradatro.android.backend.LocalBackend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

/**
 * Device-account single sign-on: a signed-in user is stored as the "com.dradatro" device account,
 * a fresh session signs in from it, and a logout that removes it leaves no account behind.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = UserHelperTest.FacebookApplication.class)
public class UserManagerTest {

    private Application app;
    private SessionPreferences prefs;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        WebService.initWs(app, LocalBackend.webserviceUrl(), "APP_SECRET_PLACEHOLDER");
        // the request headers (device and display) are read here, on the main thread
        WebService.buildHeaders();
        // Both static instances are set to null by reflection, so the getInstance calls below and
        // in the tests construct new objects instead of reusing those of an earlier test.
        ReflectionHelpers.setStaticField(UserManager.class, "instance", null);
        ReflectionHelpers.setStaticField(SessionPreferences.class, "instance", null);
        prefs = SessionPreferences.getInstance();
        prefs.editor = new UserSharedPrefStorage(app);
    }

    /**
     * Fills the session that addDeviceAccount reads: the account name is derived from the e-mail,
     * giving the e-mail followed by " (production)", and the stored user id 42 is what
     * isAccountForUser matches as the string "42".
     */
    private void signIn() {
        prefs.userId.set(42L);
        prefs.loginType.set(1);
        prefs.email.set("ann@example.org");
        prefs.firstName.set("Ann");
        prefs.lastName.set("Cook");
    }

    @Test
    public void aSignedInUserBecomesTheDeviceAccountAndANewSessionSignsInFromIt() {
        signIn();
        UserManager userManager = UserManager.getInstance(app);
        // The token passed here becomes the account's auth token under the token type "dradatro",
        // which is what peekAuthToken reads back.
        userManager.addDeviceAccount("tok42");

        Account account = userManager.findDeviceAccount();
        assertNotNull(account);
        assertEquals("ann@example.org (production)", account.name);
        assertEquals("tok42", AccountManager.get(app).peekAuthToken(account, "dradatro"));
        assertTrue(userManager.isAccountForUser("42"));
        assertFalse(userManager.isAccountForUser("43"));

        // clearAll empties the session; loginUsingActiveDeviceAccount2 must restore the user id,
        // e-mail and last name from the account alone, and put its token into WebService.
        prefs.clearAll();
        assertFalse(prefs.isLoggedIn());
        userManager.loginUsingActiveDeviceAccount2(false);
        assertTrue(prefs.isLoggedIn());
        assertEquals(Long.valueOf(42L), prefs.userId.get());
        assertEquals("ann@example.org", prefs.email.get());
        assertEquals("Cook", prefs.lastName.get());
        assertEquals("tok42", WebService.getAccessToken());
    }

    @Test
    public void anAccountWithoutTokenLogsTheUserOutAndRemovingTheAccountsLeavesNone() {
        signIn();
        UserManager userManager = UserManager.getInstance(app);
        userManager.addDeviceAccount("tok42");
        Account account = userManager.findDeviceAccount();
        // Invalidating the token by account type and value removes it from the account manager's
        // cache, so the account remains but has no token left.
        AccountManager.get(app).invalidateAuthToken("com.dradatro", "tok42");

        // Reading the token finds none, and that same call logs the user out and removes the
        // device account, as the next three checks show.
        assertNull(userManager.getAccessToken());
        assertFalse(prefs.isLoggedIn());
        assertNull(userManager.findDeviceAccount());
        assertEquals(0, AccountManager.get(app).getAccountsByType("com.dradatro").length);
        // The account looked up before invalidation existed, so the empty account list afterwards
        // comes from the removal rather than from an account that was never added.
        assertNotNull(account);
    }
}
