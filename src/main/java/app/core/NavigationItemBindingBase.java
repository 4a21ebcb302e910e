/*
 * Base binding for a navigation item layout that exposes its content frame as container. Passing 0
 * to ViewDataBinding declares no observed fields.
 */
package app.core;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.FrameLayout;

public abstract class NavigationItemBindingBase extends ViewDataBinding {
    @NonNull
    public final FrameLayout container;

    protected NavigationItemBindingBase(DataBindingComponent bindingComponent, View root, FrameLayout frameLayout) {
        super(bindingComponent, root, 0);
        this.container = frameLayout;
    }
}
