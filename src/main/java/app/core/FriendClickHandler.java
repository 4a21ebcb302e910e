/*
 * Row-click handler for incoming friend requests. invoke casts the argument to FriendItem, rejects
 * null, and reports it to onFriendClicked on the listener of the adapter that the binder holds.
 */
package app.core;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class FriendClickHandler extends Lambda implements Function1 {
    FriendClickHandler(FriendRequestListenersBinder binder) {
        super(1);
        this.binder = binder;
    }

    @Override
    public final Object invoke(Object clickedItem) {
        FriendItem it = (FriendItem) clickedItem;
        Intrinsics.checkParameterIsNotNull(it, "it");
        this.binder.adapter.callback.onFriendClicked(it);
        return Unit.INSTANCE;
    }

    final FriendRequestListenersBinder binder;
}
