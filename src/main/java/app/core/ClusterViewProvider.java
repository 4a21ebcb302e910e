/*
 * Supplies the current path of cluster views. The scroll views cast their context to this type and
 * navigate along the returned list.
 */
package app.core;

import com.dradatro.android.matrioska.clusterview.ClusterView;

import java.util.List;

public interface ClusterViewProvider {
    List<ClusterView> getClusterViews();
}
