/*
 * Base data binding for a layout whose only bound view is a Toolbar, exposed as a non-null field.
 */
package app.core;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.v7.widget.Toolbar;
import android.view.View;

public abstract class ToolbarBinding extends ViewDataBinding {

    @NonNull
    public final Toolbar toolbar;

    protected ToolbarBinding(DataBindingComponent bindingComponent, View root, Toolbar toolbar) {
        // The 0 is the number of observable local fields, since this binding has no variables.
        super(bindingComponent, root, 0);
        this.toolbar = toolbar;
    }

}
