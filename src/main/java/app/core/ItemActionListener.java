/*
 * Callbacks for clicking or selecting an item's AdController, loading more items and refreshing.
 */
package app.core;

import android.view.View;

public interface ItemActionListener {
    void onItemClicked(AdController controller, View v);

    void onItemSelected(AdController controller);

    void onLoadMore();

    void onRefresh();
}
