package app.core;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.os.Parcelable;
import android.view.View;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The value picker of the registration and profile forms: an empty value shows the error line, and a restored
 * picker keeps the error state it was saved with.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ValuePickerViewTest {

    /** Bindings run only while the view is attached to a window. */
    private static ValuePickerView shown() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ValuePickerView picker = new ValuePickerView(activity);
        activity.setContentView(picker);
        return picker;
    }

    private static TextView error(ValuePickerView picker) {
        // Bindings run on the next frame.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        return (TextView) picker.getChildAt(3);
    }

    @Test
    public void anEmptyValueShowsTheErrorUntilAValueIsPicked() {
        ValuePickerView picker = shown();
        picker.setErrorText("Please enter your height");

        picker.setValue("");
        assertEquals(View.VISIBLE, error(picker).getVisibility());
        assertEquals("Please enter your height", error(picker).getText().toString());

        picker.setValue("180 cm");
        assertEquals(View.GONE, error(picker).getVisibility());
        assertEquals("180 cm", ((TextView) picker.getChildAt(1)).getText().toString());
    }

    @Test
    public void aRestoredPickerKeepsTheSavedErrorStateOverItsEmptyValue() {
        ValuePickerView picker = shown();
        picker.setTitle("Height");
        picker.setValue("");
        picker.setErrorVisible(false);
        Parcelable state = picker.onSaveInstanceState();

        ValuePickerView restored = shown();
        restored.onRestoreInstanceState(state);

        assertEquals(View.GONE, error(restored).getVisibility());
        assertEquals("Height", ((TextView) restored.getChildAt(0)).getText().toString());
    }
}
