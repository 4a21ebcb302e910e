package app.core;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

/**
 * Reports a FriendItem to onFriendProfileClicked through the binder's adapter; anything else fails
 * the cast or null check.
 */
final class FriendProfileClickHandler extends Lambda implements Function1 {
    FriendProfileClickHandler(FriendCallbacksBinder binder) {
        super(1);
        this.binder = binder;
    }

    @Override
    public final Object invoke(Object clickedItem) {
        FriendItem it = (FriendItem) clickedItem;
        Intrinsics.checkParameterIsNotNull(it, "it");
        this.binder.adapter.callback.onFriendProfileClicked(it);
        return Unit.INSTANCE;
    }

    final FriendCallbacksBinder binder;
}
