/*
 * Loads one recipe and toggles its favourite state through the interactor. Each Observable runs on
 * the io scheduler and delivers results on the scheduler given at construction. Loading starts in
 * the constructor, so the recipe is requested before any view is attached, and retryLoading
 * repeats the same load. Every subscription goes into one CompositeSubscription that destroy()
 * clears. onFavouriteClicked picks removal or addition from the passed recipe's current favourite
 * flag.
 */
package com.dradatro.android.runtasty.recipedetail.presenter;

import com.dradatro.android.runtasty.data.entity.Recipe;
import com.dradatro.android.runtasty.recipedetail.RecipeDetailContract;

import java.util.UUID;

import rx.Scheduler;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

import timber.log.Timber;

public class RecipeDetailPresenter extends RecipeDetailContract.Presenter {

    /**
     * Holds the recipe load and favourite subscriptions, so destroy() stops those.
     */
    private final CompositeSubscription subscriptions = new CompositeSubscription();
    private final RecipeDetailContract.Interactor interactor;
    private final Scheduler viewScheduler;

    public RecipeDetailPresenter(final RecipeDetailContract.Interactor interactor,
                                 final Scheduler viewScheduler, final UUID guid) {
        this.viewScheduler = viewScheduler;
        this.interactor = interactor;
        loadRecipe(guid);
    }

    @Override
    public void loadRecipe(final UUID guid) {
        // Any load error is logged and reported to the view as code 500, so the view gets one code
        // for every failure.
        subscriptions.add(interactor.getRecipe(guid)
                .subscribeOn(Schedulers.io())
                .observeOn(viewScheduler)
                .subscribe(view::showDetails, throwable -> {
                    Timber.e(throwable);
                    view.showError(500);
                }));
    }

    @Override
    public void retryLoading(final UUID guid) {
        loadRecipe(guid);
    }

    @Override
    public void onFavouriteClicked(final Recipe recipe) {
        if (recipe.isFavourite()) {
            subscriptions.add(interactor.removeFromFavourites(recipe)
                    .subscribeOn(Schedulers.io())
                    .observeOn(viewScheduler)
                    .subscribe(status -> {
                        // Only a removal status of exactly 700 reaches the view; every other
                        // status is ignored.
                        if (status == 700) {
                            view.showError(status);
                        }
                    }, throwable -> {
                        Timber.e(throwable);
                        view.showError(500);
                    }));
        } else {
            subscriptions.add(interactor.addToFavourites(recipe)
                    .subscribeOn(Schedulers.io())
                    .observeOn(viewScheduler)
                    .subscribe(status -> {
                        // Addition reports to the view only for status 600, a different code from
                        // removal's 700.
                        if (status == 600) {
                            view.showError(status);
                        }
                    }, throwable -> {
                        Timber.e(throwable);
                        view.showError(500);
                    }));
        }
    }

    @Override
    public void onViewAttached(final RecipeDetailContract.View view) {
        viewProxy.onViewAttached(view);
    }

    @Override
    public void onViewDetached() {
        viewProxy.onViewDetached();
    }

    @Override
    public void destroy() {
        // clear() unsubscribes every held subscription but leaves the composite usable for later
        // additions, unlike unsubscribe().
        subscriptions.clear();
    }
}
