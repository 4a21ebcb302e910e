/*
 * Tests the alert dialog wrapper inside a plain Activity. createDialog builds the dialog from a
 * header, a body, button texts, an image argument and two click callbacks, getDialog returns that
 * dialog, and show displays it. The tests check four things: the texts land in their views while
 * the neutral button and image stay gone, a negative click calls only the negative callback, and
 * the same dialog can be shown and closed by Back repeatedly. Finally, empty button texts produce
 * no dialog.
 */
package com.dradatro.android.common.ui.layout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.dradatro.android.common.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DradatroAlertDialogTest {

    @Test
    public void alertShowsItsTextsAndReportsTheClickedButton() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final List<String> clicks = new ArrayList<>();
        DradatroAlertDialog alert = new DradatroAlertDialog(activity);
        // With 0 as the image argument and no neutral text, both the image view and the neutral
        // button stay gone.
        alert.createDialog("Header", "Body", "Yes", "No", 0,
                dialog -> clicks.add("positive"), dialog -> clicks.add("negative"));
        alert.show();

        Dialog dialog = alert.getDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Header", ((TextView) dialog.findViewById(R.id.popup_default_header)).getText().toString());
        assertEquals("Body", ((TextView) dialog.findViewById(R.id.popup_default_alert_body)).getText().toString());
        assertEquals(View.GONE, dialog.findViewById(R.id.popup_default_neutral).getVisibility());
        assertEquals(View.GONE, dialog.findViewById(R.id.popup_default_alert_image).getVisibility());

        dialog.findViewById(R.id.popup_default_negative).performClick();
        // A list holding only "negative" proves the positive callback did not run on this click.
        assertEquals(List.of("negative"), clicks);
    }

    @Test
    public void alertShownAgainAfterBackIsClosedByBackAgain() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DradatroAlertDialog alert = new DradatroAlertDialog(activity);
        alert.createDialog("Header", "Body", "Yes", "No", 0, null, null);
        // The dialog is taken once, before the first show, and every later check uses this same
        // instance.
        Dialog dialog = alert.getDialog();
        alert.show();
        pressBack(dialog);
        assertFalse(dialog.isShowing());

        alert.show();
        pressBack(dialog);
        assertFalse(dialog.isShowing());
        // the alert's view is still there for the next show
        alert.show();
        assertEquals("Header", ((TextView) dialog.findViewById(R.id.popup_default_header)).getText().toString());
    }

    private static void pressBack(Dialog dialog) {
        // Sends a full press, down then up, as a hardware key would.
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    @Test
    public void alertWithoutButtonTextsIsNotCreated() {
        DradatroAlertDialog alert = new DradatroAlertDialog(Robolectric.buildActivity(Activity.class).setup().get());
        // An empty positive text and a null negative text leave getDialog returning null.
        alert.createDialog("Header", "Body", "", null, 0, null, null);
        assertNull(alert.getDialog());
    }
}
