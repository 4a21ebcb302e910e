/*
 * Declares loading an ad into a cache entry and requesting one as an AdTask with a listener.
 */
package app.core;

public interface AdRequestLoader {
    void loadAd(String str, AdRequest.Options adRequest, CacheKey cacheKey, AdResponse adResponse);

    AdTask<Ad> requestAd(String str, Ad.Listener listener);
}
