/*
 * Defines the typed view references for the navigation activity's layout: app bar, toolbar with
 * logo and title, content frame, bottom navigation bar and the root coordinator. Subclasses fill
 * these fields once in the constructor, so callers can reach the views without looking them up by
 * id.
 */
package app.core;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

public abstract class ActivityNavigationBinding extends ViewDataBinding {
    @NonNull
    public final AppBarLayout appBarLayout;
    @NonNull
    public final FrameLayout contentLayout;
    @NonNull
    public final CoordinatorLayout coordinatorLayout;
    @NonNull
    public final ImageView logoImage;
    @NonNull
    public final BottomNavigationBar navigation;
    @NonNull
    public final Toolbar toolbar;
    @NonNull
    public final TextView titleText;

    protected ActivityNavigationBinding(DataBindingComponent bindingComponent, View root, AppBarLayout appBarLayout, Toolbar toolbar, ImageView logoImage, TextView titleText, FrameLayout contentLayout, CoordinatorLayout coordinatorLayout, BottomNavigationBar navigation) {
        // The final 0 tells ViewDataBinding that this layout observes no local fields, which
        // matches the variable-free layout.
        super(bindingComponent, root, 0);
        this.appBarLayout = appBarLayout;
        this.toolbar = toolbar;
        this.logoImage = logoImage;
        this.titleText = titleText;
        this.contentLayout = contentLayout;
        this.coordinatorLayout = coordinatorLayout;
        this.navigation = navigation;
    }
}
