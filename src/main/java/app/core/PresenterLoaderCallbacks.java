/*
 * Keeps a presenter inside a LoaderManager loader so it outlives the host's configuration changes.
 * onCreateLoader builds the presenter with the factory and wraps it in a PresenterLoader, the
 * loader delivers that same instance, and onLoadFinished passes it to the factory's
 * onPresenterReady. The host, an activity or a fragment, is held weakly and decides whether
 * delivery still makes sense.
 */
package app.core;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.AsyncTaskLoader;
import android.support.v4.content.Loader;

public final class PresenterLoaderCallbacks<T extends BasePresenter> implements LoaderManager.LoaderCallbacks<T> {
    final PresenterFactory<T> factory;
    public final LoaderHost host;

    public static final class HostHolder<T extends BasePresenter> {
        private final LoaderHost host;

        public HostHolder(Fragment fragment) {
            this.host = new FragmentHost(fragment);
        }
    }

    public interface PresenterFactory<T> {
        T createPresenter();

        void onPresenterReady(T t);
    }

    static final class PresenterLoader<T extends BasePresenter> extends AsyncTaskLoader<T> {
        private T presenter;

        public PresenterLoader(Context context, T t) {
            super(context);
            this.presenter = t;
            // The pending change makes the first onStartLoading force a load, which just returns
            // the presenter.
            onContentChanged();
        }

        @Override
        protected final void onStartLoading() {
            super.onStartLoading();
            if (takeContentChanged()) {
                forceLoad();
            }
        }

        @Override
        public final T loadInBackground() {
            return this.presenter;
        }

        @Override
        protected final void onReset() {
            super.onReset();
            // The presenter is destroyed when the loader is reset, not when the host is recreated.
            this.presenter.destroy();
        }
    }

    public PresenterLoaderCallbacks(FragmentActivity fragmentActivity, PresenterFactory<T> presenterFactory) {
        this.host = new FragmentActivityHost(fragmentActivity);
        this.factory = presenterFactory;
    }

    public PresenterLoaderCallbacks(Fragment fragment, PresenterFactory<T> presenterFactory) {
        this.host = new FragmentHost(fragment);
        this.factory = presenterFactory;
    }

    @Override
    public final Loader<T> onCreateLoader(int id, Bundle args) {
        return new PresenterLoader(this.host.getContext(), this.factory.createPresenter());
    }

    @Override
    public final void onLoadFinished(Loader<T> loader, final T t) {
        if (this.host.isActive()) {
            // onPresenterReady is deferred to a later message on the current thread's looper. The
            // host is checked again there because it may have finished or lost its view in the
            // meantime.
            new Handler().post(new Runnable() {
                @Override
                public final void run() {
                    if (host.isActive()) {
                        factory.onPresenterReady(t);
                    }
                }
            });
        }
    }

    @Override
    public final void onLoaderReset(Loader<T> loader) {
    }
}
