/*
 * Presenter for the favourites screen. The constructor subscribes at once to the model's
 * favourites stream, loaded on the io scheduler and delivered on the given main scheduler, and
 * shows either the empty state or the list. Favourite clicks run the model update on the same
 * schedulers, while recipe clicks navigate directly with no subscription. All subscriptions share
 * one CompositeSubscription that destroy() clears, and view attach and detach are passed to
 * viewProxy.
 */
package app.core;

import rx.subscriptions.CompositeSubscription;

import com.dradatro.android.runtasty.data.entity.Recipe;
import com.dradatro.android.runtasty.favouritelist.FavouriteListContract;

import java.util.List;

import rx.Observable;
import rx.Scheduler;
import rx.functions.Actions;
import rx.schedulers.Schedulers;

public final class FavouriteListPresenter extends FavouriteListContract.FavouriteListPresenter {

  private final Scheduler mainScheduler;

  private final CompositeSubscription subscriptions = new CompositeSubscription();

  private final FavouriteListContract.FavouriteListDataSource model;

  public FavouriteListPresenter(FavouriteListContract.FavouriteListDataSource model, Scheduler mainScheduler) {
    this.mainScheduler = mainScheduler;
    this.model = model;

    Observable<List<Recipe>> favourites = this.model.loadFavourites();

    subscriptions.add(
        favourites
            .subscribeOn(Schedulers.io())
            .observeOn(this.mainScheduler)
            .subscribe(recipes -> {
              // Each emission replaces the screen: zero recipes shows the empty state, and one or
              // more shows the list.
              if (recipes.isEmpty()) {
                view.showEmptyState();
              } else {
                view.showData(recipes);
              }
            }, Logger::logError)
    );
  }

  @Override
  public void onViewAttached(FavouriteListContract.View view) {
    viewProxy.onViewAttached(view);
  }

  @Override
  public void onFavouriteClick(Recipe recipe) {
    // The favourite is updated on the io scheduler. The result is ignored, an error is logged,
    // and the subscription is added to subscriptions, so destroy() cancels it.
    Observable<Integer> updateFavouriteRequest =
        model
            .updateFavourite(recipe)
            .subscribeOn(Schedulers.io())
            .observeOn(mainScheduler);
    subscriptions.add(updateFavouriteRequest
        .subscribe(Actions.empty(), Logger::logError));
  }

  @Override
  public void onRecipeClick(Recipe recipe) {
    view.navigateToRecipeDetail(recipe);
  }

  @Override
  public void onViewDetached() {
    viewProxy.onViewDetached();
  }

  @Override
  public void destroy() {
    // clear() unsubscribes and removes every subscription but, unlike unsubscribe(), leaves the
    // composite usable, so later onFavouriteClick subscriptions are still tracked.
    subscriptions.clear();
  }
}
