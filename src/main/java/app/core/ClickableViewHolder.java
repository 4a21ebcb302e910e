/*
 * A view holder that passes its view and a ListItem click callback to BaseItemViewHolder, then
 * asserts that the view is non-null.
 */
package app.core;

import android.view.View;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class ClickableViewHolder extends BaseItemViewHolder {
    public ClickableViewHolder(View view, Function1<? super ListItem, Unit> blockFunction) {
        super(view, blockFunction);
        Intrinsics.checkParameterIsNotNull(view, "view");
    }
}
