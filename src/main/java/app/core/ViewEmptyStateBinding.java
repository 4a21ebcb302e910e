/*
 * Holds the empty-state layout's call-to-action button, icon, main message and title as final
 * fields, which the subclass constructor sets once from the mapped views. The 0 passed upward
 * means no observable fields are tracked.
 */
package app.core;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Base for the empty state's views, with no bound variables.
 */
public abstract class ViewEmptyStateBinding extends ViewDataBinding {

    protected ViewEmptyStateBinding(DataBindingComponent bindingComponent, View root
            , StyledButton ctaButton, ImageView icon, TextView mainMessage, TextView title) {
        super(bindingComponent, root, 0);
        this.ctaButton = ctaButton;
        this.icon = icon;
        this.mainMessage = mainMessage;
        this.title = title;
    }

    @NonNull
    public final StyledButton ctaButton;
    @NonNull
    public final ImageView icon;
    @NonNull
    public final TextView mainMessage;
    @NonNull
    public final TextView title;

}
