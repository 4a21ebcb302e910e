/*
 * Recipe list model behind RecipeListContract. getRecipes combines the repository's recipe lists
 * with a tag filter stream through ItemListCombiner. The other operations either push a new filter
 * or change an info-row flag and then refresh the repository through a callable task, which makes
 * the combiner run again.
 */
package app.core;

import rx.Observable;
import rx.subjects.BehaviorSubject;

import com.dradatro.android.runtasty.RuntastyApp;
import com.dradatro.android.runtasty.data.entity.Recipe;
import com.dradatro.android.runtasty.data.entity.RecipeList;
import com.dradatro.android.runtasty.recipelist.RecipeListContract;

import java.util.ArrayList;
import java.util.List;

public final class RecipeListModel implements RecipeListContract.RecipeListModel {

    /**
     * BehaviorSubject replays the latest filter to each new subscriber, so resubscribing keeps the
     * current tags.
     */
    private BehaviorSubject<List<Recipe.Tag>> tagSubject = BehaviorSubject.create();
    CrossSellingBanners crossSellingCursor;

    @Override
    public Observable<List<Object>> getRecipes() {
        // The list reads recipes.json on its first subscription; later subscriptions find it loaded.
        RecipeRepository repository = RecipeRepository.getInstance();
        // loadRecipes runs once for each subscription; all emitted lists come from
        // repository.recipeLists after it returns.
        Observable<RecipeList> recipeListObservable = Observable.fromCallable(repository::loadRecipes)
                .flatMap(status -> repository.recipeLists);
        // The leading empty list lets combineLatest emit an unfiltered list before setTags is ever
        // called.
        Observable<List<Recipe.Tag>> tagsObservable = Observable.concat(Observable.just(new ArrayList<Recipe.Tag>()), tagSubject);
        // The combiner gets this model so crossSellingCursor persists across emissions.
        return Observable.combineLatest(recipeListObservable, tagsObservable, new ItemListCombiner(this));
    }

    @Override
    public Observable<Integer> addToFavourites(Recipe recipe) {
        return Observable.fromCallable(new AddFavouriteTask(RecipeRepository.getInstance(), recipe));
    }

    @Override
    public Observable<Integer> removeFromFavourites(Recipe recipe) {
        return Observable.fromCallable(new RemoveFavouriteTask(RecipeRepository.getInstance(), recipe));
    }

    @Override
    public Observable<Integer> dismissInfoItem() {
        // hasCanceled hides the welcome and rating rows from the next combine, which the refresh
        // triggers.
        FirstItemManager.getInstance(RuntastyApp.getContext()).hasCanceled = true;
        return Observable.fromCallable(new RefreshRecipesTask(RecipeRepository.getInstance()));
    }

    @Override
    public Observable<Integer> acceptInfoItem() {
        FirstItemManager firstItemManager = FirstItemManager.getInstance(RuntastyApp.getContext());
        // Same per-version key the combiner reads; apply writes the preference asynchronously.
        FirstItemManager.editor.putBoolean("firstItemManagerRatingAccepted"
                + VersionKit.getInstance(firstItemManager.context).getVersionCode(), true);
        FirstItemManager.editor.apply();
        return Observable.fromCallable(new RefreshRecipesTask(RecipeRepository.getInstance()));
    }

    @Override
    public void setTags(List<Recipe.Tag> tags) {
        // A new filter makes combineLatest rerun the combiner with the latest recipe list.
        tagSubject.onNext(tags);
    }
}
