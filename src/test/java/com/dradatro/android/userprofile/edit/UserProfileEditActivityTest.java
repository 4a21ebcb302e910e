/*
 * Drives the profile edit screen for a signed-in user against the local backend. Saving sends the
 * edited fields and updates the stored session, and the layout stacks the avatar and fields
 * vertically. Confirming the date dialog fills the birthday field, and a newly given birthday
 * survives a reopen. The birthday shows its own calendar date in a zone west of UTC, and a user
 * without a country is not sent the spinner's first country. Saving is triggered by passing a menu
 * item with id 1 to onOptionsItemSelected, and because the upload completes asynchronously,
 * backend state is polled.
 */
package com.dradatro.android.userprofile.edit;

import static com.dradatro.android.runtasty.Await.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;

import com.dradatro.android.backend.LocalBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

import app.core.SessionPreferences;
import app.core.SignedInUser;
import app.core.UserProfileEditBinding;

@RunWith(RobolectricTestRunner.class)
public class UserProfileEditActivityTest {

    @Test
    public void saveStoresTheEditedNameOnTheBackend() throws Exception {
        SignedInUser.signIn();
        // The session preferences hold the signed-in profile: the screen fills its fields from
        // them, and the save test later expects the new name stored there too.
        SessionPreferences prefs = SessionPreferences.getInstance();
        long userId = prefs.userId.get();
        // the rest of the profile as /users/me filled it (the screen checks gender and birthday)
        prefs.gender.set("f");
        prefs.setBirthdate(631152000000L);
        prefs.clearDirtyFlags();
        UserProfileEditActivity activity = Robolectric.buildActivity(UserProfileEditActivity.class).setup().get();
        assertEquals("Ann", activity.binding.firstName.getText().toString());

        activity.binding.firstName.setText("Anna");
        // The upload started by the menu item with id 1 is not awaited by onOptionsItemSelected,
        // so the loop below polls for its result.
        activity.onOptionsItemSelected(new RoboMenuItem(1));

        // Polls up to 400 times at 25 ms intervals, about 10 s in total, idling the main looper so
        // the save's callbacks can run. A timeout then shows up as a plain mismatch in the
        // assertions below.
        for (int i = 0; i < 400 && !"Anna".equals(LocalBackend.user(userId).get("firstName").getAsString()); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        assertEquals("Anna", LocalBackend.user(userId).get("firstName").getAsString());
        // The gender set before the screen opened is stored on the backend along with the edited
        // name.
        assertEquals("f", LocalBackend.user(userId).get("gender").getAsString());
        assertEquals("Anna", prefs.firstName.get());
        // The activity finishes itself once saving has gone through.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theFieldsShowOneBelowAnotherUnderASmallAvatar() {
        SignedInUser.signIn();
        UserProfileEditActivity activity = Robolectric.buildActivity(UserProfileEditActivity.class).setup().get();
        UserProfileEditBinding binding = activity.binding;

        // Save stands in the action bar
        assertTrue(activity.getSupportActionBar().isShowing());
        // 96 dp is converted to pixels for the display density and rounded, which gives the size
        // the avatar is expected to have.
        int avatarSize = Math.round(96 * activity.getResources().getDisplayMetrics().density);
        assertEquals(avatarSize, binding.avatar.getWidth());
        assertEquals(avatarSize, binding.avatar.getHeight());
        // The argument order is the expected top-to-bottom order on screen.
        assertOneBelowAnother(binding.avatar, binding.firstName, binding.lastName, binding.genderPicker, binding.email,
                binding.spinnerCountry, binding.birthdateValue, binding.heightValue, binding.weightValue);
    }

    /** Each view shows, has a height, and starts below the one before. */
    public static void assertOneBelowAnother(View... views) {
        // Starting at MIN_VALUE lets the first view sit at any position.
        int bottom = Integer.MIN_VALUE;
        for (View view : views) {
            int[] location = new int[2];
            view.getLocationOnScreen(location);
            assertTrue(view + " shows", view.isShown() && view.getWidth() > 0 && view.getHeight() > 0);
            // A view may start exactly at the previous view's bottom edge but not above it, and
            // the failure message gives both positions.
            assertTrue(view + " starts below the one before, at " + location[1] + " < " + bottom, location[1] >= bottom);
            bottom = location[1] + view.getHeight();
        }
    }

    @Test
    public void aPickedBirthdayShows() {
        SignedInUser.signIn();
        UserProfileEditActivity activity = Robolectric.buildActivity(UserProfileEditActivity.class).setup().get();

        // This click opens the date dialog, which the test then confirms with its positive button.
        activity.binding.countryFrame.performClick();
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Set", picker.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling runs the posted work that writes the picked date into the field.
        shadowOf(Looper.getMainLooper()).idle();

        // The test only checks that the field is not empty, without fixing which date was picked.
        assertTrue(activity.binding.birthdateValue.getText().length() > 0);
    }

    @Test
    public void aBirthdayGivenToAUserWithoutOneShowsWhenTheScreenOpensAgain() {
        SignedInUser.signIn();
        // No birthday is set for this user, so the date shown later can only come from the dialog.
        SessionPreferences.getInstance().gender.set("f");
        UserProfileEditActivity activity = Robolectric.buildActivity(UserProfileEditActivity.class).setup().get();
        activity.binding.countryFrame.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        String picked = activity.binding.birthdateValue.getText().toString();

        // isFinishing is asserted straight after the save, without polling, so the activity must
        // finish before the backend answers.
        activity.onOptionsItemSelected(new RoboMenuItem(1));

        assertTrue(activity.isFinishing());
        UserProfileEditActivity reopened = Robolectric.buildActivity(UserProfileEditActivity.class).setup().get();
        // A freshly built activity shows the same text, which means the picked date was kept where
        // the screen reads it on opening.
        assertEquals(picked, reopened.binding.birthdateValue.getText().toString());
    }

    @Test
    public void theBirthdayShowsItsOwnDateWestOfUtc() {
        java.util.TimeZone zone = java.util.TimeZone.getDefault();
        // The JVM default zone is switched west of UTC to check that the local offset does not
        // move the shown date to another day. The finally block restores the default for later
        // tests.
        java.util.TimeZone.setDefault(java.util.TimeZone.getTimeZone("America/New_York"));
        try {
            SignedInUser.signIn();
            // as /users/me stores it: 4 May 1990
            SessionPreferences.getInstance().setBirthdate(641779200000L);
            UserProfileEditActivity activity = Robolectric.buildActivity(UserProfileEditActivity.class).setup().get();

            // The displayed text is passed as the failure message, so a mismatch shows what the
            // field actually contained.
            assertTrue(activity.binding.birthdateValue.getText().toString(), activity.binding.birthdateValue.getText().toString().contains("May 4"));
        } finally {
            java.util.TimeZone.setDefault(zone);
        }
    }

    @Test
    public void aUserWithNoCountryIsSentNoneOfTheSpinner() throws Exception {
        // signIn returns the user's id, which is used below to find the update request sent for
        // that user.
        long userId = SignedInUser.signIn();
        SessionPreferences prefs = SessionPreferences.getInstance();
        prefs.gender.set("f");
        prefs.setBirthdate(631152000000L);
        UserProfileEditActivity activity = Robolectric.buildActivity(UserProfileEditActivity.class).setup().get();

        activity.onOptionsItemSelected(new RoboMenuItem(1));

        // Waits until a request to this user's path has reached the backend, so the check below
        // sees the body that was sent.
        await(() -> LocalBackend.requests().stream().anyMatch(r -> r.path.endsWith("/users/" + userId)));
        // the spinner shows its first country, Andorra, but the user picked none
        assertTrue(LocalBackend.requests().stream().noneMatch(r -> r.body != null && r.body.contains("\"AD\"")));
    }
}
