/*
 * Accept-button handler that FriendRequestListenersBinder installs on each incoming-request row.
 * invoke casts the argument to FriendItem, rejects null, and reaches the adapter's listener
 * through the binder to call onFriendAccepted.
 */
package app.core;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class FriendAcceptHandler extends Lambda implements Function1 {
    FriendAcceptHandler(FriendRequestListenersBinder binder) {
        super(1);
        this.binder = binder;
    }

    @Override
    public final Object invoke(Object clickedItem) {
        FriendItem it = (FriendItem) clickedItem;
        Intrinsics.checkParameterIsNotNull(it, "it");
        this.binder.adapter.callback.onFriendAccepted(it);
        return Unit.INSTANCE;
    }

    final FriendRequestListenersBinder binder;
}
