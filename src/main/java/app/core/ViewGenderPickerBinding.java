/*
 * Base for a two-option gender picker. It holds an error line and, for each option, a container,
 * an icon and a caption, all as final fields. The one bindable value is a GenderPickerView kept in
 * clickListenerValue. It is set through the abstract setClickListener and read by the subclass
 * when it wires the click listeners of the two containers.
 */
package app.core;

import android.databinding.Bindable;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public abstract class ViewGenderPickerBinding extends ViewDataBinding {

    protected ViewGenderPickerBinding(DataBindingComponent bindingComponent, View root
            , RatioCropImageView errorLine, TextView femaleCaption, LinearLayout femaleContainer
            , ImageView femaleIcon, TextView maleCaption, LinearLayout maleContainer
            , ImageView maleIcon) {
        super(bindingComponent, root, 0);
        this.errorLine = errorLine;
        this.femaleCaption = femaleCaption;
        this.femaleContainer = femaleContainer;
        this.femaleIcon = femaleIcon;
        this.maleCaption = maleCaption;
        this.maleContainer = maleContainer;
        this.maleIcon = maleIcon;
    }
    @NonNull
    public final RatioCropImageView errorLine;
    @NonNull
    public final TextView femaleCaption;
    @NonNull
    public final LinearLayout femaleContainer;
    @NonNull
    public final ImageView femaleIcon;
    @NonNull
    public final TextView maleCaption;
    @NonNull
    public final LinearLayout maleContainer;
    @NonNull
    public final ImageView maleIcon;
    /**
     * The field is named with a Value suffix while the setter and the binding id use
     * clickListener; code that reads it must use this field name.
     */
    @Bindable
    protected GenderPickerView clickListenerValue;

    public abstract void setClickListener(@Nullable GenderPickerView clickListener);
}
