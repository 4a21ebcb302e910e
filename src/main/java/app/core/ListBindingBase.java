/*
 * Exposes a single RecyclerView as a final public field, set once by a subclass through the
 * protected constructor. The 0 passed on means no fields are observed.
 */
package app.core;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public abstract class ListBindingBase extends ViewDataBinding {
    @NonNull
    public final RecyclerView list;

    protected ListBindingBase(DataBindingComponent bindingComponent, View root, RecyclerView list
    ) {
        super(bindingComponent, root, 0);
        this.list = list;
    }

}
