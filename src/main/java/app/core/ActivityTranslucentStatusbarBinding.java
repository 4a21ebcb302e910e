/*
 * Declares the binding holder for a layout with a frame container and an included toolbar. The
 * generated subclass supplies both views, and the toolbar is registered as a child binding so that
 * its pending bindings run together with this one.
 */
package app.core;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.FrameLayout;

public abstract class ActivityTranslucentStatusbarBinding extends ViewDataBinding {
    @NonNull
    public final FrameLayout container;
    @NonNull
    public final ToolbarBinding toolbar;

    protected ActivityTranslucentStatusbarBinding(DataBindingComponent bindingComponent, View root, FrameLayout container, ToolbarBinding toolbar) {
        super(bindingComponent, root, 1);
        this.container = container;
        this.toolbar = toolbar;
        setContainedBinding(this.toolbar);
    }
}
