package app.core;

import com.dradatro.android.runtasty.data.entity.Recipe;
import com.dradatro.android.runtasty.recipesearch.RecipeSearchContract;

import java.util.List;

import app.core.CQ;
import app.core.CX;
import app.core.De;
import app.core.Dv;
import app.core.Ez;
import app.core.Fv;
import rx.schedulers.Schedulers;

/**
 * Connects the search model to the view and turns favourite toggles into add or remove calls.
 */
public final class RecipeSearchPresenter extends RecipeSearchContract.RecipeSearchPresenter {

	private final RecipeSearchContract.RecipeSearchModel           model;
	private final CX                                    scheduler;
	private final Fv subscriptions = new Fv();

	@Override
	public final void onViewAttached(Object view) {
		viewProxy.onViewAttached((RecipeSearchContract.View) view);
	}

	@Override
	public final void onViewAttached(View2 view) {
		viewProxy.onViewAttached((RecipeSearchContract.View) view);
	}

	public RecipeSearchPresenter(RecipeSearchContract.RecipeSearchModel model,
		CX mainThreadScheduler) {

		scheduler = mainThreadScheduler;
		this.model = model;
		CQ searchResults = this.model.getSearchResults();
		// The results chain starts in the constructor and stays in subscriptions until destroy()
		// clears it. An empty list shows the empty state instead of results.
		subscriptions.add(
			searchResults.ˋ(Schedulers.io(), !(searchResults.Xd instanceof Dv)).ˏ(scheduler, Ez.SIZE)
				.ˋ((De<List<Recipe>>) recipes -> {

					if (recipes.isEmpty()) {
						view.showEmptyState();

					} else {
						view.showResults(recipes);

					}

				}));
	}

	@Override
	public final void onRecipeFavoriteClicked(Recipe recipe) {
		view.navigateToRecipeDetail(recipe);
	}

	@Override
	public final void onRecipeClicked(Recipe recipe) {

		// Favourites go through removal and report 700 on failure. Others go through addition and
		// report 600.
		if (recipe.isFavourite()) {
			CQ removal = model.getRecipeScore(recipe);
			removal.ˋ(Schedulers.io(), !(removal.Xd instanceof Dv))
				.ˏ(scheduler, Ez.SIZE)
				.ˋ((De<Integer>) integer -> {
					if (integer == 700) {
						view.showError(integer);
					}
				});
		} else {
			CQ addition = model.getRecipeRank(recipe);
			addition.ˋ(Schedulers.io(), !(addition.Xd instanceof Dv))
				.ˏ(scheduler, Ez.SIZE)
				.ˋ((De<Integer>) integer -> {
					if (integer == 600) {
						view.showError(integer);
					}
				});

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
		// After this, no more search results reach the view.
		subscriptions.clear();
	}
}
