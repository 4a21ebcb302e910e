/*
 * Builds the navigation model from a NavigationClusterView: each child that is a
 * NavigationItemClusterView becomes a NavigationItem, the configured default index is resolved
 * against the resulting items, and the cluster's title state is copied in. All of this runs inside
 * the callable given to fromCallable.
 */
package com.dradatro.android.navigation.matrioska.navigation;

import android.content.Context;

import com.dradatro.android.matrioska.clusterview.ClusterView;
import com.dradatro.android.navigation.NavigationContract;
import com.dradatro.android.navigation.matrioska.navigationitem.NavigationItemClusterView;
import com.dradatro.android.navigation.matrioska.navigationitem.NavigationItemConfig;

import java.util.ArrayList;
import java.util.List;

import app.core.ColorResources;
import app.core.NavigationItem;
import app.core.NavigationModel;
import app.core.Observable2;

public class NavigationInteractor implements NavigationContract.NavigationSource {

    private final NavigationClusterView clusterView;
    private final Context context;

    NavigationInteractor(Context context, NavigationClusterView clusterView) {
        this.context = context;
        this.clusterView = clusterView;
    }

    @Override
    public Observable2<NavigationModel> navigation() {
        return Observable2.fromCallable(() -> {
            final List<NavigationItem> items = new ArrayList<>();
            // Children of other types are skipped, and so are children whose created item is null.
            for (int index = 0; index < clusterView.getChildren().size(); index++) {
                final ClusterView child = clusterView.getChildren().get(index);
                if (child instanceof NavigationItemClusterView) {
                    final NavigationItem item = createNavigationItem((NavigationItemClusterView) child);
                    if (item != null) {
                        items.add(item);
                    }
                }
            }

            // the default index may point past the items when some children were skipped
            final int defaultIndex = clusterView.getConfig().getDefaultTabId();
            // Example: children A, X, B, where X is not an item, with a default of 2 give items A
            // and B. Index 2 is then out of range, so the first item, A, becomes the default.
            NavigationItem defaultTabId = defaultIndex >= 0 && defaultIndex < items.size() ? items.get(defaultIndex) : null;
            if (defaultTabId == null) {
                defaultTabId = items.get(0);
            }

            // The builder only holds values here; its default item, items and title state are
            // passed straight to the NavigationModel constructor.
            final NavigationModel.Builder builder = new NavigationModel.Builder(defaultTabId, items);
            builder.titleState = clusterView.getConfig().getTitleState();
            return new NavigationModel(builder.defaultItem, builder.items, builder.titleState, (byte) 0);
        });
    }

    private NavigationItem createNavigationItem(NavigationItemClusterView item) {
        final NavigationItemConfig config = item.config;

        final NavigationItem.Builder builder = new NavigationItem.Builder();
        builder.id = item.getId();
        // A zero title resource falls back to the transparent color id.
        if (config.titleResId == 0) {
            builder.titleResId = ColorResources.ColorIds.transparent;
        } else {
            builder.titleResId = config.titleResId;
        }

        // With no icon resource, iconResId stays as the builder leaves it and the text title is
        // set to empty.
        if (config.iconResId != 0) {
            builder.iconResId = config.iconResId;

        } else {
            builder.title = "";
        }

        return builder.build();
    }

}
