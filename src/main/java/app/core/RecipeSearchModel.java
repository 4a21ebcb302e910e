/*
 * Holds the current tags and query as BehaviorSubjects and combines them with the repository's
 * recipe lists through RecipeFilter. Each input is prefixed with a default, an empty tag list and
 * an empty query, so combineLatest emits as soon as recipes arrive. Favourite changes are wrapped
 * as deferred callables run against the repository.
 */
package app.core;

import rx.Observable;
import rx.subjects.BehaviorSubject;

import com.dradatro.android.runtasty.data.entity.Recipe;
import com.dradatro.android.runtasty.recipesearch.RecipeSearchContract;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;


public final class RecipeSearchModel implements RecipeSearchContract.RecipeSearchModel {

	private BehaviorSubject<List<Recipe.Tag>> tagsSubject;
	private BehaviorSubject<String> querySubject;


	public RecipeSearchModel() {
		tagsSubject = BehaviorSubject.create();
		querySubject = BehaviorSubject.create();
	}

	@Override
	public final Observable<List<Recipe>> getSearchResults() {
		return Observable.combineLatest(RecipeRepository.getInstance().recipeLists, Observable.concat(Observable.just(new ArrayList<>()), tagsSubject), Observable.concat(Observable.just(""), querySubject), new RecipeFilter(this));
	}

	@Override
	public final void setTags(List<Recipe.Tag> selectedTags) {
		tagsSubject.onNext(selectedTags);
	}

	@Override
	public final void search(String query) {
		querySubject.onNext(query);
	}

	@Override
	public final Observable<Integer> addToFavourites(Recipe recipe) {
		RecipeRepository repository = RecipeRepository.getInstance();
		return Observable.fromCallable(new AddFavouriteTask(repository, recipe));
	}

	@Override
	public final Observable<Integer> removeFromFavourites(Recipe recipe) {
		RecipeRepository repository = RecipeRepository.getInstance();
		return Observable.fromCallable(new RemoveFavouriteTask(repository, recipe));
	}

	/**
	 * True only when the recipe holds every listed tag and its upper-cased name contains the
	 * query. With tags [A, B] and a recipe holding both, count reaches 2 at B, and then the name
	 * is tested. An empty tag list returns false.
	 */
	static boolean matchesFilter(Recipe recipe, List<Recipe.Tag> tags, String query) {
		int count = 0;

		for (Recipe.Tag tag : tags) {
			if (recipe.getTags().contains(tag))
				count++;

			if (count == tags.size()) {
				if (recipe.getCurrentLanguage().getName().toUpperCase(Locale.US).contains(query))
					return true;
			}
		}
		return false;
	}
}
