/*
 * Declares the views of a compact promotion card and its two bindable inputs, a button listener
 * and an ItemData item. The setters are abstract. ViewPromotionCompactBindingImpl stores each
 * value in the protected field below, flags it dirty and requests a rebind, and its
 * executeBindings reads the fields to fill the views.
 */
package app.core;

import android.databinding.Bindable;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

public abstract class ViewPromotionCompactBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.LinearLayout container;
    @NonNull
    public final android.widget.TextView titleView;
    @NonNull
    public final android.widget.TextView subtitleView;
    @NonNull
    public final RatioCropImageView thumbnailView;
    @NonNull
    public final StyledButton firstButton;
    @NonNull
    public final StyledButton secondButton;
    @NonNull
    public final android.widget.TextView descriptionView;

    protected ViewPromotionCompactBinding(android.databinding.DataBindingComponent bindingComponent, View root, android.widget.LinearLayout container
        , android.widget.TextView titleView
        , android.widget.TextView subtitleView
        , RatioCropImageView thumbnailView
        , StyledButton firstButton
        , StyledButton secondButton
        , android.widget.TextView descriptionView
        ) {
        super(bindingComponent, root, 0);
        this.container = container;
        this.titleView = titleView;
        this.subtitleView = subtitleView;
        this.thumbnailView = thumbnailView;
        this.firstButton = firstButton;
        this.secondButton = secondButton;
        this.descriptionView = descriptionView;
    }

    public abstract void setListener(@Nullable RtPromotionCompactView.OnButtonClickListener listener);

    @Bindable
    protected RtPromotionCompactView.OnButtonClickListener listener;
    public abstract void setData(@Nullable ItemData data);

    /**
     * Written by setData. A null item leaves the views with empty texts and a size of 0 on the
     * next rebind.
     */
    @Bindable
    protected ItemData data;
}
