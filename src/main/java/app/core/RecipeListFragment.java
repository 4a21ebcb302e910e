/*
 * Lists recipes, info cards and cross-selling cards under a row of tag buttons, with the presenter
 * obtained through loader 2. Tag taps go through TagFilter to the presenter, and showData() diffs
 * the presenter's results against the adapter's current content. Item callbacks from the adapter
 * are forwarded to the presenter, which may call back navigateToRecipeDetail(). Opening details or
 * a web page hides the current fragment and adds the new one on the back stack. Store links fall
 * back from an app link to a web URL.
 */
package app.core;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v7.util.DiffUtil;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.dradatro.android.runtasty.data.constants.RuntastyConstants;
import com.dradatro.android.runtasty.data.entity.CrossSellingContent;
import com.dradatro.android.runtasty.data.entity.Recipe;
import com.dradatro.android.runtasty.data.entity.Status;
import com.dradatro.android.runtasty.lite.R;
import com.dradatro.android.runtasty.navigation.NavigationActivity;
import com.dradatro.android.runtasty.recipelist.RecipeListContract;
import com.dradatro.android.runtasty.view.WebViewFragment;

import java.util.List;

import rx.android.schedulers.AndroidSchedulers;

/**
 * The recipes tab: a tag bar over the list of info, recipe and cross-selling rows.
 */
public final class RecipeListFragment extends Fragment implements RecipeListContract.View,
        PresenterLoaderCallbacks.PresenterFactory<RecipeListContract.RecipeListPresenter>,
        ContentListAdapter.ItemActionListener {

    private RecipeListContract.RecipeListPresenter presenter;
    private RecipeListBindingBase binding;
    private ContentListAdapter adapter;
    /**
     * A field of the fragment rather than of the view, so the tag selection outlives view
     * recreation.
     */
    private final TagFilter tagFilter = new TagFilter();

    public static RecipeListFragment newInstance() {
        return new RecipeListFragment();
    }

    @Override
    public RecipeListContract.RecipeListPresenter createPresenter() {
        return new RecipeListPresenter(new RecipeListModel(), AndroidSchedulers.mainThread());
    }

    @Override
    public void onPresenterReady(RecipeListContract.RecipeListPresenter presenter) {
        this.presenter = presenter;
        presenter.onViewAttached(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_recipe_list, container, false);
        // One tag view per enum value, in declaration order.
        for (Recipe.Tag tag : Recipe.Tag.values()) {
            TextView tagView = (TextView) inflater.inflate(R.layout.fragment_recipe_search_tag, binding.tagGroup, false);
            // Each view's id is its tag's ordinal, so the tag views get ids 0, 1, 2 and so on.
            tagView.setId(tag.ordinal());
            tagView.setText(tag.toString());
            // Each tap toggles that tag in the filter and passes the resulting selection to the
            // presenter.
            tagView.setOnClickListener(v -> presenter.onTagsSelected(tagFilter.toggleTag((TextView) v)));
            binding.tagGroup.addView(tagView);
        }
        adapter = new ContentListAdapter(getContext(), this);
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        binding.recyclerView.setAdapter(adapter);
        PresenterLoaderCallbacks<RecipeListContract.RecipeListPresenter> callbacks = new PresenterLoaderCallbacks<>(this, this);
        LoaderManager loaderManager = callbacks.host.getLoaderManager();
        // A missing loader manager leaves the presenter unset.
        if (loaderManager != null) {
            loaderManager.initLoader(2, null, callbacks);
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
    public void showData(List<Object> items) {
        // The old list is the adapter's current content, so each update is computed against what
        // is on screen.
        DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(new RecipeDiffCallback(adapter.content, items));
        // AdapterUpdater applies the diff together with the new items.
        new AdapterUpdater(adapter, items).call(diffResult);
    }

    @Override
    public void showError(int error) {
        String errorMessage = "";
        if (error == Status.ERROR) {
            errorMessage = getString(R.string.runtasty_error_message_load_recipes);
        } else if (error == Status.ADD_FAVOURITE_ERROR) {
            errorMessage = getString(R.string.runtasty_error_message_add_favourites);
        } else if (error == Status.REMOVE_FAVOURITE_ERROR) {
            errorMessage = getString(R.string.runtasty_error_message_remove_favourites);
        }
        // Any other code, DOWNLOAD_ERROR among them, shows a toast with empty text.
        Toast.makeText(getContext(), errorMessage, Toast.LENGTH_LONG).show();
    }

    @Override
    public void navigateToRecipeDetail(Recipe recipe) {
        ((NavigationActivity) getActivity()).updateToolbarTitle(recipe.getCurrentLanguage().getName(), false);
        Bundle arguments = new Bundle();
        // Stored as text; RecipeDetailFragment parses it back with UUID.fromString, so getId()
        // must render as a UUID.
        arguments.putString("RecipeId", String.valueOf(recipe.getId()));
        Fragment detailFragment = new RecipeDetailFragment();
        detailFragment.setArguments(arguments);
        // Hiding instead of replacing keeps this list's view, so back returns to it as it was.
        getActivity().getSupportFragmentManager().beginTransaction().hide(this)
                .add(R.id.content, detailFragment).addToBackStack(null).commit();
    }

    /**
     * The accept button of the rating item: the rating is marked accepted and the store page opens.
     */
    @Override
    public void onInfoAccepted() {
        presenter.onInfoAccepted();
        // Opens the store page of this app's own package.
        openStorePage(getContext().getPackageName());
    }

    @Override
    public void onInfoDismissed() {
        presenter.onInfoDismissed();
    }

    @Override
    public void onRecipeFavouriteClicked(Recipe recipe) {
        presenter.onRecipeFavoriteClicked(recipe);
    }

    @Override
    public void onRecipeClicked(Recipe recipe) {
        presenter.onRecipeClicked(recipe);
    }

    @Override
    public void onCrossSellingClicked(CrossSellingContent crossSellingItem) {
        openCrossSelling(this, crossSellingItem);
    }

    /**
     * An app card (only shown while the app is not installed) opens its store page; a blog card
     * opens its URL in the in-app web view.
     */
    static void openCrossSelling(Fragment fragment, CrossSellingContent content) {
        // A package name marks an app card; a card without one is opened as a link.
        if (content.getPackageName() != null) {
            openStorePage(fragment, content.getPackageName());
        } else {
            Bundle arguments = new Bundle();
            // The card's description becomes the web view's toolbar title.
            arguments.putString(RuntastyConstants.TOOLBAR_TITLE, content.getDescription());
            arguments.putString(RuntastyConstants.URL, content.getUrl());
            Fragment webViewFragment = new WebViewFragment();
            webViewFragment.setArguments(arguments);
            // Hides the fragment that was passed in, so the same call works from the profile tab.
            fragment.getActivity().getSupportFragmentManager().beginTransaction().hide(fragment)
                    .add(R.id.content, webViewFragment).addToBackStack(null).commit();
        }
    }

    private void openStorePage(String packageName) {
        openStorePage(this, packageName);
    }

    private static void openStorePage(Fragment fragment, String packageName) {
        try {
            // Tries the store app link first.
            fragment.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(RuntastyConstants.RUNTASTY_PLAY_STORE_PARTIAL_LINK + packageName)));
        } catch (android.content.ActivityNotFoundException e) {
            // Reached only when no activity handles the first link; the same package is then tried
            // with the web URL prefix.
            fragment.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(RuntastyConstants.RUNTASTY_PLAY_STORE_PARTIAL_URL + packageName)));
        }
    }
}
