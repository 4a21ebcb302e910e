/*
 * Declares the value picker's four views and its four bindable inputs: error visibility, value,
 * title and error text. Each setter is abstract and implemented by ViewValuePickerBindingImpl,
 * which stores into the protected field and schedules a rebind. The getters return the stored
 * field directly, so they reflect the last value set even before the views update.
 */
package app.core;

import android.databinding.Bindable;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

public abstract class ViewValuePickerBinding extends ViewDataBinding {
    @NonNull
    public final View divider;
    @NonNull
    public final android.widget.TextView errorView;
    @NonNull
    public final android.widget.TextView titleView;
    @NonNull
    public final android.widget.TextView valueView;

    protected ViewValuePickerBinding(android.databinding.DataBindingComponent bindingComponent, View root, View divider
        , android.widget.TextView errorView
        , android.widget.TextView titleView
        , android.widget.TextView valueView
        ) {
        super(bindingComponent, root, 0);
        this.divider = divider;
        this.errorView = errorView;
        this.titleView = titleView;
        this.valueView = valueView;
    }

    public abstract void setErrorShown(@Nullable Boolean isErrorShown);
    @Nullable
    public final Boolean getIsErrorShown() {
        return isErrorShown;
    }

    /**
     * A nullable Boolean. When the implementation unboxes it for errorView's visibility, null is
     * treated as false.
     */
    @Bindable
    protected Boolean isErrorShown;
    public abstract void setValue(@Nullable String value);
    @Nullable
    public final String getValue() {
        return mValue;
    }

    @Bindable
    protected String mValue;
    public abstract void setTitle(@Nullable String title);
    @Nullable
    public final String getTitle() {
        return mTitle;
    }

    @Bindable
    protected String mTitle;
    public abstract void setErrorText(@Nullable String errorText);

    /**
     * Unlike the other three inputs, this one has no getter here.
     */
    @Bindable
    protected String errorText;
}
