/*
 * Lists the bottom navigation tabs in display order. Each tab carries a title string resource and
 * an icon drawable resource, and its id is the constant's name.
 */
package app.core;

import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;

import com.dradatro.android.runtasty.lite.R;

public enum NavigationTab {
    RECIPES(R.string.runtasty_navigation_tab_recipes, R.drawable.ic_nutrition),
    HOW_TO(R.string.runtasty_navigation_tab_how_to, R.drawable.ic_play_rectangle),
    SEARCH(R.string.runtasty_navigation_tab_search, R.drawable.ic_search),
    FAVORITES(R.string.runtasty_navigation_tab_favorites, R.drawable.ic_heart),
    PROFILE(R.string.runtasty_navigation_tab_profile, R.drawable.ic_user_male);
    
    public String id = name();
    int iconRes;
    /**
     * Taken from ordinal(), so it matches the tab's index in values() and in any list built in
     * that order.
     */
    private int position = ordinal();
    public int titleRes;

    private NavigationTab(@StringRes int titleRes, @DrawableRes int iconRes) {
        this.titleRes = titleRes;
        this.iconRes = iconRes;
    }

    public static int getRecipesPosition() {
        // NavigationModelCallable relies on this index to pick its default item.
        return RECIPES.position;
    }
}
