/*
 * Declares the views of the cross-selling row layout as public final fields, so a holder can reach
 * the container, image, button, description and guideline directly. A concrete binding subclass
 * supplies the views through the protected constructor.
 */
package app.core;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.support.constraint.Guideline;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public abstract class ListItemCrossSellingBinding extends ViewDataBinding {
    @NonNull
    public final ConstraintLayout container;
    @NonNull
    public final Guideline guideline;
    @NonNull
    public final ImageView image;
    @NonNull
    public final android.widget.Button button;
    @NonNull
    public final TextView description;

    /**
     * Argument order (guideline, image, button, container, description) differs from the field
     * order; an implementation passing views must follow it.
     */
    protected ListItemCrossSellingBinding(DataBindingComponent bindingComponent, View root, Guideline guideline,
            ImageView image, android.widget.Button button, ConstraintLayout container, TextView description) {
        // The 0 passed up is the number of observed local fields this binding tracks; none are
        // declared here.
        super(bindingComponent, root, 0);
        this.guideline = guideline;
        this.image = image;
        this.button = button;
        this.container = container;
        this.description = description;
    }
}
