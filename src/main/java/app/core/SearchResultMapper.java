/*
 * Map step of a search: it walks the friend list synchronously, appends each friend to the
 * presenter's results through SearchResultAdder, and returns the resulting Subscription as the
 * mapped value.
 */
package app.core;

import java.util.List;

import rx.Observable;
import rx.functions.Func1;

final class SearchResultMapper<T, R> implements Func1<T, R> {
    final FindFriendsPresenter presenter;

    @Override
    public final R call(T result) {
        List friends = (List) result;
        Observable observable = Observable.from((Iterable) friends);
        return (R) observable.subscribe(new SearchResultAdder(this));
    }

    SearchResultMapper(FindFriendsPresenter presenter) {
        this.presenter = presenter;
    }
}
