/*
 * Base for an icon-and-title row binding. It exposes the icon, container and title views as final
 * fields, and it keeps the two bindable values, rowText and iconDrawable, as protected fields that
 * the subclass writes in setVariable and reads in executeBindings.
 */
package app.core;

import android.databinding.Bindable;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public abstract class IconTitleBinding extends ViewDataBinding {

    protected IconTitleBinding(DataBindingComponent bindingComponent, View root, ImageView icon, LinearLayout container, TextView title) {
        super(bindingComponent, root, 0);
        this.icon = icon;
        this.container = container;
        this.title = title;
    }

    @Bindable
    protected String rowText;
    @Bindable
    protected Drawable iconDrawable;
    @NonNull
    public final ImageView icon;
    @NonNull
    public final LinearLayout container;
    @NonNull
    public final TextView title;

}
