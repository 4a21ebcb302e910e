/*
 * Click handler for find-more rows. invoke null-checks the ListItem, casts it to HeaderItem and
 * reports its type to onSectionClicked, so an item of any other class fails with a cast exception.
 */
package app.core;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class SectionClickHandler extends Lambda implements Function1 {
    SectionClickHandler(FriendsAdapter adapter) {
        super(1);
        this.adapter = adapter;
    }

    @Override
    public final Object invoke(Object clickedItem) {
        ListItem it = (ListItem) clickedItem;
        Intrinsics.checkParameterIsNotNull(it, "it");
        this.adapter.callback.onSectionClicked(((HeaderItem) it).type);
        return Unit.INSTANCE;
    }

    final FriendsAdapter adapter;
}
