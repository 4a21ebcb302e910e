package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.os.Parcelable;
import android.view.View;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The gender toggle of the registration and profile forms: a tap on a box selects its gender and clears the error;
 * a restored picker keeps both its selection and its error.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GenderPickerViewTest {

    /** Bindings (and the click handlers they set) run only while the view is attached to a window. */
    private static GenderPickerView shown() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        GenderPickerView picker = new GenderPickerView(activity);
        activity.setContentView(picker);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        return picker;
    }

    @Test
    public void tappingTheFemaleBoxSelectsFAndClearsTheError() {
        GenderPickerView picker = shown();
        List<String> changes = new ArrayList<>();
        picker.setOnGenderChangedListener((gender, byUser) -> changes.add(gender + "/" + byUser));
        picker.setError(true);

        picker.getChildAt(1).performClick();

        assertEquals("F", picker.selectedGender);
        assertEquals(List.of("F/true"), changes);
        assertEquals(View.GONE, picker.getChildAt(2).getVisibility());
    }

    @Test
    public void aRestoredPickerKeepsItsSelectionAndError() {
        GenderPickerView picker = shown();
        picker.getChildAt(0).performClick();
        picker.setError(true);
        Parcelable state = picker.onSaveInstanceState();

        GenderPickerView restored = shown();
        restored.onRestoreInstanceState(state);

        assertEquals("M", restored.selectedGender);
        assertEquals(View.VISIBLE, restored.getChildAt(2).getVisibility());
        assertTrue(restored.getChildAt(0).hasOnClickListeners());
    }
}
