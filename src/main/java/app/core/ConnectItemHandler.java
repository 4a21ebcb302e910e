/*
 * Click handler that FriendsAdapter gives each connect row. invoke casts the clicked ListItem to
 * ConnectItem and passes it to the adapter's listener, then returns Unit. A null item fails the
 * null check, and an item of another type fails the cast.
 */
package app.core;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class ConnectItemHandler extends Lambda implements Function1 {
    ConnectItemHandler(FriendsAdapter adapter) {
        super(1);
        this.adapter = adapter;
    }

    @Override
    public final Object invoke(Object clickedItem) {
        ListItem it = (ListItem) clickedItem;
        Intrinsics.checkParameterIsNotNull(it, "it");
        this.adapter.callback.onConnectItemClicked((ConnectItem) it);
        return Unit.INSTANCE;
    }

    final FriendsAdapter adapter;
}
