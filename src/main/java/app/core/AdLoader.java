package app.core;

import android.content.Context;

/**
 * An ad loader that handles fetching and/or caching ad instances.
 */
public abstract class AdLoader<T> {

    /**
     * Keys of the ads to load
     */
    protected final String[] keys;

    public AdLoader(String[] keys) {
        // The caller's array is stored by reference, so later changes to it are seen here.
        this.keys = keys;
    }

    /**
     * Loads ads asynchronously
     */
    public final void load(Context context, AsyncAdLoader.AdLoadListener loadListener) {
        // Final so every load goes through doLoad; subclasses customise only doLoad, not this
        // entry point.
        doLoad(context, loadListener);
    }

    /**
     * Gets an ad by index
     */
    public abstract T get(int index);

    /**
     * Override with the specifics of loading ads
     *
     * @param context      can be used to create SDK instances.
     * @param loadListener needs to be notified of successful/failed ads load.
     */
    protected abstract void doLoad(Context context, AsyncAdLoader.AdLoadListener loadListener);
}
