package app.core;

import android.view.View;

import kotlin.jvm.internal.Intrinsics;

/**
 * View holder for the list separator.
 */
public final class DividerViewHolder extends BaseItemViewHolder {

    /**
     * Attaches no listeners; the divider layout is used as inflated.
     */
    public DividerViewHolder(View view) {
        super(view);
        Intrinsics.checkParameterIsNotNull(view, "itemView");
    }
}
