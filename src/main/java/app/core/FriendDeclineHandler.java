package app.core;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

/**
 * Forwards a declined FriendItem to onFriendDeclined via the binder's adapter; null or
 * non-FriendItem input fails before the callback.
 */
final class FriendDeclineHandler extends Lambda implements Function1 {
    FriendDeclineHandler(FriendRequestListenersBinder binder) {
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

    final FriendRequestListenersBinder binder;
}
