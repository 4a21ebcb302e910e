package app.core;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

/**
 * Installed as the onAccepted listener; forwards the FriendItem to the callback through the binder,
 * failing on null or non-FriendItem input.
 */
final class FriendRemovedHandler extends Lambda implements Function1 {
    FriendRemovedHandler(FriendRequestListenersBinder binder) {
        super(1);
        this.binder = binder;
    }

    @Override
    public final Object invoke(Object clickedItem) {
        FriendItem it = (FriendItem) clickedItem;
        Intrinsics.checkParameterIsNotNull(it, "it");
        this.binder.adapter.callback.onFriendRemoved(it);
        return Unit.INSTANCE;
    }

    final FriendRequestListenersBinder binder;
}
