package app.core;

import android.content.Context;
import android.os.AsyncTask;

import com.newrelic.agent.android.instrumentation.AsyncTaskInstrumentation;

public abstract class AsyncAdLoader<T> {

    /**
     * The application context
     */
    protected Context context;
    private AdLoader<T> loader;
    /**
     * Listener that gets notified on ad load success and failure
     */
    public AdLoadListener listener;

    public AsyncAdLoader(Context context) {
        // Only the application context is kept, so no activity passed in is retained by this
        // object.
        this.context = context.getApplicationContext();
    }

    /**
     * Creates an {@link AdLoader} from app subclass to load ads
     */
    public abstract AdLoader createLoader();

    /**
     * Starts loading
     */
    public final synchronized void loadAd() {
        AsyncTask<Context, Void, AdLoader<T>> adLoader =
                new AsyncTask<Context, Void, AdLoader<T>>() {
                    @Override
                    protected AdLoader<T> doInBackground(Context... params) {
                        // Runs on a pool thread, so createLoader must not touch views.
                        return createLoader();
                    }

                    @Override
                    protected void onPostExecute(AdLoader<T> createdLoader) {
                        // Runs on the main thread once createLoader returns; loading starts only
                        // after that.
                        startLoading(createdLoader);
                    }
                };

        // Start a load ad task on the thread pool executor
        AsyncTaskInstrumentation.executeOnExecutor(adLoader, AsyncTask.THREAD_POOL_EXECUTOR, context);
    }

    /**
     * Keeps the created loader and starts loading its ads
     */
    private void startLoading(AdLoader<T> createdLoader) {
        // Until this runs, loader is null and getAd throws NullPointerException.
        loader = createdLoader;
        // The listener is read here, so it must be set before the background step finishes to
        // receive this load's events.
        createdLoader.load(context, listener);
    }

    /**
     * Gets an ad by index from the loader
     */
    public final synchronized T getAd(int index) {
        return loader.get(index);
    }

    /**
     * Listens to the ad load events
     */
    public interface AdLoadListener {
        /**
         * Notifies that the ad at adIndex of this {@link AdLoader} has loaded
         */
        void onAdLoaded(int adIndex);

        void onAdLoadingError(AdLoader loader, int adIndex, int errorCode);
    }
}
