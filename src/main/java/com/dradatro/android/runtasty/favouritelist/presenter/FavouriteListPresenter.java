/*
 * Drives the favourites screen: favourites are fetched on an IO thread, delivered on the injected
 * view scheduler, and shown either as a list or as an empty state. Every subscription joins one
 * composite, so destroy cancels all pending load and remove work together.
 */
package com.dradatro.android.runtasty.favouritelist.presenter;

import com.dradatro.android.runtasty.data.entity.Recipe;
import com.dradatro.android.runtasty.favouritelist.FavouriteListContract;

import java.util.List;

import rx.Scheduler;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class FavouriteListPresenter extends FavouriteListContract.Presenter {

    private final CompositeSubscription subscriptions = new CompositeSubscription();

    private final FavouriteListContract.Interactor interactor;
    private final Scheduler viewScheduler;

    @SuppressWarnings("ConstantConditions")
    public FavouriteListPresenter(
            final FavouriteListContract.Interactor interactor,
            final Scheduler viewScheduler) {

        this.viewScheduler = viewScheduler;
        this.interactor = interactor;

        // Loading begins as soon as the presenter is built, so no separate start call is needed.
        loadData();
    }

    @Override
    public void loadData() {
        subscriptions.add(interactor.getFavourites()
                .subscribeOn(Schedulers.io())
                .observeOn(viewScheduler)
                .subscribe((List<Recipe> recipes) -> {
                    // A list with no recipes shows the empty state instead of an empty list.
                    if (recipes.isEmpty()) {
                        view.showEmptyState();
                    } else {
                        view.showData(recipes);
                    }
                }, throwable -> {
                    // A failed load leaves the view as it is.
                })
        );
    }

    @Override
    public void onRemoveToFavouritesSelected(final Recipe recipe) {
        // Nothing in this method updates the view; the Integer result and any error are both
        // discarded.
        subscriptions.add(interactor.removeFromFavourites(recipe)
                .subscribeOn(Schedulers.io())
                .observeOn(viewScheduler)
                .subscribe(ignored -> { }, throwable -> { }));
    }

    @Override
    public void onRecipeSelected(final Recipe recipe) {
        view.navigateToRecipeDetail(recipe);
    }

    @Override
    public void onViewAttached(FavouriteListContract.View view) {
        viewProxy.onViewAttached(view);
    }

    @Override
    public void onViewDetached() {
        viewProxy.onViewDetached();
    }

    @Override
    public void destroy() {
        // clear unsubscribes all pending work but leaves the composite usable, so a later loadData
        // can still register its subscription.
        subscriptions.clear();
    }

}
