package app.core;

import android.view.View;

/**
 * Only forwards the view and click block to the base constructor.
 */
public final class ClickableViewHolder extends BaseItemViewHolder {
    public ClickableViewHolder(View view, Bs<? super ListItem, AV> blockFunction) {
        super(view, blockFunction);
        By.ˎ(view, "view");
    }
}
