/*
 * Shows the favourite recipes and hands user actions to a presenter obtained through a loader.
 * onCreateView builds the list and starts the loader. onPresenterReady stores the presenter and
 * attaches this view, after which the presenter calls back showData, showEmptyState, showError or
 * a navigation method. onDestroyView detaches the view. Recipe and favourite clicks reach this
 * fragment through the adapter and go on to the presenter.
 */
package app.core;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.dradatro.android.runtasty.data.entity.Recipe;
import com.dradatro.android.runtasty.favouritelist.FavouriteListContract;
import com.dradatro.android.runtasty.lite.R;
import com.dradatro.android.runtasty.navigation.NavigationActivity;

import java.util.List;

import rx.android.schedulers.AndroidSchedulers;

/**
 * The favourites tab: the favourite recipes, or an empty state that leads to the recipe list.
 */
public final class FavouriteListFragment extends Fragment implements FavouriteListContract.View,
        PresenterLoaderCallbacks.PresenterFactory<FavouriteListContract.FavouriteListPresenter>,
        BaseRecipeAdapter.RecipeAdapterListener {

    /**
     * Null until onPresenterReady runs; onFavouriteClick and onRecipeClick rely on it being set by
     * then.
     */
    private FavouriteListContract.FavouriteListPresenter presenter;
    private FavouritesBindingBase binding;
    private RecipeAdapter adapter;

    public static FavouriteListFragment newInstance() {
        return new FavouriteListFragment();
    }

    @Override
    public FavouriteListContract.FavouriteListPresenter createPresenter() {
        // Called through the loader callbacks when a presenter has to be built; it gets the
        // main-thread scheduler.
        return new FavouriteListPresenter(new FavouriteListModel(), AndroidSchedulers.mainThread());
    }

    @Override
    public void onPresenterReady(FavouriteListContract.FavouriteListPresenter presenter) {
        this.presenter = presenter;
        // The view must be attached before the presenter can call the show methods; onDestroyView
        // detaches it again.
        presenter.onViewAttached(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_favourite_list, container, false);
        adapter = new RecipeAdapter(getContext(), this);
        binding.favouritesList.setLayoutManager(new LinearLayoutManager(getContext()));
        binding.favouritesList.setAdapter(adapter);
        binding.recipeItem.setOnClickListener(new ShowRecipeClickListener(this));
        PresenterLoaderCallbacks<FavouriteListContract.FavouriteListPresenter> callbacks = new PresenterLoaderCallbacks<>(this, this);
        LoaderManager loaderManager = callbacks.host.getLoaderManager();
        // Without a loader manager no loader is started here, so onPresenterReady is not reached
        // from this call.
        if (loaderManager != null) {
            loaderManager.initLoader(5, null, callbacks);
        }
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (presenter != null) {
            presenter.onViewDetached();
        }
    }

    @Override
    public void showData(List<Recipe> result) {
        adapter.updateRecipes(result);
        // The list and the empty state are switched together, so only one is visible at a time.
        binding.favouritesList.setVisibility(View.VISIBLE);
        binding.emptyState.setVisibility(View.GONE);
    }

    @Override
    public void showEmptyState() {
        // The adapter is emptied too, so old rows don't reappear when the list is shown again.
        adapter.updateRecipes(java.util.Collections.<Recipe>emptyList());
        binding.favouritesList.setVisibility(View.GONE);
        binding.emptyState.setVisibility(View.VISIBLE);
    }

    @Override
    public void showError(int errorCode) {
        // errorCode is not used; every error shows the same message about removing favourites.
        Toast.makeText(getContext(), getString(R.string.runtasty_error_message_remove_favourites), Toast.LENGTH_LONG).show();
    }

    /**
     * The empty state's button switches to the recipes tab.
     */
    @Override
    public void showRecipeFragment() {
        ((NavigationActivity) getActivity()).navigationPresenter.onNavigationItemSelected(NavigationTab.RECIPES.id);
    }

    @Override
    public void navigateToRecipeDetail(Recipe recipe) {
        ((NavigationActivity) getActivity()).updateToolbarTitle(recipe.getCurrentLanguage().getName(), false);
        Bundle arguments = new Bundle();
        arguments.putString("RecipeId", String.valueOf(recipe.getId()));
        Fragment detailFragment = new RecipeDetailFragment();
        detailFragment.setArguments(arguments);
        // The list is hidden rather than replaced, so it keeps its state; the back stack entry
        // undoes the hide and the add when Back is pressed.
        getActivity().getSupportFragmentManager().beginTransaction().hide(this)
                .add(R.id.content, detailFragment).addToBackStack(null).commit();
    }

    @Override
    public void onFavouriteClick(Recipe recipe) {
        // Both click paths go straight to the presenter, which decides what the view shows next.
        presenter.onFavouriteClick(recipe);
    }

    @Override
    public void onRecipeClick(Recipe recipe) {
        presenter.onRecipeClick(recipe);
    }
}
