/*
 * Factory whose type is "navigation"; it turns a JSON node into a NavigationItemClusterView. The
 * node's title and icon name go into a NavigationItemConfig, while id, type specification and
 * children pass through unchanged.
 */
package com.dradatro.android.navigation.matrioska.navigationitem;

import com.dradatro.android.matrioska.clusterview.ClusterView;
import com.dradatro.android.matrioska.factory.Factory;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class NavigationItemFactory implements Factory {

    private static final String TYPE = "navigation";

    private static final String ICON_NAME = "icon_name";

    private static final String TITLE = "title";

    @Override
    public ClusterView produce(String id, String typeSpecification, JSONObject jsonObject, List<ClusterView> childElements) throws JSONException {
        // getString throws JSONException when either key is missing, so produce returns no view
        // and the exception reaches its caller.
        String iconName = jsonObject.getString("icon_name");
        String title = jsonObject.getString("title");
        NavigationItemConfig config = new NavigationItemConfig(title, iconName);
        return new NavigationItemClusterView(id, typeSpecification, childElements, config);
    }

    @Override
    public String getType() {
        return TYPE;
    }
}
