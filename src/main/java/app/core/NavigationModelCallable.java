/*
 * Builds the bottom navigation configuration from the NavigationTab enum. It creates one
 * NavigationItem per tab in declaration order, with the tab's id, icon and title. Because the list
 * follows values() order, the index from getRecipesPosition points at the recipes item, and that
 * item becomes the default. For example, RECIPES has ordinal 0, so item 0 is the default. Titles
 * are always shown.
 */
package app.core;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

final class NavigationModelCallable implements Callable<NavigationConfig> {
    /**
     * Only this shared instance exists, because the constructor is private.
     */
    static final Callable<NavigationConfig> INSTANCE = new NavigationModelCallable();

    private NavigationModelCallable() {
    }

    @Override
    public final NavigationConfig call() {
        List<NavigationItem> navigationItems = new ArrayList();
        NavigationTab[] values = NavigationTab.values();
        for (NavigationTab item : values) {
            NavigationItem.Builder itemBuilder = new NavigationItem.Builder();
            itemBuilder.id = item.id;
            itemBuilder.iconResId = item.iconRes;
            itemBuilder.titleResId = item.titleRes;
            navigationItems.add(itemBuilder.build());
        }
        int recipesPosition = NavigationTab.getRecipesPosition();
        NavigationConfig.Builder navigationBuilder = new NavigationConfig.Builder(navigationItems.get(recipesPosition), navigationItems);
        navigationBuilder.titleState = NavigationConfig.TitleState.ALWAYS_SHOW;
        return new NavigationConfig(navigationBuilder.defaultItem, navigationBuilder.items, navigationBuilder.titleState, (byte) 0);
    }
}
