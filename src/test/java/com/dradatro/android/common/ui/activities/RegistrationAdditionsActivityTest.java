/*
 * Tests the registration additions screen, which shows BasicRegistrationAdditionsFragment once the
 * main looper has run. The first test changes the weight through a number-picker dialog. It checks
 * that the shown text changes at once but User's weight changes only when the save menu item is
 * chosen. That save also clears the default-weight flag, marks the terms accepted and finishes the
 * screen. The second test checks that the terms link starts TermsOfServiceActivity.
 */
package com.dradatro.android.common.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.dradatro.android.common.R;
import com.dradatro.android.common.ui.fragments.BasicRegistrationAdditionsFragment;
import com.dradatro.android.user.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class RegistrationAdditionsActivityTest {

    @Test
    public void pickedWeightIsSavedToTheUserWhenTheAdditionsAreSaved() {
        RegistrationAdditionsActivity activity = Robolectric.buildActivity(RegistrationAdditionsActivity.class).setup().get();
        // Idling runs work posted during setup, so the fragment is in place before the fragment
        // list is read.
        ShadowLooper.idleMainLooper();
        assertTrue(activity.getSupportFragmentManager().getFragments().get(0) instanceof BasicRegistrationAdditionsFragment);

        TextView weight = (TextView) activity.findViewById(R.id.fragment_basic_registration_additions_weight);
        // 75 kg is shown before any choice, matching the 75 User still holds below.
        assertEquals("75 kg", weight.getText().toString());
        weight.performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        NumberPicker picker = (NumberPicker) shadowOf(dialog).getView();
        // The positive button applies 82 to the view only; User keeps 75 until save.
        picker.setValue(82);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("82 kg", weight.getText().toString());
        assertEquals(75f, User.get().weight.get(), 0.001f);

        // Choosing the save item is what writes the picked weight, the flags and the finish.
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.menu_registration_save));
        assertEquals(82f, User.get().weight.get(), 0.001f);
        assertFalse(User.get().isDefaultWeight.get());
        assertTrue(User.get().agbAccepted.get());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void termsLinkOpensTheTermsOfService() {
        RegistrationAdditionsActivity activity = Robolectric.buildActivity(RegistrationAdditionsActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        activity.findViewById(R.id.fragment_basic_registration_additions_tos).performClick();
        assertEquals(TermsOfServiceActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
