package app.core;

import android.content.Context;

public final class ViewConfig {
    public Context context;
    public int height;
    public float widthRatio;
    /**
     * The width is the fixed dimension by default. All other fields start at zero or false.
     */
    public boolean ratioFixedWidth = true;
    public int width;
    public float heightRatio;
    public boolean clipped;

    public ViewConfig(Context context) {
        this.context = context;
    }
}
