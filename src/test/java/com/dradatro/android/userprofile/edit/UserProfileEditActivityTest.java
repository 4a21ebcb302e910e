package com.dradatro.android.userprofile.edit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.dradatro.android.backend.LocalBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

import app.core.SessionPreferences;
import app.core.SignedInUser;

@RunWith(RobolectricTestRunner.class)
public class UserProfileEditActivityTest {

    @Test
    public void saveStoresTheEditedNameOnTheBackend() throws Exception {
        SignedInUser.signIn();
        SessionPreferences prefs = SessionPreferences.getInstance();
        long userId = prefs.userId.get();
        // the rest of the profile as /users/me filled it (the screen checks gender and birthday)
        prefs.gender.set("f");
        prefs.setBirthdate(631152000000L);
        prefs.clearDirtyFlags();
        UserProfileEditActivity activity = Robolectric.buildActivity(UserProfileEditActivity.class).setup().get();
        assertEquals("Ann", activity.binding.firstName.getText().toString());

        activity.binding.firstName.setText("Anna");
        activity.onOptionsItemSelected(new RoboMenuItem(1));

        for (int i = 0; i < 400 && !"Anna".equals(LocalBackend.user(userId).get("firstName").getAsString()); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        assertEquals("Anna", LocalBackend.user(userId).get("firstName").getAsString());
        assertEquals("f", LocalBackend.user(userId).get("gender").getAsString());
        assertEquals("Anna", prefs.firstName.get());
        assertTrue(activity.isFinishing());
    }
}
