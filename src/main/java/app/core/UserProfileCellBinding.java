package app.core;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Binding for view_user_profile_cell. Its view fields are fixed at construction.
 */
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

    protected UserProfileCellBinding(DataBindingComponent dataBindingComponent, View view, FrameLayout frameLayout, RatioCropImageView ratioCropImageView, RatioCropImageView ratioCropImageView2, TextView textView2, TextView textView3) {
        // The 0 is the count of observable local fields, and this binding tracks none.
        super(dataBindingComponent, view, 0);
        this.cellFrame = frameLayout;
        this.iconView = ratioCropImageView;
        this.badgeView = ratioCropImageView2;
        this.textView = textView2;
        this.titleView = textView3;
    }
}
