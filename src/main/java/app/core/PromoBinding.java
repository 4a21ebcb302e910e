package app.core;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Base for a promo block of views with no bound variables.
 */
public abstract class PromoBinding extends ViewDataBinding {

    /**
     * All four views are required and are stored unchanged.
     */
    protected PromoBinding(DataBindingComponent bindingComponent, View root
            , StyledButton toolbar, ImageView icon, TextView mainMessage, TextView ctaButtonTitle) {
        // Zero observed fields, so the binding never registers for property changes.
        super(bindingComponent, root, 0);
        this.toolbar = toolbar;
        this.icon = icon;
        this.mainMessage = mainMessage;
        this.ctaButtonTitle = ctaButtonTitle;
    }

    @NonNull
    public final StyledButton toolbar;
    @NonNull
    public final ImageView icon;
    @NonNull
    public final TextView mainMessage;
    @NonNull
    public final TextView ctaButtonTitle;

}
