/*
 * Section-header click handler. invoke casts the argument to TitleItem, rejects null, and passes
 * the title's type to onSectionClicked, the same listener method that find-more rows reach through
 * HeaderItem.
 */
package app.core;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class TypeSelectHandler extends Lambda implements Function1 {
    TypeSelectHandler(FriendsAdapter adapter) {
        super(1);
        this.adapter = adapter;
    }

    @Override
    public final Object invoke(Object clickedItem) {
        TitleItem item = (TitleItem) clickedItem;
        Intrinsics.checkParameterIsNotNull(item, "item");
        this.adapter.callback.onSectionClicked(item.type);
        return Unit.INSTANCE;
    }

    final FriendsAdapter adapter;
}
