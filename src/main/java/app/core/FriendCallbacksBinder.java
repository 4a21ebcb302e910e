package app.core;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

/**
 * Configures FriendViewHolder.Callbacks with fresh handlers: action clicks (the button shown only
 * to users with no friendship yet) reach onFriendClicked, item clicks (only with a profile URL)
 * reach onFriendProfileClicked on the adapter's listener.
 */
final class FriendCallbacksBinder extends Lambda implements Function1 {
    FriendCallbacksBinder(FriendsAdapter adapter) {
        super(1);
        this.adapter = adapter;
    }

    @Override
    public final Object invoke(Object receiver) {
        FriendViewHolder.Callbacks callbacks = (FriendViewHolder.Callbacks) receiver;
        Intrinsics.checkParameterIsNotNull(callbacks, "$receiver");
        callbacks.onActionClick = new FriendActionClickHandler(this);
        callbacks.onItemClick = new FriendProfileClickHandler(this);
        return Unit.INSTANCE;
    }

    final FriendsAdapter adapter;
}
