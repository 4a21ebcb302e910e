package app.core;

/**
 * Receives item selection with str and i, and scroll-to-top requests separately.
 */
public interface NavigationListener {
    void onNavigationItemSelected(String str, int i);

    void onNavigationScrollToTopSelected();
}
