/*
 * Presenter for one recipe's detail screen. The constructor immediately subscribes to the recipe
 * by id, doing the work on the io scheduler and delivering results on the given scheduler.
 * toggleFavourite starts add or remove requests the same way. Every subscription goes into one
 * composite, so destroy() cancels them together. Attaching and detaching the view is delegated to
 * the inherited viewProxy. Any failure is logged and shown as HTTP 500.
 */
package app.core;

import rx.Scheduler;
import rx.functions.Actions;
import rx.internal.util.ActionSubscriber;
import rx.subscriptions.CompositeSubscription;

import android.support.annotation.NonNull;

import com.dradatro.android.runtasty.data.entity.Recipe;
import com.dradatro.android.runtasty.recipedetail.RecipeDetailContract;
import com.dradatro.android.runtasty.data.entity.Status;

import java.net.HttpURLConnection;
import java.util.UUID;

import rx.Subscription;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public final class RecipeDetailPresenter extends RecipeDetailContract.RecipeDetailPresenter {

    private final Scheduler observeScheduler;
    /**
     * Holds every subscription this presenter starts until destroy() clears them.
     */
    private final CompositeSubscription disposables = new CompositeSubscription();
    private final RecipeDetailContract.RecipeDataSource model;

    @Override
    public final void onViewAttached(@NonNull RecipeDetailContract.View view) {
        viewProxy.onViewAttached(view);
    }

    public RecipeDetailPresenter(
            @NonNull RecipeDetailContract.RecipeDataSource model,
            @NonNull Scheduler observeScheduler,
            @NonNull UUID recipeId) {
        this.observeScheduler = observeScheduler;
        this.model = model;

        // Loading starts in the constructor, before any view attaches; view::showDetails resolves
        // view when this line runs, whereas the error lambda reads view each time it fires.
        final Subscription subscription = this.model
                .getRecipe(recipeId)
                .subscribeOn(Schedulers.io())
                .observeOn(this.observeScheduler)
                .subscribe(new ActionSubscriber<Recipe>(
                        (Action1<Recipe>) view::showDetails,
                        (Action1<Throwable>) e -> {
                            Logger.logError(e);
                            // Any throwable, network-related or not, is reported to the view as
                            // HTTP_INTERNAL_ERROR (500).
                            view.showError(HttpURLConnection.HTTP_INTERNAL_ERROR);
                        },
                        Actions.empty()
                ));

        disposables.add(subscription);
    }

    @Override
    public final void toggleFavourite(@NonNull Recipe recipe) {
        // A favourite recipe goes through removeFromFavourites and any other through
        // addToFavourites. The result is read as an error code: only 700 or 600 respectively is
        // shown, and other values are ignored.
        if (recipe.isFavourite()) {
            // Both subscriptions in this method are added to disposables, so destroy() cancels
            // them.
            disposables.add(model.removeFromFavourites(recipe)
                    .subscribeOn(Schedulers.io())
                    .observeOn(observeScheduler)
                    .subscribe((Action1<Integer>) errorState -> {
                        if (errorState == Status.REMOVE_FAVOURITE_ERROR) {
                            view.showError(errorState);
                        }
                    }, (Action1<Throwable>) e -> {
                        Logger.logError(e);
                        view.showError(HttpURLConnection.HTTP_INTERNAL_ERROR);
                    }));
        } else {
            disposables.add(model.addToFavourites(recipe)
                    .subscribeOn(Schedulers.io())
                    .observeOn(observeScheduler)
                    .subscribe((Action1<Integer>) errorState -> {
                        if (errorState == Status.ADD_FAVOURITE_ERROR) {
                            view.showError(errorState);
                        }
                    }, (Action1<Throwable>) e -> {
                        Logger.logError(e);
                        view.showError(HttpURLConnection.HTTP_INTERNAL_ERROR);
                    }));
        }
    }

    @Override
    public final void onViewDetached() {
        // Detaching only goes to viewProxy; running subscriptions continue until destroy().
        viewProxy.onViewDetached();
    }

    @Override
    public final void destroy() {
        // clear() unsubscribes every stored subscription but leaves the composite usable, so
        // favourite toggles started afterwards are still tracked.
        disposables.clear();
    }


}
