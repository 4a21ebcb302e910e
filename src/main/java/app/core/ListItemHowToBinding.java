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
 * Base binding for a how-to list item (list_item_how_to), with no observed local fields, hence 0
 * to super.
 */
public abstract class ListItemHowToBinding extends ViewDataBinding {
    @NonNull
    public final ConstraintLayout container;
    @NonNull
    public final Guideline guideline;
    @NonNull
    public final ImageView gradient;
    @NonNull
    public final DownloadProgressView playVideo;
    @NonNull
    public final ImageView image;
    @NonNull
    public final TextView title;
    @NonNull
    public final TextView tag;

    /**
     * Argument order (gradient, guideline, image, container, playVideo, tag, title) differs
     * from the field order; callers must follow it.
     */
    protected ListItemHowToBinding(DataBindingComponent bindingComponent, View root, ImageView gradient,
            Guideline guideline, ImageView image, ConstraintLayout container, DownloadProgressView playVideo,
            TextView tag, TextView title) {
        super(bindingComponent, root, 0);
        this.gradient = gradient;
        this.guideline = guideline;
        this.image = image;
        this.container = container;
        this.playVideo = playVideo;
        this.tag = tag;
        this.title = title;
    }
}
