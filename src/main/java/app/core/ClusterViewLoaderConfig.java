/*
 * Keeps the presenter and model loader host holders built for one fragment, plus any cluster view
 * keys restored from a saved state bundle.
 */
package app.core;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import java.util.ArrayList;

public final class ClusterViewLoaderConfig {
    public final ArrayList<String> restoredKeys = new ArrayList<>();
    private final PresenterLoaderCallbacks.HostHolder<? extends BasePresenter> widgetLoaderProvider;
    private final ModelLoaderCallbacks.HostHolder<? extends Model> dataLoaderProvider;

    private ClusterViewLoaderConfig(PresenterLoaderCallbacks.HostHolder<BasePresenter> presenterHostHolder, ModelLoaderCallbacks.HostHolder<Model> modelHostHolder, Bundle bundle) {
        this.widgetLoaderProvider = presenterHostHolder;
        this.dataLoaderProvider = modelHostHolder;
        // A null bundle, a missing key or a null stored list all leave restoredKeys empty.
        // Otherwise every saved entry is appended in its stored order.
        if (bundle != null && bundle.containsKey("com.dradatro.android.matrioska.clusterview.ClusterViewLoaderProvider")) {
            ArrayList<String> stringArrayList = bundle.getStringArrayList("com.dradatro.android.matrioska.clusterview.ClusterViewLoaderProvider");
            if (stringArrayList != null) {
                this.restoredKeys.addAll(stringArrayList);
            }
        }
    }

    /**
     * Both host holders wrap the same fragment, so presenter loaders and model loaders share one
     * host.
     */
    public ClusterViewLoaderConfig(Fragment fragment, Bundle bundle) {
        this(new PresenterLoaderCallbacks.HostHolder<BasePresenter>(fragment), new ModelLoaderCallbacks.HostHolder<Model>(fragment), bundle);
    }
}
