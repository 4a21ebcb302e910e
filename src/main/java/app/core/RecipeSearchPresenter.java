/*
 * Connects the search view to the model. The constructor subscribes to search results on the io
 * scheduler and delivers them on the given scheduler, showing either the list or the empty state.
 * Tag and query input is forwarded to the model, and favourite clicks start an add or remove task
 * whose error status is shown. All subscriptions share one CompositeSubscription, which destroy
 * clears.
 */
package app.core;

import rx.Observable;
import rx.Scheduler;
import rx.functions.Action1;
import rx.internal.util.RxRingBuffer;
import rx.subscriptions.CompositeSubscription;

import com.dradatro.android.runtasty.data.entity.Recipe;
import com.dradatro.android.runtasty.recipesearch.RecipeSearchContract;
import com.dradatro.android.runtasty.data.entity.Status;

import java.util.List;

import rx.schedulers.Schedulers;

public final class RecipeSearchPresenter extends RecipeSearchContract.RecipeSearchPresenter {

	private final RecipeSearchContract.RecipeSearchModel           model;
	private final Scheduler                                    scheduler;
	private final CompositeSubscription subscriptions = new CompositeSubscription();

	@Override
	public final void onViewAttached(Object view) {
		// Casts to the contract view before delegating; any other argument fails with
		// ClassCastException.
		viewProxy.onViewAttached((RecipeSearchContract.View) view);
	}

	@Override
	public final void onViewAttached(RecipeSearchContract.View view) {
		viewProxy.onViewAttached(view);
	}

	public RecipeSearchPresenter(RecipeSearchContract.RecipeSearchModel model,
		Scheduler mainThreadScheduler) {

		scheduler = mainThreadScheduler;
		this.model = model;
		Observable searchResults = this.model.getSearchResults();
		// Subscribes once for the presenter's lifetime, with RxRingBuffer.SIZE as the observeOn
		// buffer; an empty result list switches the view to its empty state.
		subscriptions.add(
			searchResults.subscribeOn(Schedulers.io()).observeOn(scheduler, RxRingBuffer.SIZE)
				.subscribe((Action1<List<Recipe>>) recipes -> {

					if (recipes.isEmpty()) {
						view.showEmptyState();

					} else {
						view.showResults(recipes);

					}

				}));
	}

	@Override
	public final void onRecipeClicked(Recipe recipe) {
		view.navigateToRecipeDetail(recipe);
	}

	@Override
	public final void onRecipeFavoriteClicked(Recipe recipe) {

		// Picks removal or addition from the recipe's current favourite flag; only the matching
		// error status reaches the view, and other statuses are ignored.
		if (recipe.isFavourite()) {
			Observable removal = model.removeFromFavourites(recipe);
			subscriptions.add(removal.subscribeOn(Schedulers.io())
				.observeOn(scheduler, RxRingBuffer.SIZE)
				.subscribe((Action1<Integer>) status -> {
					if (status == Status.REMOVE_FAVOURITE_ERROR) {
						view.showError(status);
					}
				}));
		} else {
			Observable addition = model.addToFavourites(recipe);
			subscriptions.add(addition.subscribeOn(Schedulers.io())
				.observeOn(scheduler, RxRingBuffer.SIZE)
				.subscribe((Action1<Integer>) status -> {
					if (status == Status.ADD_FAVOURITE_ERROR) {
						view.showError(status);
					}
				}));

		}
	}

	@Override
	public final void onTagsSelected(List<Recipe.Tag> selectedTags) {

		model.setTags(selectedTags);

	}

	@Override
	public final void onQueryChanged(String query) {
		model.search(query);
	}

	@Override
	public final void onViewDetached() {
		viewProxy.onViewDetached();
	}

	@Override
	public final void destroy() {
		// Unsubscribes every result and favourite stream; the results stream is subscribed only in
		// the constructor, so it is not restarted afterwards.
		subscriptions.clear();
	}
}
