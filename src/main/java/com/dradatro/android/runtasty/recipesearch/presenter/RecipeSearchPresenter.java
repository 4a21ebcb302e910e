/*
 * Connects the search view to the interactor by subscribing to the recipe results on an IO
 * scheduler and delivering them on the given view scheduler, where they show as results or as an
 * empty state. Tag and keyword events from the view go to the interactor, and its stream then
 * emits a new result. Every subscription goes into one CompositeSubscription, which destroy
 * clears.
 */
package com.dradatro.android.runtasty.recipesearch.presenter;

import com.dradatro.android.runtasty.data.entity.Recipe;
import com.dradatro.android.runtasty.recipesearch.RecipeSearchContract;

import java.util.List;

import rx.Scheduler;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

import timber.log.Timber;

public class RecipeSearchPresenter extends RecipeSearchContract.Presenter
{
	private final RecipeSearchContract.Interactor interactor;
	private final Scheduler viewScheduler;
	private final CompositeSubscription subscriptions;

	public RecipeSearchPresenter(final RecipeSearchContract.Interactor interactor,
								 final Scheduler viewScheduler)
	{
		this.subscriptions = new CompositeSubscription();
		this.viewScheduler = viewScheduler;
		this.interactor = interactor;
		// The search subscription starts in the constructor, before any view is attached, and each
		// later call to searchRecipes adds another subscription.
		searchRecipes();
	}

	@Override
	public void searchRecipes()
	{
		subscriptions.add(interactor.getRecipes()
				.subscribeOn(Schedulers.io())
				.observeOn(viewScheduler)
				.subscribe(recipes ->
				{
					if (recipes.isEmpty())
					{
						view.showEmptyState();
					}
					else
					{
						view.showResults(recipes);
					}
				}));
	}

	@Override
	public void onRecipeSelected(final Recipe recipe)
	{
		view.navigateToRecipeDetail(recipe);
	}

	@Override
	public void onFavouriteClicked(final Recipe recipe)
	{
		// The favourite flag chooses removal or addition; each branch passes only one status code
		// to showError and ignores every other status.
		if (recipe.isFavourite())
		{
			// These subscriptions are added to subscriptions, so destroy() cancels them.
			subscriptions.add(interactor.removeFromFavourites(recipe)
					.subscribeOn(Schedulers.io())
					.observeOn(viewScheduler)
					.subscribe(status ->
					{
						if (status == 700)
						{
							view.showError(status);
						}
					}, throwable ->
					{
						// Stream errors are logged and shown to the view as status 500.
						Timber.e(throwable);
						view.showError(500);
					}));
		}
		else
		{
			subscriptions.add(interactor.addToFavourites(recipe)
					.subscribeOn(Schedulers.io())
					.observeOn(viewScheduler)
					.subscribe(status ->
					{
						if (status == 600)
						{
							view.showError(status);
						}
					}, throwable ->
					{
						Timber.e(throwable);
						view.showError(500);
					}));
		}
	}

	@Override
	public void onSearchTagModified(final List<Recipe.Tag> searchTags)
	{
		interactor.setSearchTags(searchTags);
	}

	@Override
	public void onSearchKeywordModified(final String keyword)
	{
		interactor.setKeyword(keyword);
	}

	@Override
	public void onViewAttached(final RecipeSearchContract.View view)
	{
		viewProxy.onViewAttached(view);
	}

	@Override
	public void onViewDetached()
	{
		viewProxy.onViewDetached();
	}

	@Override
	public void destroy()
	{
		// clear unsubscribes everything added so far but leaves the composite usable for later
		// additions.
		subscriptions.clear();
	}
}
