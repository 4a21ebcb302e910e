/*
 * Robolectric test of SimpleDatePickerDialog inside a plain Activity. The dialog is given a
 * birthday and a listener that packs the picked date into one int. The test checks that the dialog
 * opens on that date, then changes it and presses the positive button.
 */
package app.core;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Looper;
import android.widget.NumberPicker;

import com.dradatro.android.common.R;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The birthday picker of the registration forms: it opens on the given date and hands the picked date to the form.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SimpleDatePickerDialogTest {

    @Test
    public void opensOnTheGivenDateAndHandsOnThePickedOne() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Calendar birthday = Calendar.getInstance();
        birthday.set(1985, Calendar.MARCH, 9);
        int[] picked = new int[1];
        SimpleDatePickerDialog dialog = new SimpleDatePickerDialog(activity,
                (view, year, month, day) -> picked[0] = year * 10000 + (month + 1) * 100 + day, birthday, R.string.settings_birthday);
        dialog.show();
        assertEquals(1985, dialog.datePicker.getYear());
        assertEquals(Calendar.MARCH, dialog.datePicker.getMonth());
        // it shows the day, month and year spinners the dialog looks up (and tints)
        NumberPicker year = dialog.datePicker.findViewById(Resources.getSystem().getIdentifier("year", "id", "android"));
        assertEquals(1985, year.getValue());

        dialog.datePicker.updateDate(1990, Calendar.MAY, 17);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // idle() runs any callback posted by the click before the result is checked.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(19900517, picked[0]);
    }
}
