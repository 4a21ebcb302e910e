/*
 * Keeps a Dagger component in a support-library Loader so it outlives configuration changes of its
 * host activity or fragment. load calls initLoader, and only when no loader with that id exists
 * does onCreateLoader ask the callback for a new component and wrap it in ComponentTask, which
 * just hands it back from its background load. The finished component is posted to a Handler and
 * passed to the callback only if the host is active both then and when the post runs. A loader
 * reset is forwarded to the callback.
 */
package com.dradatro.android.mvp.dagger.components;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.AsyncTaskLoader;
import android.support.v4.content.Loader;

import com.dradatro.android.mvp.presenter.ActivityLoaderProvider;
import com.dradatro.android.mvp.presenter.FragmentLoaderProvider;
import com.dradatro.android.mvp.presenter.LoaderProvider;

public class ComponentLoader<T extends BaseComponent> implements LoaderManager.LoaderCallbacks<T> {

    final LoaderProvider loaderProvider;
    final Callback<T> callback;

    /**
     * Package-private entry for Builder and for callers that supply their own LoaderProvider.
     */
    ComponentLoader(final LoaderProvider loaderProvider, Callback<T> callback) {
        this.loaderProvider = loaderProvider;
        this.callback = callback;
    }

    public ComponentLoader(final FragmentActivity activity, Callback<T> callback) {
        this.loaderProvider = new ActivityLoaderProvider(activity);
        this.callback = callback;
    }

    public ComponentLoader(final Fragment fragment, Callback<T> callback) {
        this.loaderProvider = new FragmentLoaderProvider(fragment);
        this.callback = callback;
    }


    /**
     * Creates/attaches the loader to the fragment/activity to create its dagger component.<p>
     * This method should only be called once from the fragment/activity.
     *
     * @return true if the loader was created successfully, false otherwise
     */
    public boolean load() {
        return load(0);
    }

    /**
     * Creates/attaches the loader with the given id to the fragment/activity to create its dagger component.<p>
     *
     * @param id loader id
     * @return true if the loader was created successfully, false otherwise
     */
    public boolean load(int id) {
        // Null once the weakly held host is gone; then no loader is started and false is returned.
        LoaderManager loaderManager = loaderProvider.getLoaderManager();
        if (null != loaderManager) {
            loaderManager.initLoader(id, null, this);
            return true;
        }
        return false;
    }

    /**
     * Destroys the loader with the given id.
     *
     * @param loaderId loader id
     */
    public void destroyLoader(int loaderId) {
        LoaderManager loaderManager = loaderProvider.getLoaderManager();
        if (null != loaderManager) {
            loaderManager.destroyLoader(loaderId);
        }
    }

    @Override
    public Loader<T> onCreateLoader(int id, Bundle args) {
        // createComponent runs here, on the thread that called initLoader, not in
        // loadInBackground; the task only passes the result through.
        return new ComponentTask<>(loaderProvider.getContext(), callback.createComponent());
    }

    @Override
    public void onLoadFinished(final Loader<T> componentLoader, final T component) {
        if (loaderProvider.isActive()) {
            // deliver the component asynchronously, only if the host is still active then
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    // Checked again because the host may finish or lose its view between posting
                    // and running.
                    if (loaderProvider.isActive()) {
                        callback.onComponentReady(component);
                    }
                }
            });
        }
    }

    @Override
    public void onLoaderReset(Loader<T> componentLoader) {
        callback.onResetComponent();
    }

    /**
     * onComponentReady may run again each time the loader redelivers its result, for example after
     * the host is recreated; createComponent runs once per new loader.
     */
    public interface Callback<T> {
        T createComponent();

        void onComponentReady(final T presenter);

        void onResetComponent();
    }

    public static class ComponentTask<T extends BaseComponent> extends AsyncTaskLoader<T> {

        private T component;

        public ComponentTask(Context context, T component) {
            super(context);
            this.component = component;
            // Marks the content as changed so the first onStartLoading forces a load; later starts
            // find the flag cleared and keep the component already delivered.
            onContentChanged();
        }

        @Override
        public T loadInBackground() {
            return component;
        }

        @Override
        protected void onStartLoading() {
            super.onStartLoading();

            if (takeContentChanged()) {
                forceLoad();
            }
        }

        @Override
        protected void onReset() {
            super.onReset();
            // Only drops the reference; nothing here destroys the component.
            component = null;
        }
    }

    public static class Builder<T extends BaseComponent> {
        private final LoaderProvider loaderProvider;
        private Callback<T> callback;

        public Builder(final FragmentActivity activity) {
            this.loaderProvider = new ActivityLoaderProvider(activity);
        }

        public Builder(final Fragment fragment) {
            this.loaderProvider = new FragmentLoaderProvider(fragment);
        }


        public Builder callback(Callback<T> callback) {
            this.callback = callback;
            return this;
        }

        /**
         * callback is not checked; if it was never set, onCreateLoader throws a
         * NullPointerException on the first load.
         */
        public ComponentLoader<T> build() {
            return new ComponentLoader<T>(loaderProvider, callback);
        }
    }
}
