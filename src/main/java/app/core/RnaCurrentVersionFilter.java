/*
 * Filter predicate that keeps only bundles whose major version equals the app's schema version.
 */
package app.core;

import rx.functions.Func1;

import com.dradatro.android.content.rna.ChooseRnaActivity;
import com.dradatro.android.network.assets.data.bundles.ReactNativeArchiveAttributes;
import at.dradatro.server.comm.resources.data.jsonapi.v1.RelationshipResource;

public final class RnaCurrentVersionFilter implements Func1 {
    private final ChooseRnaActivity activity;

    @Override
    public final Object call(Object bundle) {
        // Returns a boxed Boolean because Func1 is used raw; an argument that is not a
        // RelationshipResource throws ClassCastException.
        return Boolean.valueOf(AppUtils.getMajorVersion(((ReactNativeArchiveAttributes) ((RelationshipResource) bundle).getAttributes()).version) == AppUtils.getSchemaVersion());
    }

    public RnaCurrentVersionFilter(ChooseRnaActivity chooseRnaActivity) {
        this.activity = chooseRnaActivity;
    }
}
