/*
 * Frame that inflates the profile cell layout and fills it from a UserProfileCellData through
 * bindCell.
 */
package app.core;

import com.jakewharton.rxbinding.view.RxView;
import com.dradatro.android.runtasty.lite.R;
import android.content.Context;
import android.databinding.DataBindingUtil;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

public final class UserProfileCellView extends FrameLayout {
    private UserProfileCellBinding binding;

    public UserProfileCellView(@NonNull Context context) {
        super(context);
        // Inflates the cell layout into this frame, attached, and keeps the binding for bindCell.
        this.binding = (UserProfileCellBinding) DataBindingUtil.inflate(LayoutInflater.from(getContext()), R.layout.view_user_profile_cell, this, true);
    }

    /**
     * A hidden cell is still fully bound.
     */
    public final void bindCell(UserProfileCellData userProfileCellData) {
        byte visibility;
        View root = this.binding.getRoot();
        if (userProfileCellData.visible) {
            visibility = View.VISIBLE;
        } else {
            visibility = View.GONE;
        }
        root.setVisibility(visibility);
        this.binding.iconView.setImageResource(userProfileCellData.iconRes);
        if (userProfileCellData.tinted) {
            this.binding.iconView.setColorFilter(ContextCompat.getColor(getContext(), R.color.primary));
        }
        this.binding.titleView.setText(userProfileCellData.title);
        this.binding.textView.setText(userProfileCellData.text);
        FrameLayout frameLayout = this.binding.cellFrame;
        // RxView.clicks needs a non-null view; this check throws NullPointerException with the
        // message "view == null" before that call.
        if (frameLayout == null) {
            throw new NullPointerException("view == null");
        }
        // Each call subscribes clickAction to the frame's clicks again; the returned subscription
        // is not kept.
        RxView.clicks(frameLayout).subscribe(userProfileCellData.clickAction);
        // The badge follows showBadge: VISIBLE when true, GONE otherwise.
        this.binding.badgeView.setVisibility(userProfileCellData.showBadge ? View.VISIBLE : View.GONE);
    }
}
