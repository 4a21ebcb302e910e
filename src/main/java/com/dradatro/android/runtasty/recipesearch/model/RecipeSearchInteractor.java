/*
 * Builds a live recipe search by combining the repository's recipe stream with the latest tag list
 * and keyword, then filtering each combination into a result list. setSearchTags and setKeyword
 * emit into two subjects, so subscribers of getRecipes get a new result without subscribing again.
 * Favourite changes go straight to the repository and return its status stream.
 */
package com.dradatro.android.runtasty.recipesearch.model;

import com.dradatro.android.runtasty.data.entity.Recipe;
import com.dradatro.android.runtasty.data.entity.RecipeList;
import com.dradatro.android.runtasty.data.repo.RecipeRepo;
import com.dradatro.android.runtasty.recipesearch.RecipeSearchContract;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.subjects.BehaviorSubject;

public class RecipeSearchInteractor implements RecipeSearchContract.Interactor
{
	/**
	 * Each subject keeps its latest value and replays it to new subscribers of getRecipes.
	 */
	private BehaviorSubject<List<Recipe.Tag>> tags;
	private BehaviorSubject<String> keyword;

	public RecipeSearchInteractor()
	{
		tags = BehaviorSubject.create();
		keyword = BehaviorSubject.create();
	}

	@Override
	public Observable<List<Recipe>> getRecipes()
	{
		// combineLatest emits only after every source has emitted once, so startWith gives the
		// tags and keyword empty defaults and the repository list alone can start the stream.
		return Observable.combineLatest(
				RecipeRepo.getInstance().getRecipes(),
				tags.startWith((List<Recipe.Tag>) new ArrayList<Recipe.Tag>()),
				keyword.startWith(""),
				this::searchRecipes);
	}

	@Override
	public void setSearchTags(List<Recipe.Tag> searchTags)
	{
		tags.onNext(searchTags);
	}

	@Override
	public void setKeyword(String searchKeyword)
	{
		keyword.onNext(searchKeyword);
	}

	@Override
	public Observable<Integer> addToFavourites(final Recipe recipe)
	{
		return RecipeRepo.getInstance().addToFavourites(recipe);
	}

	@Override
	public Observable<Integer> removeFromFavourites(final Recipe recipe)
	{
		return RecipeRepo.getInstance().removeFromFavourites(recipe);
	}

	private List<Recipe> searchRecipes(final RecipeList recipeList, final List<Recipe.Tag> searchTags, final String keyword)
	{
		List<Recipe> searchResults = new ArrayList<>();
		// With no keyword and no tags the result is an empty list, not the full recipe list.
		if ((!"".equals(keyword)) || (!searchTags.isEmpty()))
		{
			for (Recipe recipe : recipeList.getRecipes())
			{
				// With tags set, a recipe needs every tag and the keyword; otherwise only the
				// upper-cased name is checked against the keyword, which is used as passed and not
				// upper-cased.
				if (!searchTags.isEmpty())
				{
					if (shouldRecipeBeAddedToResult(recipe, searchTags, keyword))
					{
						searchResults.add(recipe);
					}
				}
				else if (recipe.getCurrentLanguage().getName().toUpperCase().contains(keyword))
				{
					searchResults.add(recipe);
				}
			}
		}
		return searchResults;
	}

	// A recipe matches when it carries every search tag and its name contains the keyword
	private boolean shouldRecipeBeAddedToResult(final Recipe recipe, final List<Recipe.Tag> searchTags, final String keyword)
	{
		int tagCounter = 0;
		for (Recipe.Tag searchTag : searchTags)
		{
			if (recipe.getTags().contains(searchTag))
			{
				tagCounter++;
			}

			// The check sits inside the loop but can only pass at the last tag; for example, tags
			// [A, B] on a recipe that has only A leave tagCounter at 1, so the method returns
			// false.
			if (tagCounter == searchTags.size() && recipe.getCurrentLanguage().getName().toUpperCase().contains(keyword))
			{
				return true;
			}
		}
		return false;
	}
}
