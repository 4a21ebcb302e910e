/*
 * Combines the latest recipe list and tag filter into the rows of the recipe list. At most one
 * info row is put first: a welcome row on the first launch, else a download row when there are new
 * recipes, else a rating prompt within a launch window. Recipes follow, kept only if they carry
 * every filter tag, with a cross-selling banner before every fourth shown recipe. The banner
 * cursor lives on the owning RecipeListModel, so its list persists between emissions while its
 * index restarts at zero each time.
 */
package app.core;

import rx.functions.Func2;

import com.dradatro.android.runtasty.RuntastyApp;
import com.dradatro.android.runtasty.data.entity.CrossSellingContent;
import com.dradatro.android.runtasty.data.entity.InfoItem;
import com.dradatro.android.runtasty.data.entity.Recipe;
import com.dradatro.android.runtasty.data.entity.RecipeList;
import com.dradatro.android.runtasty.lite.R;

import java.util.ArrayList;
import java.util.List;

final class ItemListCombiner implements Func2<Object, Object, List<Object>> {

    private final RecipeListModel owner;

    ItemListCombiner(RecipeListModel model) {
        owner = model;
    }

    @Override
    public List<Object> call(Object t1, Object t2) {
        final RecipeListModel model = owner;
        final RecipeList recipes = (RecipeList) t1;
        // Unchecked cast: the second source must emit lists of Recipe.Tag.
        List<Recipe.Tag> filter = (List<Recipe.Tag>) t2;

        int recipePosition = 0;
        List<Object> rows = new ArrayList<>();
        FirstItemManager firstItemManager = FirstItemManager.getInstance(RuntastyApp.getContext());
        VersionKit.getInstance(firstItemManager.context);
        // Welcome row needs a launch count of exactly 1 and no earlier dismissal; dismissInfoItem
        // sets hasCanceled.
        if (VersionKit.getLaunchCount() == 1 && !firstItemManager.hasCanceled) {
            // A case-insensitive "M" picks the male texts; any other value picks the female ones.
            if (SessionPreferences.getInstance().gender.get().equalsIgnoreCase("M")) {
                rows.add(new InfoItem(RuntastyApp.getContext().getResources().getString(R.string.runtasty_welcome_item_title_male), RuntastyApp.getContext().getResources().getString(R.string.runtasty_welcome_item_content_male)));
            } else {
                rows.add(new InfoItem(RuntastyApp.getContext().getResources().getString(R.string.runtasty_welcome_item_title_female), RuntastyApp.getContext().getResources().getString(R.string.runtasty_welcome_item_content_female)));
            }
        } else if (FirstItemManager.getInstance(RuntastyApp.getContext()).hasNewRecipes(recipes.getRecipes())) {
            rows.add(new InfoItem(
                    RuntastyApp.getContext().getResources().getString(R.string.runtasty_download_item_title),
                    RuntastyApp.getContext().getResources().getString(R.string.runtasty_download_item_content)));
        } else {
            FirstItemManager ratingManager = FirstItemManager.getInstance(RuntastyApp.getContext());
            // The key carries the version code, so an acceptance written by acceptInfoItem only
            // hides the prompt for that version.
            boolean ratingAccepted = FirstItemManager.prefs.getBoolean("firstItemManagerRatingAccepted"
                    + VersionKit.getInstance(ratingManager.context).getVersionCode(), false);
            int launchStart = ratingManager.context.getResources().getInteger(R.integer.runtasty_app_launch_between_start);
            int launchEnd = ratingManager.context.getResources().getInteger(R.integer.runtasty_app_launch_between_end);
            VersionKit.getInstance(ratingManager.context);
            int versionCode = VersionKit.getInstance(ratingManager.context).getVersionCode();
            int launchCount = VersionKit.prefs.getInt(VersionKit.getLaunchCountKey(versionCode), 0);
            // Both bounds are inclusive: with a window of 3 to 5, launches 3, 4 and 5 show the
            // prompt unless it was accepted or dismissed.
            if (launchCount >= launchStart && launchCount <= launchEnd && !ratingAccepted && !ratingManager.hasCanceled) {
                rows.add(new InfoItem(
                        RuntastyApp.getContext().getResources().getString(R.string.runtasty_rate_us_title),
                        RuntastyApp.getContext().getResources().getString(R.string.runtasty_rate_us_body),
                        RuntastyApp.getContext().getResources().getString(R.string.runtasty_rate_cta),
                        true));
            }
        }

        // Created once and kept on the model so the banner list survives later emissions.
        if (model.crossSellingCursor == null) {
            model.crossSellingCursor = new CrossSellingBanners();
        }
        CrossSellingBanners crossSellingCursor = model.crossSellingCursor;
        crossSellingCursor.currentIndex = 0;
        List<Integer> usedPos = new ArrayList<>();
        for (Recipe recipe : recipes.getRecipes()) {
            // recipePosition counts only recipes actually shown, so banners go before shown
            // recipes 4, 8, 12 and so on; usedPos stops a second banner when skipped recipes leave
            // the position unchanged.
            if (recipePosition != 0 && recipePosition % 4 == 0 && !usedPos.contains(recipePosition)) {
                CrossSellingContent crossSellingContent = null;
                // Once every banner has been used, index becomes 4 and banner 0 is inserted; with
                // 3 banners, slots 4, 8 and 12 get banners 0, 1 and 2, slot 16 gets banner 0, and
                // since 4 is still past the end each later slot also gets banner 0.
                if (crossSellingCursor.currentIndex > crossSellingCursor.crossSellingItems.size() - 1) {
                    crossSellingCursor.currentIndex = 4;
                    crossSellingContent = crossSellingCursor.crossSellingItems.get(0);
                } else if (crossSellingCursor.currentIndex < crossSellingCursor.crossSellingItems.size()) {
                    crossSellingContent = crossSellingCursor.crossSellingItems.get(crossSellingCursor.currentIndex);
                    crossSellingCursor.currentIndex++;
                }
                if (crossSellingContent != null) {
                    rows.add(crossSellingContent);
                    usedPos.add(recipePosition);
                }
            }
            if (!filter.isEmpty()) {
                int count=0;
                // count can equal the filter size only on the last iteration when every tag
                // matched, so a recipe is added once at most.
                for (Recipe.Tag tag : filter) {
                    if (recipe.getTags().contains(tag)) {
                        count++;
                    }
                    if (count==filter.size()) {
                        rows.add(recipe);
                        recipePosition++;
                    }
                }
            } else {
                rows.add(recipe);
                recipePosition++;
            }
        }
        return rows;
    }
}
