package app.core;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

/**
 * Forwards a long-pressed FriendItem to onFriendDeclined via the binder's adapter; null or
 * non-FriendItem input fails before the callback.
 */
final class FriendLongClickHandler extends Lambda implements Function1 {
    FriendLongClickHandler(FriendItemBinder binder) {
        super(1);
        this.binder = binder;
    }

    @Override
    public final Object invoke(Object clickedItem) {
        FriendItem it = (FriendItem) clickedItem;
        Intrinsics.checkParameterIsNotNull(it, "it");
        this.binder.adapter.callback.onFriendDeclined(it);
        return Unit.INSTANCE;
    }

    final FriendItemBinder binder;
}
