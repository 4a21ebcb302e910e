/*
 * Abstract data binding for one profile cell. It holds typed references to the cell's frame, icon,
 * badge, title and text views, which UserProfileCellView fills.
 */
package app.core;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

public abstract class UserProfileCellBinding extends ViewDataBinding {
    @NonNull
    public final FrameLayout cellFrame;
    @NonNull
    public final RatioCropImageView iconView;
    @NonNull
    public final RatioCropImageView badgeView;
    @NonNull
    public final TextView textView;
    @NonNull
    public final TextView titleView;

    protected UserProfileCellBinding(DataBindingComponent dataBindingComponent, View view, FrameLayout cellFrame, RatioCropImageView iconView, RatioCropImageView badgeView, TextView textView, TextView titleView) {
        // The 0 tells ViewDataBinding there are no observable fields to track; the subclass maps
        // the views passed in here.
        super(dataBindingComponent, view, 0);
        this.cellFrame = cellFrame;
        this.iconView = iconView;
        this.badgeView = badgeView;
        this.textView = textView;
        this.titleView = titleView;
    }
}
