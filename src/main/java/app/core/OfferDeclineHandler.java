package app.core;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

/**
 * Reports a FriendItem to onFriendProfileClicked through the OfferBinder's adapter; anything else fails
 * the cast or null check.
 */
final class OfferDeclineHandler extends Lambda implements Function1 {
    OfferDeclineHandler(OfferBinder binder) {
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

    final OfferBinder binder;
}
