/*
 * Receives navigation-item selection by tag and position, and scroll-to-top selection.
 */
package com.dradatro.android.navigation;

public interface NavigationCallback {

    void onNavigationItemSelected(String tag, int position);

    void onNavigationScrollToTopSelected();
}
