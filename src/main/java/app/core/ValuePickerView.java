/*
 * Clickable picker row that shows a title, a value and an error through a data-binding layout. The
 * constructor resolves four theme colours once, then sets title, value and error text from the
 * attributes. setValue recolours the title and shows the error whenever the value is empty, and
 * setErrorVisible switches the divider between the red and the normal divider colour. State is
 * saved to a Bundle that wraps the superclass state and restored from it.
 */
package app.core;

import com.dradatro.android.ui.components.R;

import android.content.Context;
import android.content.res.TypedArray;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.ColorInt;
import android.support.annotation.VisibleForTesting;
import android.support.v7.content.res.AppCompatResources;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

public class ValuePickerView extends RelativeLayout {
    /**
     * Inflated in a field initializer, which runs right after the superclass constructor, so the
     * binding exists before the constructor body calls setTitle and setValue.
     */
    private ViewValuePickerBinding binding = ((ViewValuePickerBinding) DataBindingUtil.inflate(LayoutInflater.from(getContext()), R.layout.view_value_picker, this, true));
    @ColorInt
    private int colorRedRed;
    @ColorInt
    private int dividerColor;
    @ColorInt
    private int textColorSecondary;
    @ColorInt
    private int textColorTertiary;

    public ValuePickerView(Context context) {
        this(context, null);
    }

    public ValuePickerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ValuePickerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray array = getContext().obtainStyledAttributes(new int[]{android.R.attr.selectableItemBackground});
        int resourceId = array.getResourceId(0, 0);
        array.recycle();
        // Uses the theme's selectableItemBackground so the clickable row gives press feedback; if
        // the theme lacks it, the id passed here is 0.
        setBackgroundResource(resourceId);
        setClickable(true);
        TypedValue secondaryValue = new TypedValue();
        getContext().getTheme().resolveAttribute(android.R.attr.textColorSecondary, secondaryValue, true);
        this.textColorSecondary = colorOf(secondaryValue);
        TypedValue tertiaryValue = new TypedValue();
        getContext().getTheme().resolveAttribute(android.R.attr.textColorTertiary, tertiaryValue, true);
        this.textColorTertiary = colorOf(tertiaryValue);
        TypedValue redValue = new TypedValue();
        getContext().getTheme().resolveAttribute(R.attr.colorRedRed, redValue, true);
        // These two colours take TypedValue.data as it is, without the state-list handling that
        // colorOf gives the secondary and tertiary colours.
        this.colorRedRed = redValue.data;
        TypedValue dividerValue = new TypedValue();
        getContext().getTheme().resolveAttribute(R.attr.dividerColor, dividerValue, true);
        this.dividerColor = dividerValue.data;
        TypedArray attributes = getContext().obtainStyledAttributes(attrs, R.styleable.RtValuePicker, defStyleAttr, 0);
        this.setTitle(attributes.getString(R.styleable.RtValuePicker_rtvpTitle));
        this.setValue(attributes.getString(R.styleable.RtValuePicker_rtvpValue));
        this.setErrorText(attributes.getString(R.styleable.RtValuePicker_rtvpErrorText));
        attributes.recycle();
        // Hides the error at the end, which overrides setValue above, since setValue shows the
        // error whenever the attribute value is empty.
        this.setErrorVisible(false);
    }

    /** A theme colour that is a colour state list gives its default colour; TypedValue.data is no colour then. */
    private int colorOf(TypedValue value) {
        // A value backed by a resource whose type lies outside the colour-int range is loaded as a
        // state list. Inline colours, and values without a resource id, use data directly.
        return value.resourceId != 0 && (value.type < TypedValue.TYPE_FIRST_COLOR_INT || value.type > TypedValue.TYPE_LAST_COLOR_INT)
                ? AppCompatResources.getColorStateList(getContext(), value.resourceId).getDefaultColor()
                : value.data;
    }

    public void setTitle(String title) {
        this.binding.setTitle(title);
    }

    public void setValue(String value) {
        // An empty or null value colours the title with the secondary colour and a set value uses
        // the tertiary one. For example, setValue("") also shows the error and turns the divider
        // red.
        this.binding.titleView.setTextColor(TextUtils.isEmpty(value) ? this.textColorSecondary : this.textColorTertiary);
        this.binding.setValue(value);
        this.setErrorVisible(TextUtils.isEmpty(value));
    }

    public void setErrorText(String errorText) {
        this.binding.setErrorText(errorText);
    }

    public void setErrorVisible(boolean visible) {
        this.binding.setErrorShown(visible);
        this.binding.divider.setBackgroundColor(visible ? this.colorRedRed : this.dividerColor);
    }

    @Override
    public Parcelable onSaveInstanceState() {
        Bundle bundle = new Bundle();
        bundle.putParcelable("superState", super.onSaveInstanceState());
        bundle.putBoolean("errorShown", this.binding.getIsErrorShown());
        bundle.putString("title", this.binding.getTitle());
        bundle.putString("value", this.binding.getValue());
        return bundle;
    }

    @Override
    public void onRestoreInstanceState(Parcelable baseState) {
        if (baseState instanceof Bundle) {
            Bundle bundle = (Bundle) baseState;
            this.setTitle(bundle.getString("title"));
            this.setValue(bundle.getString("value"));
            // Error visibility is restored after setValue, because setValue recomputes it from the
            // value and would otherwise overwrite the saved flag.
            this.setErrorVisible(bundle.getBoolean("errorShown"));
            // Unwraps the superclass state saved under superState so the parent gets the
            // Parcelable it produced; a state that is not a Bundle is passed through unchanged.
            baseState = bundle.getParcelable("superState");
        }

        super.onRestoreInstanceState(baseState);
    }

    /**
     * The Internal setters also write the text straight into the view, so a test sees it without
     * waiting for the pending binding to execute.
     */
    @VisibleForTesting(otherwise = VisibleForTesting.NONE)
    public void setTitleTextInternal(String title) {
        this.setTitle(title);
        this.binding.titleView.setText(title);
    }

    @VisibleForTesting(otherwise = VisibleForTesting.NONE)
    public void setValueTextInternal(String value) {
        this.setValue(value);
        this.binding.valueView.setText(value);
    }

    @VisibleForTesting(otherwise = VisibleForTesting.NONE)
    public void setErrorTextInternal(String errorText) {
        this.setErrorText(errorText);
        this.binding.errorView.setText(errorText);
    }
}
