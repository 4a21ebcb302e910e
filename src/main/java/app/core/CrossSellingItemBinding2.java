package app.core;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.support.constraint.Guideline;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Base binding for a cross-selling item with no observed local fields, hence 0 to super.
 */
public abstract class CrossSellingItemBinding2 extends ViewDataBinding {
    @NonNull
    public final ConstraintLayout container;
    @NonNull
    public final Guideline guideline;
    @NonNull
    public final ImageView image;
    @NonNull
    public final android.widget.Button includedTags;
    @NonNull
    public final TextView title;

    /**
     * Argument order (guideline, image, includedTags, container, title) differs from the field
     * order; an implementation passing views must follow it.
     */
    protected CrossSellingItemBinding2(DataBindingComponent bindingComponent, View root, Guideline guideline,
            ImageView image, android.widget.Button includedTags, ConstraintLayout container, TextView title) {
        super(bindingComponent, root, 0);
        this.guideline = guideline;
        this.image = image;
        this.includedTags = includedTags;
        this.container = container;
        this.title = title;
    }
}
