/*
 * Checks two profile-tab actions, logging out and opening the terms of service, on the screen
 * opened by ProfileTabTest.openProfile. Each test clicks a view by id and reads the activity that
 * the shadow records as started next.
 */
package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.dradatro.android.appstart.StartActivity;
import com.dradatro.android.login.termsofservice.ThemedTermsOfServiceActivity;
import com.dradatro.android.runtasty.lite.R;
import com.dradatro.android.runtasty.navigation.NavigationActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LogoutTest {

    @Test
    public void loggingOutOnTheProfileTabEndsTheSessionAndStartsOverAtTheLogin() {
        NavigationActivity activity = ProfileTabTest.openProfile();

        activity.findViewById(R.id.fragment_profile_info_logout).performClick();

        // After logout, the session no longer counts as logged in and no account is stored on the
        // device.
        assertFalse(SessionPreferences.getInstance().isLoggedIn());
        assertNull(UserManager.getInstance(RuntimeEnvironment.getApplication()).findDeviceAccount());
        Intent start = shadowOf(activity).getNextStartedActivity();
        assertEquals(StartActivity.class.getName(), start.getComponent().getClassName());
        // The extra defaults to false here, so a start intent without it fails the test.
        assertTrue(start.getBooleanExtra("wasLogout", false));
        // The navigation activity is closed as well.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theTermsOfServiceOpenFromTheProfileTab() {
        NavigationActivity activity = ProfileTabTest.openProfile();

        activity.findViewById(R.id.fragment_profile_terms_of_service).performClick();

        assertEquals(ThemedTermsOfServiceActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
