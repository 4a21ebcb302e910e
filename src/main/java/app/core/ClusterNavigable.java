/*
 * Contract for views that can scroll to a target named in a path of cluster views and can handle
 * back presses.
 */
package app.core;

import com.dradatro.android.matrioska.clusterview.ClusterView;

import java.util.List;

public interface ClusterNavigable {
    boolean navigateTo(List<ClusterView> list);

    boolean onBackPressed();
}
