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
import android.widget.TextView;

public final class UserProfileCellView extends FrameLayout {
    private UserProfileCellBinding binding;

    public UserProfileCellView(@NonNull Context context) {
        super(context);
        // attachToRoot is true, so the cell layout is added inside this frame.
        this.binding = (UserProfileCellBinding) DataBindingUtil.inflate(LayoutInflater.from(getContext()), R.layout.view_user_profile_cell, this, true);
    }

    /**
     * Visibility uses 0 for VISIBLE and 8 for GONE. A hidden cell is still fully bound.
     */
    public final void bindCell(UserProfileCellData userProfileCellData) {
        byte b;
        View root = this.binding.getRoot();
        if (userProfileCellData.visible) {
            b = 0;
        } else {
            b = 8;
        }
        root.setVisibility(b);
        this.binding.iconView.setImageResource(userProfileCellData.iconRes);
        // Only tinted cells get the theme's primary color drawn over the icon.
        if (userProfileCellData.tinted) {
            RatioCropImageView ratioCropImageView = this.binding.iconView;
            ratioCropImageView.setColorFilter(ContextCompat.getColor(getContext(), R.color.primary));
        }
        TextView textView = this.binding.titleView;
        textView.setText(userProfileCellData.title);
        TextView textView2 = this.binding.textView;
        textView2.setText(userProfileCellData.text);
        FrameLayout frameLayout = this.binding.cellFrame;
        // The frame is checked before the click stream is built, so a missing frame fails with
        // "view == null".
        if (frameLayout == null) {
            throw new NullPointerException("view == null");
        }
        // The cell data's clickAction receives every click on the cell frame.
        RxView.clicks(frameLayout).subscribe(userProfileCellData.clickAction);
        RatioCropImageView ratioCropImageView2 = this.binding.badgeView;
        // The badge is set to GONE rather than INVISIBLE, so it takes no space when hidden.
        ratioCropImageView2.setVisibility(userProfileCellData.showBadge ? 0 : 8);
    }
}
