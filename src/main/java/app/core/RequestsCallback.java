/*
 * Subscriber for the pending-requests load: it sorts the received friends, wraps each one as a
 * FriendItem in the list the presenter supplied, and passes that list to deliverResults.
 */
package app.core;

import com.dradatro.android.friends.model.data.Friend;

import java.util.Iterator;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;
import kotlin.collections.CollectionsKt;
import rx.functions.Action1;

final class RequestsCallback<T> implements Action1 {
    final FriendRequestPresenter presenter;
    final List list;
    /**
     * Always 0 from the only constructor, which makes deliverResults show the items as friend
     * requests.
     */
    final int type;

    @Override
    public void call(Object result) {
        final List friends = (List) result;
        Intrinsics.checkExpressionValueIsNotNull(friends, "it");
        // The requests are wrapped in FriendItems in sorted order (by name).
        Iterator iterator = ((Iterable) CollectionsKt.sorted((Iterable) friends)).iterator();

        while (iterator.hasNext()) {
            final Friend friend = (Friend) iterator.next();
            list.add(new FriendItem(friend));
        }

        FriendRequestPresenter.deliverResults(presenter, type, list);
    }

    RequestsCallback(FriendRequestPresenter presenter, List list) {
        super();
        this.presenter = presenter;
        this.list = list;
        this.type = 0;
    }
}
