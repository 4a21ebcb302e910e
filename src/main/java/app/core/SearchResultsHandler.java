/*
 * Search subscriber that ignores the emitted value and shows the presenter's collected results,
 * always as page 1 with the query that started the search.
 */
package app.core;

import rx.functions.Action1;

final class SearchResultsHandler<T> implements Action1 {
    final FindFriendsPresenter presenter;
    final int page;
    final String input;

    @Override
    public final void call(Object result) {
        FindFriendsPresenter.showSearchResults(presenter, presenter.results, page, input);
    }

    SearchResultsHandler(FindFriendsPresenter presenter, String input) {
        this.presenter = presenter;
        page = 1;
        this.input = input;
    }
}
