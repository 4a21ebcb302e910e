/*
 * Stores the AdLoaderConfig passed to its constructor as a Callback2 over CacheKey.
 */
package app.core;

public final class BindingListener implements Callback2<CacheKey> {

    final AdLoaderConfig config;

    public BindingListener(AdLoaderConfig config) { this.config = config; }
}
