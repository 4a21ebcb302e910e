/*
 * Abstract data binding for the video component layout. It holds the layout's eight views as
 * public final fields, which the subclass constructor supplies after mapping them from the layout.
 */
package app.core;

import android.support.annotation.NonNull;
import android.view.View;

public abstract class VideoComponentBindingBase extends android.databinding.ViewDataBinding {
    // views
    @NonNull
    public final android.widget.RelativeLayout includeProgressContainer;
    @NonNull
    public final android.widget.TextView viewVideoComponentControllerTextCurrent;
    @NonNull
    public final android.widget.TextView viewVideoComponentControllerTimeTextMax;
    @NonNull
    public final android.widget.ImageButton viewVideoComponentPlayPause;
    @NonNull
    public final android.widget.RelativeLayout videoComponentRoot;
    @NonNull
    public final app.core.RecipeVideoView viewVideoComponentVideoView;
    @NonNull
    public final android.widget.ImageView viewVideoControllerGradient;
    @NonNull
    public final app.core.ChapterSeekBar viewVideoControllerSeekBar;

    /**
     * The parameter order is the contract the subclass constructor follows, casting each argument
     * from its binding slot; for example, videoComponentRoot comes from slot 0, the root.
     */
    protected VideoComponentBindingBase(android.databinding.DataBindingComponent bindingComponent, View root_
        , android.widget.RelativeLayout includeProgressContainer, android.widget.TextView viewVideoComponentControllerTextCurrent, android.widget.TextView viewVideoComponentControllerTimeTextMax, android.widget.ImageButton viewVideoComponentPlayPause, android.widget.RelativeLayout videoComponentRoot, app.core.RecipeVideoView viewVideoComponentVideoView, android.widget.ImageView viewVideoControllerGradient, app.core.ChapterSeekBar viewVideoControllerSeekBar
    ) {
        // The 0 is the number of local observable fields, so this binding registers no property
        // listeners.
        super(bindingComponent, root_, 0);
        this.includeProgressContainer = includeProgressContainer;
        this.viewVideoComponentControllerTextCurrent = viewVideoComponentControllerTextCurrent;
        this.viewVideoComponentControllerTimeTextMax = viewVideoComponentControllerTimeTextMax;
        this.viewVideoComponentPlayPause = viewVideoComponentPlayPause;
        this.videoComponentRoot = videoComponentRoot;
        this.viewVideoComponentVideoView = viewVideoComponentVideoView;
        this.viewVideoControllerGradient = viewVideoControllerGradient;
        this.viewVideoControllerSeekBar = viewVideoControllerSeekBar;
    }
}
