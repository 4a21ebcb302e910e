package app.core;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.view.View;

/**
 * Holds the two views of the round progress indicator layout. The 0 passed to super means no observable fields are
 * tracked.
 */
public abstract class ViewRoundProgressIndicatorBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.ImageView imageView;
    @NonNull
    public final CircularProgressView iconLayout;

    protected ViewRoundProgressIndicatorBinding(android.databinding.DataBindingComponent bindingComponent, View root, android.widget.ImageView imageView
        , CircularProgressView iconLayout
        ) {
        super(bindingComponent, root, 0);
        this.imageView = imageView;
        this.iconLayout = iconLayout;
    }
}
