/*
 * Alert dialog that wraps a DatePicker from its own layout, starts it at the given calendar date
 * and reports the chosen date to an OnDateSetListener when the positive button is pressed. The
 * constructor also tints the selection dividers of the day, month and year spinners with the
 * theme's primary color through reflection. The picker's date is saved to and restored from the
 * dialog's instance state.
 */
package app.core;

import com.dradatro.android.ui.components.R;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.StringRes;
import android.support.v7.app.AlertDialog;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;
import android.widget.NumberPicker;

import java.lang.reflect.Field;
import java.util.Calendar;

public final class SimpleDatePickerDialog extends AlertDialog implements DialogInterface.OnClickListener, DatePicker.OnDateChangedListener {
    private final DatePickerDialog.OnDateSetListener dateSetListener;
    public final DatePicker datePicker;

    public SimpleDatePickerDialog(Context context, DatePickerDialog.OnDateSetListener onDateSetListener, Calendar calendar, @StringRes int titleRes) {
        this(context, onDateSetListener, calendar, titleRes, (byte) 0);
    }

    private SimpleDatePickerDialog(Context context, DatePickerDialog.OnDateSetListener onDateSetListener, Calendar calendar, @StringRes int titleRes, byte b) {
        super(context, 0);
        this.dateSetListener = onDateSetListener;
        // From here on, context is the dialog's own context, used for the button texts, the
        // inflater and the theme lookup.
        context = getContext();
        // BUTTON_POSITIVE is handled by onClick. BUTTON_NEGATIVE has no listener
        // and only dismisses.
        setButton(DialogInterface.BUTTON_POSITIVE, context.getText(R.string.picker_dialog_set_value_cta), (DialogInterface.OnClickListener) this);
        setButton(DialogInterface.BUTTON_NEGATIVE, context.getText(R.string.cancel), (DialogInterface.OnClickListener) null);
        // 0 means no icon.
        setIcon(0);
        setTitle(titleRes);
        View content = ((LayoutInflater) context.getSystemService("layout_inflater")).inflate(R.layout.dialog_simple_date_picker, null);
        setView(content);
        this.datePicker = (DatePicker) content.findViewById(R.id.dialog_simple_date_picker_picker);
        View pickerView = this.datePicker;
        // The spinner ids are looked up by name in the platform's resources; setDividerColor
        // returns early for any spinner that is not found and comes back null.
        Resources system = Resources.getSystem();
        int dayId = system.getIdentifier("day", "id", "android");
        int monthId = system.getIdentifier("month", "id", "android");
        int yearId = system.getIdentifier("year", "id", "android");
        NumberPicker dayPicker = (NumberPicker) pickerView.findViewById(dayId);
        NumberPicker monthPicker = (NumberPicker) pickerView.findViewById(monthId);
        NumberPicker yearPicker = (NumberPicker) pickerView.findViewById(yearId);
        setDividerColor(dayPicker);
        setDividerColor(monthPicker);
        setDividerColor(yearPicker);
        // MONTH is 0-based, so January is 0.
        this.datePicker.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), this);
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        // With no listener, the button still dismisses the dialog but reports nothing.
        if (this.dateSetListener != null) {
            // Clearing focus first commits a value still being typed into a spinner before the
            // getters read it.
            this.datePicker.clearFocus();
            this.dateSetListener.onDateSet(this.datePicker, this.datePicker.getYear(), this.datePicker.getMonth(), this.datePicker.getDayOfMonth());
        }
    }

    @Override
    public final void onDateChanged(DatePicker datePicker, int year, int monthOfYear, int dayOfMonth) {
        // Re-initialising with a null listener keeps the new date but removes this dialog as
        // listener, so later changes do not call back here until onRestoreInstanceState
        // re-initialises with this.
        this.datePicker.init(year, monthOfYear, dayOfMonth, null);
    }

    @Override
    public final Bundle onSaveInstanceState() {
        Bundle state = super.onSaveInstanceState();
        // The month is stored 0-based, as DatePicker reports it.
        state.putInt("year", this.datePicker.getYear());
        state.putInt("month", this.datePicker.getMonth());
        state.putInt("day", this.datePicker.getDayOfMonth());
        return state;
    }

    @Override
    public final void onRestoreInstanceState(Bundle bundle) {
        super.onRestoreInstanceState(bundle);
        // getInt yields 0 for a missing key, so a bundle without these keys passes 0 for each
        // value.
        int year = bundle.getInt("year");
        int month = bundle.getInt("month");
        int day = bundle.getInt("day");
        this.datePicker.init(year, month, day, this);
    }

    // Tints the picker's private selection divider with the theme's primary color via reflection.
    private void setDividerColor(NumberPicker numberPicker) {
        if (numberPicker == null) {
            return;
        }
        try {
            // NumberPicker's divider is a private field; if the field is missing or not
            // accessible, the exception is caught and the picker keeps its default divider.
            Field declaredField = numberPicker.getClass().getDeclaredField("mSelectionDivider");
            declaredField.setAccessible(true);
            TypedValue typedValue = new TypedValue();
            // With resolveRefs true, a color attribute that points to a resource is resolved, so
            // data holds the color value itself.
            getContext().getTheme().resolveAttribute(R.attr.colorPrimary, typedValue, true);
            declaredField.set(numberPicker, new ColorDrawable(typedValue.data));
            // Redraws so that the new divider shows.
            numberPicker.invalidate();
        } catch (Exception unused) {
        }
    }
}
