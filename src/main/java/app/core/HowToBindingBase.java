/*
 * Holds the how-to screen's views: a content RecyclerView, a gradient view, the included video
 * component's own binding and a stop button. The base constructor receives 1 as the observed field
 * count, which is the slot the subclass uses for the included binding. setContainedBinding makes
 * this binding the parent of the video component binding.
 */
package app.core;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;

public abstract class HowToBindingBase extends ViewDataBinding {
    @NonNull
    public final RecyclerView howToContent;
    @NonNull
    public final View gradient;
    @NonNull
    public final VideoComponentBindingBase videoComponent;
    @NonNull
    public final ImageButton stopButton;

    protected HowToBindingBase(DataBindingComponent bindingComponent, View root, RecyclerView howToContent
        , View gradient, VideoComponentBindingBase videoComponent, ImageButton stopButton
    ) {
        super(bindingComponent, root, 1);
        this.howToContent = howToContent;
        this.gradient = gradient;
        this.videoComponent = videoComponent;
        setContainedBinding(this.videoComponent);
        this.stopButton = stopButton;
    }

}
