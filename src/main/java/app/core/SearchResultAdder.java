/*
 * Appends each emitted Friend to the owning presenter's results as a FriendItem, reaching the
 * presenter through the mapper that created it.
 */
package app.core;

import com.dradatro.android.friends.model.data.Friend;

import rx.functions.Action1;

final class SearchResultAdder<T> implements Action1 {
    final SearchResultMapper mapper;

    @Override
    public final void call(Object result) {
        Friend friend = (Friend) result;
        mapper.presenter.results.add(new FriendItem(friend));
    }

    SearchResultAdder(SearchResultMapper mapper) {
        this.mapper = mapper;
    }
}
