/*
 * A view holder with no click callback. It hands its view to BaseItemViewHolder and asserts that
 * the view is non-null.
 */
package app.core;

import android.view.View;
import kotlin.jvm.internal.Intrinsics;

public final class PlaceholderViewHolder extends BaseItemViewHolder {
    public PlaceholderViewHolder(View itemView) {
        super(itemView);
        Intrinsics.checkParameterIsNotNull(itemView, "itemView");
    }
}
