/*
 * Base binding for the navigation layout that exposes its bottom bar and content frame as public
 * fields. The 0 passed to ViewDataBinding means the layout observes no fields.
 */
package app.core;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.FrameLayout;

public abstract class NavigationBindingBase extends ViewDataBinding {
    @NonNull
    public final BottomNavigationBar navigationBar;
    @NonNull
    public final FrameLayout navigationContent;

    protected NavigationBindingBase(DataBindingComponent bindingComponent, View root, BottomNavigationBar navigationBar, FrameLayout frameLayout) {
        super(bindingComponent, root, 0);
        this.navigationBar = navigationBar;
        this.navigationContent = frameLayout;
    }
}
