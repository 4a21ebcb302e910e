/*
 * Receiver-style function that FriendsAdapter gives each FriendRequestViewHolder. invoke fills the
 * holder's FriendRequestListeners with four new handlers, and each handler keeps this binder so it
 * can reach the adapter's listener. Item click maps to onFriendClicked, decline to
 * onFriendDeclined, accept to onFriendAccepted, and onAccepted to onFriendRemoved.
 */
package app.core;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class FriendRequestListenersBinder extends Lambda implements Function1 {
    FriendRequestListenersBinder(FriendsAdapter adapter) {
        super(1);
        this.adapter = adapter;
    }

    @Override
    public final Object invoke(Object receiver) {
        // The receiver is null-checked only after the cast, so a wrong type fails with
        // ClassCastException.
        FriendRequestViewHolder.FriendRequestListeners listeners = (FriendRequestViewHolder.FriendRequestListeners) receiver;
        Intrinsics.checkParameterIsNotNull(listeners, "$receiver");
        listeners.onItemClick = new FriendClickHandler(this);
        listeners.onDeclineClick = new FriendDeclineHandler(this);
        listeners.onAcceptClick = new FriendAcceptHandler(this);
        listeners.onAccepted = new FriendRemovedHandler(this);
        return Unit.INSTANCE;
    }

    final FriendsAdapter adapter;
}
