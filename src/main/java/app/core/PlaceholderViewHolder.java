package app.core;

import android.view.View;

/**
 * Adds nothing to the base holder besides checking its view.
 */
public final class PlaceholderViewHolder extends BaseItemViewHolder {
    public PlaceholderViewHolder(View itemView) {
        super(itemView);
        By.ˎ(itemView, "itemView");
    }
}
