package app.core;

import android.support.annotation.NonNull;

import java.util.Collections;
import java.util.List;
import java.util.regex.Pattern;

import io.reactivex.Observable;
import okhttp3.Cookie;

/**
 * {@link MemoryCookieJar} that keeps the cookies of the platform hosts in one shared in-memory list
 * instead of storing them per host.
 */
public final class PlatformCookieJar extends MemoryCookieJar {

    /**
     * Lazily created singleton instance.
     */
    private static volatile PlatformCookieJar instance;

    /**
     * Regular expression to match the "hubs" host.
     */
    private final Pattern hubsPattern = Pattern.compile(".*hubs\\.sports-app\\.example");

    /**
     * Regular expression to match the "appws" host.
     */
    private final Pattern appwsPattern = Pattern.compile(".*appws\\.sports-app\\.example");

    /**
     * Regular expression to match "gfXXX" hosts.
     */
    private final Pattern gfPattern = Pattern.compile(".*gf.*\\.sports-app\\.example");

    /**
     * The internal {@link List} storing all platform cookies.
     */
    private List<Cookie> cachedCookies = Collections.emptyList();

    /**
     * Private so that getInstance is the only way to get the shared instance.
     */
    private PlatformCookieJar() {

    }

    /**
     * Get the only instance of this {@link PlatformCookieJar}. This is a "lazy initialized" instance.
     *
     * @return The singleton instance of {@link PlatformCookieJar}, will never be null.
     */
    public static PlatformCookieJar getInstance() {
        // avoid the locking whenever this is already set
        if (instance == null) {
            // The field is volatile, so a thread that sees it non-null also sees a fully
            // constructed instance.
            synchronized (PlatformCookieJar.class) {
                // need to double-check as another thread could have created the instance meanwhile
                if (instance == null) {
                    instance = new PlatformCookieJar();
                }
            }
        }

        return instance;
    }

    /**
     * Check if the given "host" matches a platform host.
     *
     * @param host A {@link String} holding a host to be matched against the patterns.
     * @return TRUE if one patterns matched the given host, otherwise FALSE.
     */
    private boolean isPlatformHost(String host) {
        // matches() must cover the whole host, hence the leading ".*"; the host must end with the
        // platform domain. For example,
        // "gf12.sports-app.example" matches the third pattern.
        boolean isPlatformDomain = false;

        if (hubsPattern.matcher(host).matches()) {
            isPlatformDomain = true;
        } else if (appwsPattern.matcher(host).matches()) {
            isPlatformDomain = true;
        } else if (gfPattern.matcher(host).matches()) {
            isPlatformDomain = true;
        }

        return isPlatformDomain;
    }

    @Override
    @NonNull
    protected final List<Cookie> onSaveCookies(@NonNull final String host, @NonNull final List<Cookie> cookies) {
        // All platform hosts share one list. New cookies come first, so distinct by name keeps the
        // newest cookie of each name even if domain or path differ. Returning an empty list means
        // nothing is stored per host.
        if (isPlatformHost(host)) {
            final long now = System.currentTimeMillis();

            // filter out all expired, combine with the old ones and filter all duplicates
            this.cachedCookies = Observable.fromIterable(cookies)
                    .concatWith(Observable.fromIterable(this.cachedCookies))
                    .filter(cookie -> cookie.expiresAt() >= now)
                    .distinct(Cookie::name)
                    .toList()
                    .blockingGet();

            // nothing is stored per host for platform hosts
            return Collections.emptyList();
        } else {
            return super.onSaveCookies(host, cookies);
        }
    }

    @Override
    @NonNull
    protected final List<Cookie> onLoadCookies(@NonNull final String host, @NonNull final List<Cookie> cookies) {
        // Returns the shared list whatever the host, so a cookie set by one platform host is sent
        // to every platform host.
        if (isPlatformHost(host)) {
            final long now = System.currentTimeMillis();

            // filter out all expired
            this.cachedCookies = Observable.fromIterable((this.cachedCookies))
                    .filter(cookie -> cookie.expiresAt() >= now)
                    .toList()
                    .blockingGet();

            return this.cachedCookies;
        } else {
            return super.onLoadCookies(host, cookies);
        }
    }
}
