/*
 * Drives the recipe list screen by subscribing to the interactor's streams on the io scheduler,
 * handing results to the view on viewScheduler, and turning view events into interactor calls. The
 * content stream is held in subscriptions and favourite calls in favouriteSubscriptions, so a
 * reload cancels only the content stream. Loading starts in the constructor, before any view is
 * attached.
 */
package com.dradatro.android.runtasty.recipelist.presenter;

import com.dradatro.android.runtasty.RuntastyApp;
import com.dradatro.android.runtasty.data.entity.Recipe;
import com.dradatro.android.runtasty.recipelist.RecipeListContract;
import com.dradatro.android.runtasty.utils.FirstItemManager;

import java.util.List;

import rx.Scheduler;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

import timber.log.Timber;

public class RecipeListPresenter extends RecipeListContract.Presenter {
    private final CompositeSubscription subscriptions = new CompositeSubscription();
    private final CompositeSubscription favouriteSubscriptions = new CompositeSubscription();

    private final RecipeListContract.Interactor interactor;
    private final Scheduler viewScheduler;

    public RecipeListPresenter(RecipeListContract.Interactor interactor, Scheduler viewScheduler) {
        this.viewScheduler = viewScheduler;
        this.interactor = interactor;
        loadData();
    }

    @Override
    public void loadData() {
        // Adds a subscription without removing the old one; reloads go through retryLoading, which
        // clears first.
        subscriptions.add(interactor.getContent()
                .subscribeOn(Schedulers.io())
                .observeOn(viewScheduler)
                .subscribe(view::showData, this::handleLoadError));
    }

    void handleLoadError(Throwable throwable) {
        Timber.e(throwable);
        // Every load failure reaches the view as code 500.
        view.showError(500);
    }

    @Override
    public void retryLoading() {
        // clear() unsubscribes the running stream but leaves the CompositeSubscription usable, so
        // the new subscription can be added right after.
        subscriptions.clear();
        loadData();
    }

    @Override
    public void onFavouriteClicked(Recipe recipe) {
        if (recipe.isFavourite()) {
            favouriteSubscriptions.add(interactor.removeFromFavourites(recipe)
                    .subscribeOn(Schedulers.io())
                    .observeOn(viewScheduler)
                    .subscribe(this::handleRemoveFavouriteResult));
        } else {
            favouriteSubscriptions.add(interactor.addToFavourites(recipe)
                    .subscribeOn(Schedulers.io())
                    .observeOn(viewScheduler)
                    .subscribe(this::handleAddFavouriteResult));
        }
    }

    void handleRemoveFavouriteResult(Integer state) {
        // Only code 700 from removal is shown; other results are ignored.
        if (state == 700) {
            view.showError(state);
        }
    }

    void handleAddFavouriteResult(Integer state) {
        // Only code 600 from adding is shown; other results are ignored.
        if (state == 600) {
            view.showError(state);
        }
    }

    @Override
    public void onRecipeSelected(Recipe recipe) {
        view.navigateToRecipeDetail(recipe);
    }

    @Override
    public void onItemCancel() {
        // The flag is stored before reloading so the rebuilt list asks FirstItemManager again and
        // can drop or change the top card.
        FirstItemManager.getInstance(RuntastyApp.getContext()).setHasCanceledItem(true);
        retryLoading();
    }

    @Override
    public void onItemAccept() {
        FirstItemManager.getInstance(RuntastyApp.getContext()).setHasAcceptedItem(true);
        retryLoading();
    }

    @Override
    public void onSearchTagModified(List<Recipe.Tag> searchTags) {
        // No reload is needed: the interactor's tag subject emits into the running content stream,
        // which rebuilds the list.
        interactor.setSearchTags(searchTags);
    }

    @Override
    public void onViewAttached(RecipeListContract.View view) {
        viewProxy.onViewAttached(view);
    }

    @Override
    public void onViewDetached() {
        viewProxy.onViewDetached();
    }

    @Override
    public void destroy() {
        // Cancels the content stream and the favourite calls.
        subscriptions.clear();
        favouriteSubscriptions.clear();
    }
}
