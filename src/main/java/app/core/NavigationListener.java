package app.core;

/**
 * Receives item selection with the item's tag and position, and scroll-to-top requests separately.
 */
public interface NavigationListener {
    void onNavigationItemSelected(String tag, int position);

    void onNavigationScrollToTopSelected();
}
