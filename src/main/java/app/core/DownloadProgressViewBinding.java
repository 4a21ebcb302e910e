/*
 * Exposes the button, thumbnail and progress bar of the download progress view as final public
 * fields, filled once by a subclass through the protected constructor. The 0 passed to the base
 * constructor means no observable fields are tracked.
 */
package app.core;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.v7.widget.AppCompatImageButton;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

public abstract class DownloadProgressViewBinding extends ViewDataBinding {
    @NonNull
    public final AppCompatImageButton button;
    @NonNull
    public final ImageView thumbnail;
    @NonNull
    public final android.widget.ProgressBar progressBar;

    protected DownloadProgressViewBinding(DataBindingComponent bindingComponent, View root, AppCompatImageButton button
        , ImageView thumbnail, ProgressBar progressBar
    ) {
        super(bindingComponent, root, 0);
        this.button = button;
        this.thumbnail = thumbnail;
        this.progressBar = progressBar;
    }

}
