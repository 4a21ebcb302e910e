package app.core;

import android.content.Context;

public final class ViewConfig {
    public Context context;
    public int height;
    public float ratio;
    /**
     * Visible by default. All other fields start at zero or false.
     */
    public boolean visible = true;
    public int width;
    public float offset;
    public boolean clipped;

    public ViewConfig(Context context) {
        this.context = context;
    }
}
