package app.core;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.support.constraint.Guideline;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Base binding for the cross-selling banner with no observed local fields, hence 0 to super.
 */
public abstract class CrossSellingBannerBinding extends ViewDataBinding {
    @NonNull
    public final ConstraintLayout container;
    @NonNull
    public final Guideline guideline;
    @NonNull
    public final ImageView icon;
    @NonNull
    public final DownloadProgressView includedRating;
    @NonNull
    public final ImageView image;
    @NonNull
    public final TextView subtitle;
    @NonNull
    public final TextView title;

    /**
     * Argument order (icon, guideline, image, container, includedRating, title, subtitle) differs
     * from the field order; callers must follow it.
     */
    protected CrossSellingBannerBinding(DataBindingComponent bindingComponent, View root, ImageView icon,
            Guideline guideline, ImageView image, ConstraintLayout container, DownloadProgressView includedRating,
            TextView title, TextView subtitle) {
        super(bindingComponent, root, 0);
        this.icon = icon;
        this.guideline = guideline;
        this.image = image;
        this.container = container;
        this.includedRating = includedRating;
        this.title = title;
        this.subtitle = subtitle;
    }
}
