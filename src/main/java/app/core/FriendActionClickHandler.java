package app.core;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

/**
 * Reports a FriendItem to onFriendClicked through the binder's adapter; anything else fails
 * the cast or null check.
 */
final class FriendActionClickHandler extends Lambda implements Function1 {
    FriendActionClickHandler(FriendCallbacksBinder binder) {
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

    final FriendCallbacksBinder binder;
}
