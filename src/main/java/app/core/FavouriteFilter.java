/*
 * Maps each emitted RecipeList to a new list holding only its favourite recipes, in their original
 * order. It is written as a raw Rx map function, so it takes and returns plain Object.
 */
package app.core;

import com.dradatro.android.runtasty.data.entity.Recipe;
import com.dradatro.android.runtasty.data.entity.RecipeList;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Func1;

// Keeps only the recipes of a list that are marked as favourite.
final class FavouriteFilter implements Func1 {

  /**
   * The filter has no fields, so this one instance serves every caller.
   */
  static final Func1 INSTANCE = new FavouriteFilter();

  private FavouriteFilter() {
  }

  @Override
  public Object call(Object recipeList) {
    List<Recipe> favourites = new ArrayList<>();
    // The cast throws ClassCastException if the emitted value is not a RecipeList.
    for (Recipe recipe : ((RecipeList) recipeList).getRecipes()) {
      if (recipe.isFavourite()) {
        favourites.add(recipe);
      }
    }
    return favourites;
  }
}
