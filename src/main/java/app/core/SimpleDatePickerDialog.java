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

/**
 * Alert dialog wrapping a DatePicker. It reports the date only when the positive button is
 * pressed.
 */
public final class SimpleDatePickerDialog extends AlertDialog implements DialogInterface.OnClickListener, DatePicker.OnDateChangedListener {
    private final DatePickerDialog.OnDateSetListener dateSetListener;
    public final DatePicker datePicker;

    public SimpleDatePickerDialog(Context context, DatePickerDialog.OnDateSetListener onDateSetListener, Calendar calendar, @StringRes int i) {
        // The byte argument only selects the private constructor.
        this(context, onDateSetListener, calendar, i, (byte) 0);
    }

    private SimpleDatePickerDialog(Context context, DatePickerDialog.OnDateSetListener onDateSetListener, Calendar calendar, @StringRes int i, byte b) {
        // Theme 0 uses the context's default alert dialog theme.
        super(context, 0);
        this.dateSetListener = onDateSetListener;
        context = getContext();
        // -1 is BUTTON_POSITIVE, handled by onClick. -2 is BUTTON_NEGATIVE, which has no listener
        // and only dismisses.
        setButton(-1, context.getText(R.string.picker_dialog_set_value_cta), (DialogInterface.OnClickListener) this);
        setButton(-2, context.getText(R.string.cancel), (DialogInterface.OnClickListener) null);
        setIcon(0);
        setTitle(i);
        // Inflated with no parent; setView attaches it to the dialog.
        View inflate = ((LayoutInflater) context.getSystemService("layout_inflater")).inflate(R.layout.dialog_simple_date_picker, null);
        setView(inflate);
        this.datePicker = (DatePicker) inflate.findViewById(R.id.dialog_simple_date_picker_picker);
        View pickerView = this.datePicker;
        // The day, month and year spinners are looked up by framework ids. When an id is not
        // found, setDividerColor gets null and skips that spinner.
        Resources system = Resources.getSystem();
        int identifier = system.getIdentifier("day", "id", "android");
        int identifier2 = system.getIdentifier("month", "id", "android");
        int identifier3 = system.getIdentifier("year", "id", "android");
        NumberPicker numberPicker = (NumberPicker) pickerView.findViewById(identifier);
        NumberPicker numberPicker2 = (NumberPicker) pickerView.findViewById(identifier2);
        NumberPicker numberPicker3 = (NumberPicker) pickerView.findViewById(identifier3);
        setDividerColor(numberPicker);
        setDividerColor(numberPicker2);
        setDividerColor(numberPicker3);
        // Calendar fields 1, 2 and 5 are YEAR, MONTH (0-based, so January is 0) and DAY_OF_MONTH.
        this.datePicker.init(calendar.get(1), calendar.get(2), calendar.get(5), this);
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        if (this.dateSetListener != null) {
            // Clearing focus commits a value still being typed into a spinner before it is read.
            this.datePicker.clearFocus();
            this.dateSetListener.onDateSet(this.datePicker, this.datePicker.getYear(), this.datePicker.getMonth(), this.datePicker.getDayOfMonth());
        }
    }

    @Override
    public final void onDateChanged(DatePicker datePicker, int i, int i2, int i3) {
        // Re-inits with a null listener, so after the first change later changes no longer call
        // back here.
        this.datePicker.init(i, i2, i3, null);
    }

    @Override
    public final Bundle onSaveInstanceState() {
        Bundle onSaveInstanceState = super.onSaveInstanceState();
        // These keys must match the ones read in onRestoreInstanceState.
        onSaveInstanceState.putInt("year", this.datePicker.getYear());
        onSaveInstanceState.putInt("month", this.datePicker.getMonth());
        onSaveInstanceState.putInt("day", this.datePicker.getDayOfMonth());
        return onSaveInstanceState;
    }

    @Override
    public final void onRestoreInstanceState(Bundle bundle) {
        super.onRestoreInstanceState(bundle);
        int i = bundle.getInt("year");
        int i2 = bundle.getInt("month");
        int i3 = bundle.getInt("day");
        // Passing this as the listener re-registers the callback that onDateChanged removed.
        this.datePicker.init(i, i2, i3, this);
    }

    // Tints the picker's private selection divider with the theme's primary color via reflection.
    private void setDividerColor(NumberPicker numberPicker) {
        if (numberPicker == null) {
            return;
        }
        try {
            Field declaredField = numberPicker.getClass().getDeclaredField("mSelectionDivider");
            declaredField.setAccessible(true);
            TypedValue typedValue = new TypedValue();
            getContext().getTheme().resolveAttribute(R.attr.colorPrimary, typedValue, true);
            int i = typedValue.data;
            declaredField.set(numberPicker, new ColorDrawable(i));
            numberPicker.invalidate();
        } catch (Exception unused) {
        }
    }
}
