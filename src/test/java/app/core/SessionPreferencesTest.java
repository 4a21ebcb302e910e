/*
 * Checks SessionPreferences on top of UserSharedPrefStorage. Typed values persist, login state
 * follows the user id and login type, logout clears the values, string-typed entries from storage
 * version zero are read with their types, and a Libra device is chosen from the server's device
 * list. Each test resets the singleton and installs the storage by hand. reopen repeats this to
 * mimic a restart, so a value read through it comes from storage and not from the old object's
 * memory.
 */
package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.google.gson.Gson;

import at.dradatro.server.comm.resources.data.user.v2.UserSportDevice;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;

/**
 * The signed-in user's store: SessionPreferences on the UserSharedPrefStorage the application
 * installs, its login rules, logout and the Libra device taken from the server's device list.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SessionPreferencesTest {

    private Application app;
    private SessionPreferences prefs;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        ReflectionHelpers.setStaticField(SessionPreferences.class, "instance", null);
        prefs = SessionPreferences.getInstance();
        // as DradatroBaseApplication does at start
        prefs.editor = new UserSharedPrefStorage(app);
    }

    private SessionPreferences reopen() {
        ReflectionHelpers.setStaticField(SessionPreferences.class, "instance", null);
        SessionPreferences fresh = SessionPreferences.getInstance();
        fresh.editor = new UserSharedPrefStorage(app);
        return fresh;
    }

    @Test
    public void loginDataIsStoredAndLogoutRemovesIt() {
        assertFalse(prefs.isLoggedIn());
        prefs.userId.set(42L);
        prefs.loginType.set(1);
        prefs.email.set("a@b.c");
        prefs.firstName.set("Ann");
        // Setting values marks the preferences dirty.
        assertTrue(prefs.isDirty());

        // Reading the values through a new instance shows they were written to storage.
        SessionPreferences fresh = reopen();
        assertTrue(fresh.isLoggedIn());
        assertEquals("a@b.c", fresh.email.get());
        assertEquals("Ann", fresh.firstName.get());
        assertEquals(Long.valueOf(42L), fresh.userId.get());

        fresh.clearAll();
        assertFalse(fresh.isLoggedIn());
        // After logout the e-mail reads as an empty string, even from a fresh instance.
        assertEquals("", reopen().email.get());
    }

    @Test
    public void everyAccountLoginTypeIsLoggedInAndPartnerTypesNeedAnAccount() {
        prefs.userId.set(7L);
        // Login type 6 counts as logged in, as a partner login, and as a login with an account.
        prefs.loginType.set(6);
        assertTrue(prefs.isLoggedIn());
        assertTrue(prefs.isPartnerLogin());
        assertTrue(prefs.isLoggedInWithAccount());
        prefs.loginType.set(4);
        // With type 4, the same user id no longer counts as logged in.
        assertFalse(prefs.isLoggedIn());
        assertFalse(prefs.isLoggedInWithAccount());
    }

    @Test
    public void valuesOfStorageVersionZeroAreReadWithTheirTypes() {
        SharedPreferences shared = PreferenceManager.getDefaultSharedPreferences(app);
        // Version-zero storage kept these values as strings in the default preferences, under
        // these keys.
        shared.edit().putString("Height", "1.65").putString("UnitSystem", "2").apply();

        SessionPreferences fresh = reopen();
        assertEquals(1.65f, fresh.height.get(), 0.001f);
        assertEquals(Integer.valueOf(2), fresh.unitSystem.get());
        // After the values are read, the storage version is written as 1 in the same preferences.
        assertEquals(1, shared.getInt("userStorageVersion", 0));
    }

    @Test
    public void aValueOfStorageVersionZeroThatIsNoNumberIsDroppedAndTheRestIsRead() {
        SharedPreferences shared = PreferenceManager.getDefaultSharedPreferences(app);
        // An empty Height is not a number.
        shared.edit().putString("Height", "").putString("UnitSystem", "2").apply();

        SessionPreferences fresh = reopen();
        // The dropped height falls back to 1.8, UnitSystem is still read, and the version is still
        // raised to 1.
        assertEquals(1.8f, fresh.height.get(), 0.001f);
        assertEquals(Integer.valueOf(2), fresh.unitSystem.get());
        assertEquals(1, shared.getInt("userStorageVersion", 0));
    }

    @Test
    public void aBirthdayMoreThanEightyYearsBackComesBackInItsOwnCentury() {
        // 5 January 1940, as /users/me gives it
        prefs.setBirthdate(-946425600000L);

        // After a restart the year reads as 1940, within its own century.
        assertEquals(1940, reopen().birthdate.get().get(java.util.Calendar.YEAR));
    }

    @Test
    public void aLibraFromTheServerWithoutUdidAndVersionIsStored() {
        // The JSON gives only family, name, vendor and updatedAt; udid and version are absent.
        UserSportDevice libra = new Gson().fromJson("{\"family\":\"libra\",\"name\":\"Libra\",\"vendor\":\"V\",\"updatedAt\":1}", UserSportDevice.class);
        prefs.updateLibraDevice(Arrays.asList(libra));
        LibraSettings settings = new LibraSettings(prefs);
        assertEquals("Libra", settings.model.get());
        // The device is stored with its name as the model and marked as synced with the web
        // service.
        assertTrue(settings.syncedWithWebservice.get());
    }

    @Test
    public void newestLibraFromTheServerIsStoredUnlessScheduledForRemoval() {
        Gson gson = new Gson();
        // The two devices differ in updatedAt, 1 and 9. The newer one writes its family in
        // capitals and still counts as a Libra.
        UserSportDevice old = gson.fromJson("{\"udid\":\"000000000001\",\"family\":\"libra\",\"name\":\"Libra\",\"vendor\":\"V\",\"version\":\"HW:1,SW:2,FW:3\",\"updatedAt\":1}", UserSportDevice.class);
        UserSportDevice newer = gson.fromJson("{\"udid\":\"A1B2C3D4E5F6\",\"family\":\"LIBRA\",\"name\":\"Libra 2\",\"vendor\":\"V\",\"version\":\"HW:4,SW:5,FW:6\",\"updatedAt\":9}", UserSportDevice.class);
        // The newer device's udid is scheduled for removal.
        prefs.scheduledLibraDeviceIdToRemove.set("A1B2C3D4E5F6");
        prefs.updateLibraDevice(Arrays.asList(old, newer));
        // Nothing is stored: the device id stays empty, and the older device is not taken instead.
        assertEquals("", new LibraSettings(prefs).deviceId.get());

        prefs.scheduledLibraDeviceIdToRemove.set("");
        // With nothing scheduled, the newer device wins.
        prefs.updateLibraDevice(Arrays.asList(old, newer));
        LibraSettings libra = new LibraSettings(prefs);
        // The twelve-character udid is stored as six pairs joined by colons.
        assertEquals("A1:B2:C3:D4:E5:F6", libra.deviceId.get());
        assertEquals("Libra 2", libra.model.get());
        // The firmware is the FW part of the version string HW:4,SW:5,FW:6, which is 6.
        assertEquals("6", libra.firmwareVersion.get());
        assertTrue(libra.syncedWithWebservice.get());
    }
}
