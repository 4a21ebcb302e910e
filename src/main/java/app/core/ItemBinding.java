/*
 * Holds the typed views of a navigation item layout: an icon, a badge, a container frame and a
 * title text. The constructor sets them once, and the 0 passed to the superclass means no local
 * fields are observed.
 */
package app.core;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.v7.widget.AppCompatImageView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

public abstract class ItemBinding extends ViewDataBinding {
    @NonNull
    public final AppCompatImageView badge;
    @NonNull
    public final FrameLayout container;
    @NonNull
    public final AppCompatImageView icon;
    @NonNull
    public final TextView titleText;

    protected ItemBinding(DataBindingComponent bindingComponent, View root, AppCompatImageView icon, FrameLayout container, AppCompatImageView badge, TextView titleText) {
        super(bindingComponent, root, 0);
        this.icon = icon;
        this.container = container;
        this.badge = badge;
        this.titleText = titleText;
    }
}
