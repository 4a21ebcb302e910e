/*
 * Screen that filters recipes by tag buttons and a toolbar search box, acting as the view for
 * RecipeSearchPresenter. onCreateView builds one tag view per Recipe.Tag, using its ordinal as the
 * view id, sets up the list and hands this fragment as presenter factory to a loader.
 * onPresenterReady then attaches this view and replays the cached tags and query. Tag clicks and
 * SearchView listeners feed the presenter, and results come back through showResults,
 * showEmptyState, showError and navigateToRecipeDetail. onDestroy saves the query and tags into
 * RecipeSearchCache for the next instance.
 */
package app.core;


import android.content.Context;
import rx.android.schedulers.AndroidSchedulers;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.view.ViewCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dradatro.android.runtasty.RuntastyApp;
import com.dradatro.android.runtasty.data.entity.Recipe;
import com.dradatro.android.runtasty.lite.R;
import com.dradatro.android.runtasty.navigation.NavigationActivity;
import com.dradatro.android.runtasty.recipesearch.RecipeSearchContract;
import com.dradatro.android.runtasty.data.entity.Status;

import java.util.List;
import java.util.Locale;


public final class RecipeSearchFragment extends Fragment implements RecipeSearchContract.View,
	PresenterLoaderCallbacks.PresenterFactory, BaseRecipeAdapter.RecipeAdapterListener {

	private RecipeSearchContract.RecipeSearchPresenter presenter;
	private FragmentRecipeSearchBinding                   binding;
	private RecipeListAdapter                                  adapter;
	private TagFilter                                          tagFilter;
	/**
	 * Last query typed or submitted, in its original case; the presenter only ever receives the
	 * upper-cased form.
	 */
	private String query = "";
	/**
	 * toolbar and titleView are read by SearchCloseListener; searchView stays null until
	 * onCreateOptionsMenu runs.
	 */
	SearchView            searchView;
	TextView              titleView;
	Toolbar               toolbar;

	@Override
	public final Object createPresenter() {
		// Uses a fresh model and the Android main-thread scheduler, so result callbacks reach the
		// views on the UI thread.
		return new RecipeSearchPresenter(new RecipeSearchModel(), AndroidSchedulers.mainThread());
	}

	@Override
	public final void onPresenterReady(Object presenter) {
		this.presenter = (RecipeSearchPresenter) presenter;
		this.presenter.onViewAttached(this);

		// Restores tags cached by an earlier instance, sharing the same list object, and pushes
		// them to the model so results are filtered at once.
		if (RecipeSearchCache.selectedTags != null) {
			tagFilter.selectedTags = RecipeSearchCache.selectedTags;
			this.presenter.onTagsSelected(tagFilter.selectedTags);
		}
		// A cached query is restored only if searchView already exists. It is written into the
		// search text field, the view is expanded but left unfocused, and the upper-cased text
		// goes to the presenter.
		if (RecipeSearchCache.query != null && !RecipeSearchCache.query.isEmpty()) {
			if (searchView != null) {
				query = RecipeSearchCache.query;
				EditText searchEditText = (searchView.findViewById(android.support.v7.appcompat.R.id.search_src_text));
				searchEditText.setText(query);
				searchView.setIconified(false);
				searchView.clearFocus();
				this.presenter.onQueryChanged(query.toUpperCase(Locale.US));
			}
		}

		// Finds each selected tag's view by the ordinal set as its id in onCreateView and marks it
		// selected; tagFilter and the tag views must already exist.
		for (Recipe.Tag tag : tagFilter.selectedTags) {
			TextView textView = binding.tagGroup.findViewById(tag.ordinal());
			textView.setSelected(true);
		}
	}

	public static RecipeSearchFragment newInstance() {
		return new RecipeSearchFragment();
	}

	@Nullable
	@Override
	public final View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
		@Nullable Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		binding = DataBindingUtil
			.inflate(inflater, R.layout.fragment_recipe_search, container, false);

		// Each tag gets a clickable wrapper around its TextView, and both share tagClickListener,
		// so tapping the padding or the text toggles the same tag.
		for (Recipe.Tag tag : Recipe.Tag.values()) {
			LinearLayout itemView = new LinearLayout(getContext());
			itemView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
			itemView.setClickable(true);
			itemView.setPadding(0, getResources().getDimensionPixelSize(R.dimen.spacing_horizontal_xs),
				0, 0);
			itemView.setOnClickListener(tagClickListener);

			TextView tagView = (TextView) LayoutInflater.from(RuntastyApp.getContext())
				.inflate(R.layout.fragment_recipe_search_tag, binding.tagGroup, false);
			// The ordinal doubles as view id, so the third tag gets id 2 and onPresenterReady can
			// find it again.
			tagView.setId(tag.ordinal());
			tagView.setText(tag.toString());
			tagView.setOnClickListener(tagClickListener);
			itemView.addView(tagView);

			binding.tagGroup.addView(itemView);
		}

		// Created only once per fragment instance, so selected tags survive when the view is
		// rebuilt.
		if (tagFilter == null) {
			tagFilter = new TagFilter();
		}

		setHasOptionsMenu(true);
		// The toolbar belongs to the host activity, whose layout must contain
		// activity_navigation_toolbar and its title view.
		toolbar = (Toolbar) getActivity()
			.findViewById(R.id.activity_navigation_toolbar);
		titleView = (TextView) toolbar.findViewById(R.id.activity_navigation_toolbar_title);
		adapter = new RecipeListAdapter(getContext(), this);
		binding.listView.setLayoutManager(new LinearLayoutManager(getContext()));
		binding.listView.setAdapter(adapter);
		// Moves elevation from the activity's app bar to the tag strip.
		ViewCompat.setElevation(((NavigationActivity) getActivity()).binding.appBarLayout, 0);
		ViewCompat.setElevation(binding.tagScrollView, getResources()
			.getDimensionPixelSize(R.dimen.actionbar_tagbar_elevation));
		// This fragment is both host and presenter factory; the loader is registered under id 4 in
		// the host's LoaderManager.
		PresenterLoaderCallbacks callbacks = new PresenterLoaderCallbacks<>(this, this);
		LoaderManager loaderManager = callbacks.host.getLoaderManager();
		if (loaderManager != null) {
			loaderManager.initLoader(4, null, callbacks);
		}
		return binding.getRoot();
	}

	View.OnClickListener searchClickListener = new SearchClickListener(this);
	SearchView.OnQueryTextListener queryTextListener = new SearchView.OnQueryTextListener() {
		@Override
		public final boolean onQueryTextSubmit(String query) {
			if (presenter != null) {
				RecipeSearchFragment.this.query = query;
				presenter.onQueryChanged(query.toUpperCase(Locale.US));
			}
			return false;
		}

		@Override
		public final boolean onQueryTextChange(String newText) {

			// The clear button shows only while there is text. Each change goes on upper-cased, so
			// "pasta" becomes "PASTA" to match the upper-cased names in RecipeFilter.
			if (newText.isEmpty()) {
				ImageView closeImageView = toolbar.
					findViewById(android.support.v7.appcompat.R.id.search_close_btn);
				closeImageView.setVisibility(View.GONE);
			} else {
				ImageView closeImageView = toolbar.
					findViewById(android.support.v7.appcompat.R.id.search_close_btn);
				closeImageView.setVisibility(View.VISIBLE);
			}
			if (presenter != null) {
				RecipeSearchFragment.this.query = newText;
				presenter.onQueryChanged(newText.toUpperCase(Locale.US));
			}
			return false;
		}
	};
	SearchView.OnCloseListener closeListener = new SearchCloseListener(this);

	@Override
	public final void onDestroy() {
		super.onDestroy();
		if (presenter != null) {
			presenter.destroy();
		}
		RecipeSearchCache.query = query;
		RecipeSearchCache.selectedTags = tagFilter.selectedTags;
	}

	@Override
	public final void onDestroyView() {
		super.onDestroyView();

		if (titleView != null) {
			titleView.setVisibility(View.VISIBLE);
		}
		if (presenter != null) {
			presenter.onViewDetached();
		}
		setActionBarHomeEnabled(false);
	}

	@Override
	public final void showResults(List<Recipe> recipes) {
		adapter.updateRecipes(recipes);
		binding.listView.setVisibility(View.VISIBLE);
		binding.emptyState.setVisibility(View.GONE);
	}

	@Override
	public final void showError(int error) {

		// A code other than the three checked here shows a toast with an empty message.
		String errorMessage = "";
		if (error == Status.ERROR) {
			errorMessage = getString(R.string.runtasty_error_message_load_recipes);
		} else if (error == Status.ADD_FAVOURITE_ERROR) {
			errorMessage = getString(R.string.runtasty_error_message_add_favourites);
		} else if (error == Status.REMOVE_FAVOURITE_ERROR) {
			errorMessage = getString(R.string.runtasty_error_message_remove_favourites);
		}
		Toast.makeText(getContext(), errorMessage, Toast.LENGTH_LONG).show();
	}

	@Override
	public final void showEmptyState() {
		binding.listView.setVisibility(View.GONE);
		binding.emptyState.setVisibility(View.VISIBLE);
	}

	@Override
	public final void navigateToRecipeDetail(Recipe recipe) {

		// Hides the keyboard, sets the toolbar title to the recipe name, then hides this fragment
		// and adds the detail fragment with a back-stack entry. Back therefore returns to this
		// search screen with its state intact.
		InputMethodManager imm =
			(InputMethodManager) getContext().
				getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(toolbar.getWindowToken(), 0);
		if (titleView != null) {
			titleView.setVisibility(View.VISIBLE);
		}
		((NavigationActivity) getActivity())
			.updateToolbarTitle(recipe.getCurrentLanguage().getName(), false);
		Bundle arguments = new Bundle();
		// The recipe id is passed as a string under the key RecipeId.
		arguments.putString("RecipeId", String.valueOf(recipe.getId()));
		Fragment detailFragment = new RecipeDetailFragment();
		detailFragment.setArguments(arguments);
		getActivity().getSupportFragmentManager().beginTransaction().hide(this)
			.add(R.id.content, detailFragment).addToBackStack(null).commit();
	}

	@Override
	public final void onFavouriteClick(Recipe recipe) {
		// Adapter clicks go straight to the presenter, which picks add or remove from the recipe's
		// favourite flag.
		presenter.onRecipeFavoriteClicked(recipe);
	}

	@Override
	public final void onRecipeClick(Recipe recipe) {
		presenter.onRecipeClicked(recipe);
	}

	@Override
	public final void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		// Runs each time the menu is built: it fetches the search action view, restores any
		// current query without submitting it and attaches the three listeners.
		inflater.inflate(R.menu.search, menu);
		super.onCreateOptionsMenu(menu, inflater);
		MenuItem menuItem = menu.findItem(R.id.menu_search);
		searchView = (SearchView) menuItem.getActionView();
		if (!query.isEmpty()) {
			searchView.setQuery(query, false);
		}
		searchView.setPadding(getResources()
			.getDimensionPixelSize(R.dimen.searchview_missing_padding), 0, 0, 0);
		searchView.setOnSearchClickListener(searchClickListener);
		searchView.setOnQueryTextListener(queryTextListener);
		searchView.setOnCloseListener(closeListener);
	}

	@Override
	public final boolean onOptionsItemSelected(MenuItem item) {
		super.onOptionsItemSelected(item);
		// The home button triggers the SearchView's own close-button handling. The method returns
		// false so other handlers still see the item.
		if (item.getItemId() == android.R.id.home) {
			ImageView closeImageView = searchView.findViewById(android.support.v7.appcompat.R.id.search_close_btn);
			closeImageView.callOnClick();
		}
		return false;
	}

	private View.OnClickListener tagClickListener = new View.OnClickListener() {
		@Override
		public final void onClick(View view) {
			TextView tagView = null;
			if (view instanceof LinearLayout) {
				tagView = (TextView) ((LinearLayout) view).getChildAt(0);
			} else if (view instanceof TextView) {
				tagView = (TextView) view;
			}
			if (tagView != null) {
				presenter.onTagsSelected(tagFilter.toggleTag(tagView));
			}
		}
	};

	/**
	 * Called by SearchCloseListener with the fragment's toolbar, which holds the SearchView's
	 * close button.
	 */
	static void hideSearchCloseButton(Toolbar mToolbar) {
		ImageView closeImageView = mToolbar.findViewById(android.support.v7.appcompat.R.id.search_close_btn);
		closeImageView.setVisibility(View.GONE);
	}

	/**
	 * Sets the three home-button flags together; the host must be an AppCompatActivity with a
	 * support action bar.
	 */
	final void setActionBarHomeEnabled(boolean enabled) {
		((AppCompatActivity) getActivity()).getSupportActionBar()
			.setHomeButtonEnabled(enabled);
		((AppCompatActivity) getActivity()).getSupportActionBar()
			.setDisplayHomeAsUpEnabled(enabled);
		((AppCompatActivity) getActivity()).getSupportActionBar()
			.setDisplayShowHomeEnabled(enabled);
	}
}
