/*
 * Lists the navigation entries, each pairing a title string resource with an icon drawable. The id
 * and position of each constant come from its enum name and ordinal, so declaration order decides
 * list order and positions.
 */
package com.dradatro.android.runtasty.navigation;

import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;

import com.dradatro.android.runtasty.R;

public enum RuntastyNavigationItem {
    RECIPES(R.string.runtasty_navigation_tab_recipes, R.drawable.ic_nutrition),
    HOW_TO(R.string.runtasty_navigation_tab_how_to, R.drawable.ic_play_circle),
    SEARCH(R.string.runtasty_navigation_tab_search, R.drawable.ic_search),
    FAVORITES(R.string.runtasty_navigation_tab_favorites, R.drawable.ic_heart),
    PROFILE(R.string.runtasty_navigation_tab_profile, R.drawable.ic_user_male);

    /**
     * Returns the ordinal of RECIPES, which is 0 now. Moving RECIPES in the declaration changes
     * this number, but RECIPES stays the default.
     */
    public static int getDefaultItemPosition() {
        return RECIPES.getPosition();
    }

    private @StringRes
    int titleResId;
    private @DrawableRes
    int iconResId;
    /**
     * The Enum constructor sets name() and ordinal() before these initializers run, so HOW_TO gets
     * id "HOW_TO" and position 1.
     */
    private String id = name();
    private int position = ordinal();

    RuntastyNavigationItem(@StringRes int titleResId,
                           @DrawableRes int iconResId) {
        this.titleResId = titleResId;
        this.iconResId = iconResId;
    }

    public String getId() {
        return id;
    }

    public int getPosition() {
        return position;
    }

    public @StringRes
    int getTitleResId() {
        return titleResId;
    }

    public @DrawableRes
    int getIconResId() {
        return iconResId;
    }
}
