package app.core;

import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * A listener notified when a resource has been loaded.
 *
 * @param <R> The type of object to be loaded.
 */
public interface RequestListener<R> {
    boolean onResourceReady(R resource, Target2 target);

    /**
     * Target2 lets a listener read or replace the drawable and reach the view.
     */
    interface Target2 {
        void setDrawable(Drawable loadingDrawable);

        Drawable getDrawable();

        View getView();
    }
}
