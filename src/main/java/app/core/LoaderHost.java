/*
 * What a loader callback needs from its owner: a context, a LoaderManager and a liveness check.
 */
package app.core;

import android.content.Context;
import android.support.v4.app.LoaderManager;

public interface LoaderHost {
    Context getContext();

    LoaderManager getLoaderManager();

    boolean isActive();
}
