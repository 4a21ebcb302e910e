/*
 * Abstract data-binding base for a layout made of an included toolbar and a frame container.
 * Subclasses resolve both views and pass them in through the constructor.
 */
package app.core;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.FrameLayout;

public abstract class BaseWebviewContainerBinding extends ViewDataBinding {

    @NonNull
    public final ToolbarBinding toolbarInclude;
    @NonNull
    public final FrameLayout containerLayout;

    protected BaseWebviewContainerBinding(DataBindingComponent bindingComponent, View root, ToolbarBinding toolbarInclude, android.widget.FrameLayout containerLayout) {
        // The 1 tells ViewDataBinding to reserve one observable local field slot, which subclasses
        // watch as local field 0.
        super(bindingComponent, root, 1);
        this.toolbarInclude = toolbarInclude;
        // Registering the toolbar as a contained binding routes its rebind requests through this
        // binding.
        setContainedBinding(this.toolbarInclude);
        this.containerLayout = containerLayout;
    }
}
