/*
 * Turns the latest recipe list, selected tags and upper-cased query into the recipes to show. With
 * an empty query and no tags it returns an empty list. With tags, a recipe must hold all of them
 * and pass the query test in matchesFilter. With only a query, the recipe's current-language name,
 * upper-cased in Locale.US, must contain it.
 */
package app.core;

import rx.functions.Func3;

import com.dradatro.android.runtasty.data.entity.Recipe;
import com.dradatro.android.runtasty.data.entity.RecipeList;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;


final class RecipeFilter implements Func3<Object, Object, Object, List<Recipe>> {


	private final RecipeSearchModel model;

	@Override
	public final List<Recipe> call(Object recipes, Object tags, Object search) {
		RecipeList recipeList = (RecipeList) recipes;
		List<Recipe.Tag> selectedTags = (List<Recipe.Tag>) tags;
		String query = (String) search;
		List<Recipe> filteredRecipes = new ArrayList<>();
		if (!"".equals(query) || !selectedTags.isEmpty()) {
			for (Recipe recipe : recipeList.getRecipes()) {
				if (!selectedTags.isEmpty()) {
					if (RecipeSearchModel.matchesFilter(recipe, selectedTags, query))
						filteredRecipes.add(recipe);
				} else {
					if (recipe.getCurrentLanguage().getName().toUpperCase(Locale.US).contains(query)) {
						filteredRecipes.add(recipe);
					}
				}
			}
		}
		return filteredRecipes;
	}

	RecipeFilter(RecipeSearchModel model) {
		this.model = model;
	}
}
