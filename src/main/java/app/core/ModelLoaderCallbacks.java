/*
 * Loader callbacks that keep a model object in a LoaderManager loader. onCreateLoader builds the
 * model through the factory and wraps it in a ModelLoader, whose background load simply returns
 * that instance.
 */
package app.core;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.AsyncTaskLoader;
import android.support.v4.content.Loader;

public final class ModelLoaderCallbacks<T extends Model> implements LoaderManager.LoaderCallbacks<T> {
    ModelFactory<T> factory;
    LoaderHost host;

    public static final class HostHolder<T extends Model> {
        private final LoaderHost host;

        public HostHolder(Fragment fragment) {
            this.host = new FragmentHost(fragment);
        }
    }

    public static final class ModelLoader<T extends Model> extends AsyncTaskLoader<T> {
        private T model;

        public ModelLoader(Context context, T t) {
            super(context);
            this.model = t;
            // Marking the content as changed makes the first onStartLoading force a load; later
            // starts with no new change skip it.
            onContentChanged();
        }

        @Override
        public final T loadInBackground() {
            return this.model;
        }

        @Override
        protected final void onReset() {
            super.onReset();
            // Dropping the reference on reset lets the model be collected once the loader is
            // discarded.
            this.model = null;
        }

        @Override
        protected final void onStartLoading() {
            super.onStartLoading();
            if (takeContentChanged()) {
                forceLoad();
            }
        }
    }

    public interface ModelFactory<T> {
        T createModel();
    }

    @Override
    public final Loader<T> onCreateLoader(int id, Bundle args) {
        // The host's context can be null once its owner has been collected.
        return new ModelLoader(this.host.getContext(), this.factory.createModel());
    }

    @Override
    public final void onLoadFinished(Loader<T> loader, T t) {
        if (this.host.isActive()) {
            new Handler().post(new Runnable() {
                @Override
                public final void run() {
                    host.isActive();
                }
            });
        }
    }

    @Override
    public final void onLoaderReset(Loader<T> loader) {
    }
}
