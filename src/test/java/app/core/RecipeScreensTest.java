/*
 * Drives the recipe screens end to end under Robolectric. Each test launches NavigationActivity as
 * a signed-in user, waits until the recipe list has recipe rows, and then clicks rows, tags, tabs
 * and buttons and checks what the screens show. Work arrives asynchronously, so each check after
 * an action goes through waitFor, which advances the main looper and real time until a condition
 * holds. RecyclerViews are measured and laid out by hand through layout before their rows are
 * read, because findViewHolderForAdapterPosition only finds bound rows. The singletons are cleared
 * before each test, and again inside the test that relaunches, so each launch starts from new
 * instances rather than from whatever the previous launch left.
 */
package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dradatro.android.runtasty.data.entity.CrossSellingContent;
import com.dradatro.android.runtasty.data.entity.InfoItem;
import com.dradatro.android.runtasty.data.entity.Recipe;
import com.dradatro.android.runtasty.lite.R;
import com.dradatro.android.runtasty.navigation.NavigationActivity;
import com.dradatro.android.runtasty.view.WebViewFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * The recipe jobs as a user reaches them from the main screen: list, tag filter, detail and
 * favourites.
 */
@RunWith(RobolectricTestRunner.class)
public class RecipeScreensTest {

    /** The repositories and managers are singletons; each test starts from fresh ones. */
    @Before
    public void resetSingletons() throws Exception {
        // Each listed class must declare a static field named instance. If one is missing,
        // NoSuchFieldException is thrown here and every test in the class fails before it runs.
        for (Class<?> type : new Class<?>[]{RecipeRepository.class, FirstItemManager.class, RecipeManager.class, VersionKit.class}) {
            java.lang.reflect.Field field = type.getDeclaredField("instance");
            field.setAccessible(true);
            // The first null is the receiver, which is ignored for a static field; the second is
            // the value written. After this the class holds no instance until something creates
            // one again.
            field.set(null, null);
        }
    }

    /**
     * Polls the condition until it is true, or fails with an AssertionError after 20 seconds of
     * wall time. The condition is checked before any idling, so a condition that already holds
     * returns at once. Each round advances the Robolectric main looper by 10 ms, which runs posted
     * and delayed tasks such as animations. It also sleeps 10 ms of real time so that work on
     * background threads can finish and post its results.
     */
    static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met in time");
            }
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(10));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // Wrapping the interrupt in an unchecked exception lets the helper declare no
                // checked exception, so any test can call it freely.
                throw new RuntimeException(e);
            }
        }
    }

    /**
     * Signs in first so the activity starts as a signed-in user, then runs the full create, start
     * and resume cycle through setup(). It returns only once the content container holds
     * RecipeListFragment and the adapter has at least one Recipe row, so callers can read rows
     * right away.
     */
    static NavigationActivity start() {
        SignedInUser.signIn();
        NavigationActivity activity = Robolectric.buildActivity(NavigationActivity.class).setup().get();
        waitFor(() -> shown(activity) instanceof RecipeListFragment && !recipeNames(activity).isEmpty());
        return activity;
    }

    /**
     * Returns the fragment currently in the R.id.content container, or null if there is none.
     * Tests compare it by type or by identity to tell which screen is up.
     */
    static Fragment shown(NavigationActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.content);
    }

    static RecyclerView list(View root, int id) {
        return layout((RecyclerView) root.findViewById(id));
    }

    /**
     * Measures and lays out the list at exactly 1080 by 20000 pixels, so it binds every row of
     * these short data sets. findViewHolderForAdapterPosition returns null for a row that is not
     * laid out, and row would then throw a NullPointerException. Call this again after the data
     * changes, because rows move or rebind.
     */
    static RecyclerView layout(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        return list;
    }

    /**
     * Reads the adapter's content list directly. It mixes InfoItem, CrossSellingContent and Recipe
     * objects in display order, so an index here equals an adapter position.
     */
    static List<Object> rows(NavigationActivity activity) {
        return ((ContentListAdapter) ((RecyclerView) activity.findViewById(R.id.fragment_recipe_list_content)).getAdapter()).content;
    }

    /**
     * Keeps only the Recipe rows, by their current-language name. An empty result means the list
     * has not loaded yet, and start waits that out.
     */
    static List<String> recipeNames(NavigationActivity activity) {
        List<String> names = new ArrayList<>();
        for (Object row : rows(activity)) {
            if (row instanceof Recipe) {
                names.add(((Recipe) row).getCurrentLanguage().getName());
            }
        }
        return names;
    }

    /**
     * Throws a NullPointerException if the position is not bound, so lay the list out first.
     */
    static View row(RecyclerView list, int position) {
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Casts the found view to TextView, so the id must name a TextView or a subclass of it.
     */
    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void listShowsTheRecipesWithInfoAndCrossSellingRows() {
        NavigationActivity activity = start();
        assertEquals(5, recipeNames(activity).size());
        List<Object> rows = rows(activity);
        // The first launch shows the welcome item; a banner stands before the fifth recipe.
        assertEquals("Welcome, chef!", ((InfoItem) rows.get(0)).getTitle());
        // The rows therefore run welcome item at 0, recipes at 1 to 4, banner at 5, and the last
        // recipe at 6.
        assertTrue(rows.get(5) instanceof CrossSellingContent);
        RecyclerView list = list(activity.getWindow().getDecorView(), R.id.fragment_recipe_list_content);
        // The row shows the recipe's name in the view whose id is list_item_recipe_tag.
        assertEquals("Overnight Oats with Berries", text(row(list, 1), R.id.list_item_recipe_tag));
        // the recipe's picture shows (Glide decodes it from the app's drawables)
        android.widget.ImageView picture = row(list, 1).findViewById(R.id.list_item_recipe_gradient);
        // The picture is set asynchronously, so the test waits for it instead of asserting at
        // once.
        waitFor(() -> picture.getDrawable() != null);
        // A tag circle shows its tag's colour around the tag's icon.
        CircleImageTextView breakfast = row(list, 1).findViewById(R.id.list_item_recipe_nutrition_tag1);
        // Draws the tag circle into an ARGB_8888 bitmap of its own size so that real pixels can be
        // read. This depends on the NATIVE graphics mode set on this test.
        Bitmap drawn = Bitmap.createBitmap(breakfast.getWidth(), breakfast.getHeight(), Bitmap.Config.ARGB_8888);
        breakfast.draw(new Canvas(drawn));
        // Samples one tenth of the way across and half way down the background view. For a 100 by
        // 100 view that is pixel (10, 50), a point in the coloured ring left of the icon. It is
        // compared with the colour TagResources gives for BREAKFAST.
        assertEquals(ContextCompat.getColor(activity, TagResources.getTagColor(Recipe.Tag.BREAKFAST)),
                drawn.getPixel(breakfast.backgroundView.getWidth() / 10, breakfast.backgroundView.getHeight() / 2));

        // the welcome item is dismissed with the close art, not the favourites' heart outline
        android.widget.ImageButton dismiss = row(list, 0).findViewById(R.id.list_item_info_cancel);
        // getCreatedFromResId reports which resource the shadow drawable was loaded from, so this
        // checks which art was chosen, not its pixels.
        assertEquals(R.drawable.ic_action_close, shadowOf(dismiss.getDrawable()).getCreatedFromResId());
        // the round art shows whole in the button, not cut to the button's square
        Bitmap art = Bitmap.createBitmap(dismiss.getWidth(), dismiss.getHeight(), Bitmap.Config.ARGB_8888);
        dismiss.draw(new Canvas(art));
        // Pixel (1, 1) lies in the corner, outside the round art, so its alpha must be zero. An
        // opaque corner would mean the art was scaled or cropped to fill the square.
        assertEquals(0, android.graphics.Color.alpha(art.getPixel(1, 1)));
        dismiss.performClick();
        // Dismissal is asynchronous. The wait ends when row 0 is no longer an info item, that is,
        // when a recipe has moved up into that position.
        waitFor(() -> !(rows(activity).get(0) instanceof InfoItem));

        // The banner (balance) opens its page in the in-app web view.
        row(layout(list), 4).performClick();
        // Searches every fragment in the manager, not only the one in R.id.content.
        waitFor(() -> activity.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof WebViewFragment));
        WebView webView = activity.findViewById(R.id.fragment_webview_webview);
        // The shadow records the last URL passed to loadUrl, which must equal the URL from the
        // string resource.
        assertEquals(activity.getString(R.string.runtasty_cross_selling_app_balance_url), shadowOf(webView).getLastLoadedUrl());
        // its page back and forward buttons show the back arrow, the forward one turned round
        android.widget.ImageButton back = activity.findViewById(R.id.fragment_webview_back_button);
        android.widget.ImageButton forward = activity.findViewById(R.id.fragment_webview_forward_button);
        assertEquals(R.drawable.ic_arrow_back, shadowOf(back.getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.ic_arrow_back, shadowOf(forward.getDrawable()).getCreatedFromResId());
        // The forward button reuses the back arrow, turned exactly 180 degrees, with zero
        // tolerance.
        assertEquals(180f, forward.getRotation(), 0f);
        // The loading bar follows the page's progress.
        shadowOf(webView).getWebChromeClient().onProgressChanged(webView, 50);
        ProgressBar loading = activity.findViewById(R.id.fragment_webview_progressbar);
        // Compares as a percentage, so the check holds whatever maximum the bar uses. Max 100 with
        // progress 50 and max 1000 with progress 500 both give 50.
        assertEquals(50, 100 * loading.getProgress() / loading.getMax());
    }

    @Test
    public void tagsFilterTheList() {
        NavigationActivity activity = start();
        // Tag views in the group use their tag's ordinal as view id, so the group is searched with
        // Recipe.Tag.VEGAN.ordinal().
        TextView vegan = activity.findViewById(R.id.fragment_recipe_list_tag_group).findViewById(Recipe.Tag.VEGAN.ordinal());
        vegan.performClick();
        // VEGAN alone matches two of the five recipes.
        waitFor(() -> recipeNames(activity).size() == 2);
        assertEquals("Red Lentil Curry", recipeNames(activity).get(0));
        activity.findViewById(R.id.fragment_recipe_list_tag_group).findViewById(Recipe.Tag.DINNER.ordinal()).performClick();
        // Adding DINNER narrows two recipes to one, so selected tags combine: a recipe must carry
        // every selected tag.
        waitFor(() -> recipeNames(activity).size() == 1);
        // Clicking a selected tag deselects it. DINNER is then the only tag left, and it matches
        // two recipes again.
        vegan.performClick();
        waitFor(() -> recipeNames(activity).size() == 2);
        assertEquals("Salmon with Green Vegetables", recipeNames(activity).get(1));
    }

    @Test
    public void detailShowsIngredientsPerServingDirectionsAndNutrition() {
        NavigationActivity activity = start();
        // a quantity with no fraction sign keeps its decimals
        ((Recipe) rows(activity).get(2)).getCurrentLanguage().getIngredientsList().get(0).getIngredients().get(1).setQuantity(2.5f);
        RecyclerView list = list(activity.getWindow().getDecorView(), R.id.fragment_recipe_list_content);
        row(list, 2).performClick();
        // The detail fragment appears before its adapter has the recipe, so the two are waited for
        // separately.
        waitFor(() -> shown(activity) instanceof RecipeDetailFragment);
        RecyclerView detail = (RecyclerView) shown(activity).getView();
        waitFor(() -> ((RecipeDetailAdapter) detail.getAdapter()).recipe != null);
        // Position 0 of the detail list holds the recipe card, in which the title, ingredients,
        // directions and nutrition are all found.
        View item = row(layout(detail), 0);
        assertEquals("Chicken Quinoa Bowl", text(item, R.id.fragment_recipe_detail_title));
        assertEquals("Chicken Quinoa Bowl", ((TextView) activity.findViewById(R.id.activity_navigation_toolbar_title)).getText().toString());
        ViewGroup ingredients = item.findViewById(R.id.fragment_recipe_detail_ingredients);
        // Child 0 of the ingredients group is the group's heading; the ingredient lines follow it.
        assertEquals("Bowl", ((TextView) ingredients.getChildAt(0)).getText().toString());
        assertTrue(((TextView) ingredients.getChildAt(1)).getText().toString().contains("300 g chicken breast"));
        // 2.5 keeps its decimal, whereas a quantity with a fraction sign, such as the cucumber's,
        // is shown as ½.
        assertTrue(((TextView) ingredients.getChildAt(2)).getText().toString().contains("2.5 g quinoa"));
        assertEquals("½ cucumber", ((TextView) ingredients.getChildAt(3)).getText().toString().trim());
        // Each of the three direction steps is a separate child view.
        assertEquals(3, ((ViewGroup) item.findViewById(R.id.fragment_recipe_detail_directions)).getChildCount());
        assertTrue(text(item, R.id.fragment_recipe_detail_calories_value).startsWith("560"));
        assertEquals("Nutrition per serving", text(item, R.id.fragment_recipe_detail_nutrition_info_unit));
        // The nutrition facts name each value.
        assertEquals("Nutrition facts", text(item, R.id.runtasty_recipe_detail_nutrition_facts));
        // The protein label and value share one parent, label first, so the row is reached through
        // the value's parent.
        ViewGroup protein = (ViewGroup) item.findViewById(R.id.fragment_recipe_detail_protein_value).getParent();
        assertEquals("Protein", ((TextView) protein.getChildAt(0)).getText().toString());
        assertEquals("42 g", ((TextView) protein.getChildAt(1)).getText().toString());
        assertTrue(text(item, R.id.fragment_recipe_detail_nutrition_overview_calories).startsWith("560"));
        // Cooking time and servings are circle views, and their text is read from each one's
        // textView field.
        assertEquals("30 min", circleText(item, R.id.fragment_recipe_detail_cooking_time));
        assertEquals("2 servings", circleText(item, R.id.fragment_recipe_detail_servings));
    }

    static String circleText(View root, int id) {
        return ((CircleImageTextView) root.findViewById(id)).textView.getText().toString();
    }

    @Test
    public void searchResultOpensItsDetailPerPieceAndBackReturnsToTheSearch() {
        NavigationActivity activity = start();
        // Item 2 of the bottom navigation opens RecipeSearchFragment.
        activity.binding.navigation.setCurrentItem(2);
        waitFor(() -> shown(activity) instanceof RecipeSearchFragment);
        RecipeSearchFragment search = (RecipeSearchFragment) shown(activity);
        // Rebuilds the options menu so the fragment's searchView gets set.
        activity.invalidateOptionsMenu();
        waitFor(() -> search.searchView != null);
        // typed text reaches the search once its presenter shows the empty state
        waitFor(() -> activity.findViewById(R.id.fragment_recipe_search_empty_state).getVisibility() == View.VISIBLE);
        // Passing false sets the text without submitting it, so the results must come from the
        // text change alone.
        search.searchView.setQuery("energy", false);
        RecyclerView results = activity.findViewById(R.id.fragment_recipe_search_listview);
        // The results count as shown only when the list is visible and holds exactly one match.
        waitFor(() -> results.getVisibility() == View.VISIBLE && results.getAdapter().getItemCount() == 1);

        row(layout(results), 0).performClick();
        waitFor(() -> shown(activity) instanceof RecipeDetailFragment);
        RecyclerView detail = (RecyclerView) shown(activity).getView();
        waitFor(() -> ((RecipeDetailAdapter) detail.getAdapter()).recipe != null);
        View item = row(layout(detail), 0);
        // A recipe made in pieces gives its count and its nutrition per piece.
        assertEquals("12 pieces", circleText(item, R.id.fragment_recipe_detail_servings));
        assertEquals("Nutrition per piece", text(item, R.id.fragment_recipe_detail_nutrition_info_unit));
        assertEquals("Date Energy Balls", text(activity.getWindow().getDecorView(), R.id.activity_navigation_toolbar_title));

        // Back brings up the very same search fragment instance, not a new one, and the toolbar
        // title returns to Search.
        activity.onBackPressed();
        waitFor(() -> shown(activity) == search && search.isVisible());
        assertEquals("Search", text(activity.getWindow().getDecorView(), R.id.activity_navigation_toolbar_title));
    }

    /**
     * Finds the recipe row by name and returns its favourite flag. A name with no row throws an
     * AssertionError at once; inside waitFor this ends the wait instead of retrying.
     */
    static boolean isFavourite(NavigationActivity activity, String name) {
        for (Object row : rows(activity)) {
            if (row instanceof Recipe && ((Recipe) row).getCurrentLanguage().getName().equals(name)) {
                return ((Recipe) row).isFavourite();
            }
        }
        throw new AssertionError(name);
    }

    @Test
    public void favouritesAreAddedFromTheListAndRemovedInTheirTab() {
        NavigationActivity activity = start();
        RecyclerView list = list(activity.getWindow().getDecorView(), R.id.fragment_recipe_list_content);
        // Row 3 comes after the welcome item and two recipes. Its heart marks Red Lentil Curry.
        row(list, 3).findViewById(R.id.list_item_recipe_favourite).performClick();
        waitFor(() -> isFavourite(activity, "Red Lentil Curry"));

        // Item 3 of the navigation opens FavouriteListFragment.
        activity.binding.navigation.setCurrentItem(3);
        waitFor(() -> shown(activity) instanceof FavouriteListFragment);
        RecyclerView favourites = activity.findViewById(R.id.fragment_favourite_list_favourites);
        // The tab must hold exactly one favourite, the one just added.
        waitFor(() -> favourites.getAdapter().getItemCount() == 1);
        View favourite = row(layout(favourites), 0);
        assertEquals("Red Lentil Curry", text(favourite, R.id.list_item_recipe_tag));
        // A favourite opens its detail; back returns to the tab under its title.
        favourite.performClick();
        waitFor(() -> shown(activity) instanceof RecipeDetailFragment);
        assertEquals("Red Lentil Curry", text(activity.getWindow().getDecorView(), R.id.activity_navigation_toolbar_title));
        activity.onBackPressed();
        // The fragment must be visible again, not merely present in the container.
        waitFor(() -> shown(activity) instanceof FavouriteListFragment && shown(activity).isVisible());
        assertEquals("Favourites", text(activity.getWindow().getDecorView(), R.id.activity_navigation_toolbar_title));

        // The row is laid out and fetched again, because the earlier view may have been rebound or
        // replaced while the detail was open.
        favourite = row(layout(favourites), 0);
        // Unfavouriting the only favourite leaves the tab empty, so its empty state must show.
        favourite.findViewById(R.id.list_item_recipe_favourite).performClick();
        View emptyState = activity.findViewById(R.id.fragment_favourite_empty_state);
        waitFor(() -> emptyState.getVisibility() == View.VISIBLE);
        // The empty state's button leads back to the recipes.
        activity.findViewById(R.id.fragment_favourite_recipe).performClick();
        waitFor(() -> shown(activity) instanceof RecipeListFragment);
    }

    @Test
    public void detailHeartTogglesTheFavourite() {
        NavigationActivity activity = start();
        row(list(activity.getWindow().getDecorView(), R.id.fragment_recipe_list_content), 1).performClick();
        waitFor(() -> shown(activity) instanceof RecipeDetailFragment);
        RecyclerView detail = (RecyclerView) shown(activity).getView();
        waitFor(() -> ((RecipeDetailAdapter) detail.getAdapter()).recipe != null);
        // The heart in the detail card toggles the recipe. The repository's favourites collection
        // shows the stored result.
        row(layout(detail), 0).findViewById(R.id.fragment_recipe_detail_favourite).performClick();
        waitFor(() -> RecipeRepository.getInstance().favourites.size() == 1);
        // The adapter's recipe flag is checked as well, so the card and the repository must agree.
        waitFor(() -> ((RecipeDetailAdapter) detail.getAdapter()).recipe.isFavourite());
        // The card is laid out and looked up again because the first toggle may have rebound it.
        row(layout(detail), 0).findViewById(R.id.fragment_recipe_detail_favourite).performClick();
        waitFor(() -> RecipeRepository.getInstance().favourites.isEmpty());
        // Back returns to the list under the recipes title.
        activity.onBackPressed();
        waitFor(() -> shown(activity) instanceof RecipeListFragment);
    }

    /**
     * The tag group holds rows of tags, and this sums the tags across all rows. A bind that
     * appended tags instead of replacing them would raise the count.
     */
    static int tagCount(ViewGroup rows) {
        int tags = 0;
        for (int i = 0; i < rows.getChildCount(); i++) {
            tags += ((ViewGroup) rows.getChildAt(i)).getChildCount();
        }
        return tags;
    }

    @Test
    public void aRecipeBoundAgainShowsItsTagsOnce() {
        NavigationActivity activity = start();
        row(list(activity.getWindow().getDecorView(), R.id.fragment_recipe_list_content), 1).performClick();
        waitFor(() -> shown(activity) instanceof RecipeDetailFragment);
        RecyclerView detail = (RecyclerView) shown(activity).getView();
        waitFor(() -> ((RecipeDetailAdapter) detail.getAdapter()).recipe != null);
        RecipeDetailViewHolder holder = (RecipeDetailViewHolder) layout(detail).findViewHolderForAdapterPosition(0);
        // The opened recipe shows four tags.
        assertEquals(4, tagCount(holder.binding.tagGroup));
        // a data change binds the same row again
        holder.bind(((RecipeDetailAdapter) detail.getAdapter()).recipe);
        assertEquals(4, tagCount(holder.binding.tagGroup));
    }

    @Test
    public void aListRowReusedForARecipeWithFewerTagsShowsOnlyItsTags() {
        NavigationActivity activity = start();
        RecyclerView list = list(activity.getWindow().getDecorView(), R.id.fragment_recipe_list_content);
        BaseRecipeViewHolder holder = (BaseRecipeViewHolder) list.findViewHolderForAdapterPosition(1);
        // The recipe at position 1 has enough tags to fill the fourth slot.
        assertEquals(View.VISIBLE, holder.binding.tag4.getVisibility());
        // A recipe made from the one at row 2 with VEGAN as its only tag is bound into the row
        // that showed four tags.
        Recipe oneTag = Recipe.newInstance((Recipe) rows(activity).get(2));
        oneTag.setTags(java.util.Collections.singletonList(Recipe.Tag.VEGAN));
        holder.bind(oneTag);
        // Only the first slot shows. The slots left over must be GONE rather than keep the
        // previous recipe's tags.
        assertEquals(View.VISIBLE, holder.binding.tag1.getVisibility());
        assertEquals(View.GONE, holder.binding.tag2.getVisibility());
        assertEquals(View.GONE, holder.binding.tag4.getVisibility());
    }

    @Test
    public void searchFindsByTextAndTags() {
        NavigationActivity activity = start();
        activity.binding.navigation.setCurrentItem(2);
        waitFor(() -> shown(activity) instanceof RecipeSearchFragment);
        RecipeSearchFragment search = (RecipeSearchFragment) shown(activity);
        activity.invalidateOptionsMenu();
        waitFor(() -> search.searchView != null);
        View emptyState = activity.findViewById(R.id.fragment_recipe_search_empty_state);
        // No query and no tag give the empty state, not every recipe.
        waitFor(() -> emptyState.getVisibility() == View.VISIBLE);
        assertEquals("No recipes found. Type a recipe name or pick a tag.", text(emptyState, R.id.fragment_recipe_search_empty_state_body));

        search.searchView.setQuery("curry", false);
        RecyclerView results = activity.findViewById(R.id.fragment_recipe_search_listview);
        waitFor(() -> results.getVisibility() == View.VISIBLE && results.getAdapter().getItemCount() == 1);
        assertEquals("Red Lentil Curry", text(row(layout(results), 0), R.id.list_item_recipe_tag));

        // Clearing the query leaves the tag as the only filter.
        search.searchView.setQuery("", false);
        activity.findViewById(R.id.fragment_recipe_search_tag_group).findViewById(Recipe.Tag.FISH_SEAFOOD.ordinal()).performClick();
        // The count was already 1 from the curry query, so the wait also checks the first result's
        // name to be sure the tag filter has run.
        waitFor(() -> results.getAdapter().getItemCount() == 1
                && ((BaseRecipeAdapter) results.getAdapter()).recipes.get(0).getCurrentLanguage().getName().startsWith("Salmon"));
        assertEquals("Salmon with Green Vegetables", text(row(layout(results), 0), R.id.list_item_recipe_tag));
    }

    @Test
    public void searchKeepsItsTagsAndQueryForTheNextVisit() {
        NavigationActivity activity = start();
        activity.binding.navigation.setCurrentItem(2);
        waitFor(() -> shown(activity) instanceof RecipeSearchFragment);
        RecipeSearchFragment first = (RecipeSearchFragment) shown(activity);
        activity.invalidateOptionsMenu();
        waitFor(() -> first.searchView != null);
        // A tag and a query together narrow the results to a single recipe.
        activity.findViewById(R.id.fragment_recipe_search_tag_group).findViewById(Recipe.Tag.VEGAN.ordinal()).performClick();
        first.searchView.setQuery("balls", false);
        RecyclerView results = activity.findViewById(R.id.fragment_recipe_search_listview);
        waitFor(() -> results.getVisibility() == View.VISIBLE && results.getAdapter().getItemCount() == 1);

        activity.binding.navigation.setCurrentItem(3);
        waitFor(() -> shown(activity) instanceof FavouriteListFragment);
        // The search screen is gone once its fade-out has run.
        waitFor(() -> first.getActivity() == null);
        activity.binding.navigation.setCurrentItem(2);
        // A new search fragment takes the detached one's place; it is told apart from the first by
        // identity.
        waitFor(() -> shown(activity) instanceof RecipeSearchFragment && shown(activity) != first);
        RecipeSearchFragment second = (RecipeSearchFragment) shown(activity);
        activity.invalidateOptionsMenu();
        waitFor(() -> second.searchView != null);
        // The new instance shows the old fragment's tag selection and query, so this state is kept
        // outside the fragment instance.
        assertTrue(activity.findViewById(R.id.fragment_recipe_search_tag_group).findViewById(Recipe.Tag.VEGAN.ordinal()).isSelected());
        assertEquals("balls", second.searchView.getQuery().toString());
        RecyclerView again = activity.findViewById(R.id.fragment_recipe_search_listview);
        // The results are computed again from the restored filters.
        waitFor(() -> again.getVisibility() == View.VISIBLE && again.getAdapter().getItemCount() == 1);
        assertEquals("Date Energy Balls", text(row(layout(again), 0), R.id.list_item_recipe_tag));
    }

    @Test
    public void laterLaunchesShowNewRecipesThenTheRatingRequest() {
        // Launch counters live in the versionKit preferences, both as an overall count and under a
        // key for the current version code.
        android.content.SharedPreferences launches = RuntimeEnvironmentHolder.prefs("versionKit");
        android.content.Context app = org.robolectric.RuntimeEnvironment.getApplication();
        // getInstance creates a VersionKit here, after the @Before reset, only to read the version
        // code for the key.
        String versionKey = VersionKit.getLaunchCountKey(VersionKit.getInstance(app).getVersionCode());
        // commit writes synchronously, so both counts are in place before the activity starts.
        launches.edit().putInt("versionKitAppLaunchCount", 2).putInt(versionKey, 2).commit();
        NavigationActivity second = start();
        // A recipe not known before gives the new-recipes item, once.
        assertEquals("New recipes", ((InfoItem) rows(second).get(0)).getTitle());

        // Drops the singletons left over from the first launch, so the second activity starts from
        // new instances.
        resetSingletonsQuietly();
        // A count of 4 puts the rating request at the top of the list instead.
        launches.edit().putInt("versionKitAppLaunchCount", 4).putInt(versionKey, 4).commit();
        NavigationActivity fourth = start();
        InfoItem rating = (InfoItem) rows(fourth).get(0);
        assertEquals("Enjoying the recipes?", rating.getTitle());
        RecyclerView list = list(fourth.getWindow().getDecorView(), R.id.fragment_recipe_list_content);
        row(list, 0).findViewById(R.id.list_item_info_accept).performClick();
        assertTrue(shadowOf(fourth).getNextStartedActivity().getDataString().startsWith("market://details?id="));
        waitFor(() -> !(rows(fourth).get(0) instanceof InfoItem));
        // The acceptance is saved in the firstItemManager preferences, under a key that ends with
        // the version code.
        assertTrue(RuntimeEnvironmentHolder.prefs("firstItemManager").getBoolean("firstItemManagerRatingAccepted" + VersionKit.getInstance(app).getVersionCode(), false));
    }

    void resetSingletonsQuietly() {
        try {
            resetSingletons();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    static final class RuntimeEnvironmentHolder {
        /**
         * Mode 0 is Context.MODE_PRIVATE.
         */
        static android.content.SharedPreferences prefs(String name) {
            return org.robolectric.RuntimeEnvironment.getApplication().getSharedPreferences(name, 0);
        }
    }
}
