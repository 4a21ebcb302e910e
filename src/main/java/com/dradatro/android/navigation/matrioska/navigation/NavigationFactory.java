/*
 * Parses a tab-bar component's JSON into a NavigationClusterView, validating the selected index
 * and mapping the title state string. It returns null when there are no children.
 */
package com.dradatro.android.navigation.matrioska.navigation;

import com.dradatro.android.matrioska.clusterview.ClusterView;
import com.dradatro.android.navigation.model.Navigation;

import java.util.List;

import app.core.ClusterParseContext;

import org.json.JSONException;
import org.json.JSONObject;

public class NavigationFactory {

    private static final String TITLE_STATE = "title_state";
    private static final String TITLE_STATE_SHOW_WHEN_ACTIVE = "show_when_active";
    private static final String SELECTED_INDEX = "selected_index";
    private static final String TYPE = "tabbar";

    public ClusterView produce(String id, String configProviderClusterId,
                               JSONObject componentCluster, List<ClusterView> children, ClusterParseContext context) throws JSONException {

        if (children.isEmpty()) {
            return null;
        }

        // A missing or out-of-range selected_index becomes 0: with three children, 2 is kept while
        // 5 or -1 give 0. getInt throws JSONException if the value cannot be read as a number.
        int defaultTabId = -1;
        if (componentCluster.has(SELECTED_INDEX)) {
            defaultTabId = componentCluster.getInt(SELECTED_INDEX);
        }
        if (defaultTabId < 0 || defaultTabId >= children.size()) {
            defaultTabId = 0;
        }

        final Navigation.TitleState titleState;
        // Only the exact string show_when_active selects SHOW_WHEN_ACTIVE; a missing key, another
        // string or a non-string value gives ALWAYS_SHOW.
        if (componentCluster.has(TITLE_STATE)
                && TITLE_STATE_SHOW_WHEN_ACTIVE.equals(componentCluster.get(TITLE_STATE))) {
            titleState = Navigation.TitleState.SHOW_WHEN_ACTIVE;
        } else {
            titleState = Navigation.TitleState.ALWAYS_SHOW;
        }

        final NavigationConfig config = new NavigationConfig(defaultTabId, titleState);
        return new NavigationClusterView(id, configProviderClusterId, children, config);
    }

    public String getType() {
        return TYPE;
    }

}
