/*
 * Data source for the favourites screen, backed by the RecipeRepository singleton. Loading maps
 * each emitted recipe list through FavouriteFilter, and updating wraps a RemoveFavouriteTask in an
 * observable.
 */
package app.core;

import com.dradatro.android.runtasty.data.entity.Recipe;
import com.dradatro.android.runtasty.favouritelist.FavouriteListContract;

import java.util.List;

import rx.Observable;

public final class FavouriteListModel implements FavouriteListContract.FavouriteListDataSource {

  @Override
  public Observable<List<Recipe>> loadFavourites() {
    return RecipeRepository.getInstance().recipeLists
        .map(FavouriteFilter.INSTANCE);
  }

  @Override
  public Observable<Integer> updateFavourite(Recipe recipe) {
    RecipeRepository repository = RecipeRepository.getInstance();
    // fromCallable defers the task until someone subscribes, so nothing changes until the
    // presenter subscribes.
    return rx.Observable.fromCallable(new RemoveFavouriteTask(repository, recipe));
  }
}
