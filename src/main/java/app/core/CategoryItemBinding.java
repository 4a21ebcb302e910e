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

/**
 * Base for the two-choice picker row; the constructor passes 0 because the binding observes no
 * fields.
 */
public abstract class CategoryItemBinding extends ViewDataBinding {

    protected CategoryItemBinding(DataBindingComponent bindingComponent, View root
            , RatioCropImageView toolbar, TextView maleCaption, LinearLayout maleContainer
            , ImageView maleIcon, TextView femaleCaption, LinearLayout femaleContainer
            , ImageView femaleIcon) {
        super(bindingComponent, root, 0);
        this.toolbar = toolbar;
        this.maleCaption = maleCaption;
        this.maleContainer = maleContainer;
        this.maleIcon = maleIcon;
        this.femaleCaption = femaleCaption;
        this.femaleContainer = femaleContainer;
        this.femaleIcon = femaleIcon;
    }
    @NonNull
    public final RatioCropImageView toolbar;
    @NonNull
    public final TextView maleCaption;
    @NonNull
    public final LinearLayout maleContainer;
    @NonNull
    public final ImageView maleIcon;
    @NonNull
    public final TextView femaleCaption;
    @NonNull
    public final LinearLayout femaleContainer;
    @NonNull
    public final ImageView femaleIcon;
    /**
     * Set only through setClickListener; the subclass reads it when bindings execute and derives
     * both container click handlers from it.
     */
    @Bindable
    protected GenderPickerView clickListenerValue;

    /**
     * Passing null detaches the click listeners from both containers on the next rebind.
     */
    public abstract void setClickListener(@Nullable GenderPickerView clickListener);
}
