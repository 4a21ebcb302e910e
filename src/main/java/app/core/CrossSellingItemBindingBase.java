/*
 * Holds five views of a cross-selling item in public final fields. A subclass supplies them once
 * through the protected constructor, and callers then read them directly. The class adds no
 * binding logic of its own.
 */
package app.core;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

public abstract class CrossSellingItemBindingBase extends ViewDataBinding {
    @NonNull
    public final ConstraintLayout rootLayout;
    @NonNull
    public final android.widget.Button buttonLayout;
    @NonNull
    public final ImageButton closeButton;
    @NonNull
    public final TextView descriptionText;
    @NonNull
    public final TextView titleText;

    protected CrossSellingItemBindingBase(DataBindingComponent bindingComponent, View root, ConstraintLayout rootLayout, android.widget.Button buttonLayout, ImageButton closeButton, TextView descriptionText, TextView titleText) {
        // The 0 is the count of observed fields, so ViewDataBinding sets up no field listeners for
        // this binding.
        super(bindingComponent, root, 0);
        this.rootLayout = rootLayout;
        this.buttonLayout = buttonLayout;
        this.closeButton = closeButton;
        this.descriptionText = descriptionText;
        this.titleText = titleText;
    }
}
