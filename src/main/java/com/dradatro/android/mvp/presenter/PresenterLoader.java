package com.dradatro.android.mvp.presenter;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.AsyncTaskLoader;
import android.support.v4.content.Loader;

/**
 * Keeps the presenter itself in a LoaderManager loader, so the loader reuses it across
 * configuration changes. The presenter is destroyed when the loader is reset.
 */
public class PresenterLoader<T extends BasePresenter> implements LoaderManager.LoaderCallbacks<T> {

    private final LoaderProvider loaderProvider;
    private final Callback<T> callback;

    private PresenterLoader(final LoaderProvider loaderProvider, Callback<T> callback) {
        this.loaderProvider = loaderProvider;
        this.callback = callback;
    }

    public PresenterLoader(final FragmentActivity activity, Callback<T> callback) {
        this.loaderProvider = new ActivityLoaderProvider(activity);
        this.callback = callback;
    }

    public PresenterLoader(final Fragment fragment, Callback<T> callback) {
        this.loaderProvider = new FragmentLoaderProvider(fragment);
        this.callback = callback;
    }

    /**
     * Creates/attaches the loader to the fragment/activity to create its dagger presenter.<p>
     * This method should only be called once from the fragment/activity.
     *
     * @param loaderManager to use.
     */
    @Deprecated
    public void load(LoaderManager loaderManager) {
        // Always uses id 0 with the caller's manager. A null manager throws here.
        loaderManager.initLoader(0, null, this);
    }

    /**
     * Creates/attaches the loader to the fragment/activity to create its dagger presenter.<p>
     * This method should only be called once from the fragment/activity.
     *
     * @return true if the loader was created successfully, false otherwise
     */
    public boolean load(){
        return load(0);
    }

    /**
     * Creates/attaches the loader with the given id to the fragment/activity to create its dagger presenter.<p>
     *
     * @param id loader id
     * @return true if the loader was created successfully, false otherwise
     */
    public boolean load(int id){
        // The manager is null once the weakly referenced host is gone. Nothing is loaded then, and
        // the method returns false.
        LoaderManager loaderManager = loaderProvider.getLoaderManager();

        if(null != loaderManager) {
            loaderManager.initLoader(id, null, this);
            return true;
        }

        return false;
    }

    @Override
    public Loader<T> onCreateLoader(int id, Bundle args) {
        // createPresenter runs synchronously, and only when no loader with this id exists yet.
        // Otherwise the retained presenter is delivered again.
        return new PresenterTask<T>(loaderProvider.getContext(), callback.createPresenter());
    }

    @Override
    public void onLoadFinished(final Loader<T> presenterLoader, final T presenter) {
        // isActive is checked again inside the Runnable, because the host may finish before the
        // posted delivery runs.
        if (loaderProvider.isActive()) {
            // deliver the presenter asynchronously, only if the host is still active then
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    if (loaderProvider.isActive()) {
                        callback.onPresenterReady(presenter);
                    }
                }
            });
        }
    }

    @Override
    public void onLoaderReset(Loader<T> presenterLoader) {
    }

    public interface Callback<T> {
        T createPresenter();

        void onPresenterReady(final T presenter);
    }

    private static class PresenterTask<T extends BasePresenter> extends AsyncTaskLoader<T> {

        private T presenter;

        public PresenterTask(Context context, T presenter) {
            super(context);
            this.presenter = presenter;
            // Marks the content as changed so the first onStartLoading forces a load. Later starts
            // reuse the result.
            onContentChanged();
        }

        @Override
        public T loadInBackground() {
            return presenter;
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

            // The presenter is destroyed once, when the LoaderManager resets this loader, for
            // example when the host is gone for good.
            presenter.destroy();
        }
    }

    public static class Builder<T extends BasePresenter> {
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
         * callback must be set before build. Otherwise onCreateLoader fails when it calls
         * createPresenter.
         */
        public PresenterLoader<T> build() {
            return new PresenterLoader<>(loaderProvider, callback);
        }
    }
}
