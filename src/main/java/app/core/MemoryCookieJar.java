package app.core;

import android.support.annotation.NonNull;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.Observable;
import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

/**
 * Memory based {@link okhttp3.CookieJar} implementation storing cookies per host.
 * <p>
 * A Sub-class can overwrite {@link MemoryCookieJar#onSaveCookies(String, List)} and
 * {@link MemoryCookieJar#onLoadCookies(String, List)} to customize how cookies are saved or returned.
 */
public class MemoryCookieJar implements CookieJar {

    /**
     * Guarded by locking on the map itself, and NetworkManager.clearCookies takes the same lock.
     * Every stored list is unmodifiable.
     */
    final Map<String, List<Cookie>> cookiesByHost = new HashMap<>();

    /**
     * Called before cookies are saved.
     * <p>
     * The default implementation just returns the given cookies.
     *
     * @param host    The host for which the cookies will be stored.
     * @param cookies {@link List} of {@link Cookie}s that need to be stored.
     * @return {@link List} of {@link Cookie}s that should be stored by the standard implementation.
     */
    @NonNull
    protected List<Cookie> onSaveCookies(@NonNull final String host, @NonNull final List<Cookie> cookies) {
        return cookies;
    }

    /**
     * Called once cookies are loaded.
     * <p>
     * The default implementation just returns the saved cookies.
     *
     * @param host    The host for which the cookies have been stored.
     * @param cookies The {@link List} of {@link Cookie}s that will be sent with the actual request.
     * @return {@link List} of {@link Cookie}s to be sent with the actual request.
     */
    @NonNull
    protected List<Cookie> onLoadCookies(@NonNull final String host, @NonNull final List<Cookie> cookies) {
        return cookies;
    }

    /**
     * Never returns null: a host with no entry gets an empty list stored for it.
     */
    @NonNull
    private List<Cookie> getCookies(@NonNull final String host) {
        List<Cookie> cookies = null;

        synchronized (cookiesByHost) {
            cookies = cookiesByHost.get(host);
        }

        if (cookies == null) {
            cookies = Collections.emptyList();

            synchronized (cookiesByHost) {
                cookiesByHost.put(host, cookies);
            }
        }

        return cookies;
    }

    @Override
    public final synchronized void saveFromResponse(final HttpUrl url, List<Cookie> cookies) {
        final String host = url.host();

        // The subclass gets a read-only view, and its result is wrapped again before storing. Each
        // save replaces the host's previous list instead of merging with it.
        final List<Cookie> fixedCookies = onSaveCookies(host, Collections.unmodifiableList(cookies));

        synchronized (cookiesByHost) {
            cookiesByHost.put(host, Collections.unmodifiableList(fixedCookies));
        }
    }

    @Override
    public final synchronized List<Cookie> loadForRequest(HttpUrl url) {
        String host = url.host();
        // Expired cookies are pruned and written back for the host before the subclass hook runs.
        // A cookie whose expiresAt equals now is kept. An empty host skips pruning.
        if (host != null && host.length() != 0) {
            // filter all cookies from storage which are expired
            // store back the fixed list
            long now = System.currentTimeMillis();
            List<Cookie> validCookies = Observable.fromIterable(getCookies(host))
                    .filter(cookie -> cookie.expiresAt() >= now)
                    .toList()
                    .blockingGet();

            synchronized (this.cookiesByHost) {
                this.cookiesByHost.put(host, Collections.unmodifiableList(validCookies));

            }
        }

        // fetch the list from memory and let the subclass adjust it
        List<Cookie> mutableCookies = onLoadCookies(host, getCookies(host));
        // Wrapped again because onLoadCookies may return a list the caller could modify.
        return Collections.unmodifiableList(mutableCookies);
    }
}
