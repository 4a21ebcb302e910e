package com.dradatro.android.network.base;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.regex.Pattern;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

/**
 * {@link DefaultCookieJar} that keeps a single shared cookie list for all of the app's own API hosts.
 */
public final class DradatroCookieJar extends DefaultCookieJar {

    /**
     * Volatile so that the double-checked lazy creation in getDefault hands other threads a fully
     * built instance.
     */
    private static volatile DradatroCookieJar instance = null;
    private final String URL_DRADATRO = "dradatro";
    private final Pattern PATTERN_DRADATRO_HUBS = Pattern.compile(".*hubs\\.fitapp\\.example");
    private final Pattern PATTERN_DRADATRO_GF = Pattern.compile(".*appws\\.fitapp\\.example");
    private final Pattern PATTERN_DRADATRO_GF_STAGING = Pattern.compile(".*gf.*\\.fitapp\\.example");

    private DradatroCookieJar() {
    }

    public static DradatroCookieJar getDefault() {
        if (instance == null) {

            synchronized (DradatroCookieJar.class) {

                if (instance == null) {
                    instance = new DradatroCookieJar();
                }
            }
        }

        return instance;
    }

    private boolean isDradatroHost(String host) {
        // matches() must cover the whole host, hence the leading wildcard; the host must end with the
        // app's domain.
        return PATTERN_DRADATRO_HUBS.matcher(host).matches() || PATTERN_DRADATRO_GF.matcher(host).matches() || PATTERN_DRADATRO_GF_STAGING.matcher(host).matches();
    }

    /**
     * For the app's own hosts all cookies are kept in one shared list.
     * A new cookie replaces a stored one with the same name; other stored cookies are kept.
     */
    @Override
    public synchronized void saveFromResponse(HttpUrl url, List<Cookie> cookies) {

        final String host = url.host();

        if (!isDradatroHost(host)) {
            super.saveFromResponse(url, cookies);
        }
        else {

            // Copied first so that incoming cookies lead the list and win over stored ones with
            // the same name.
            List<Cookie> newCookieList = new LinkedList<>(cookies);

            List<Cookie> cookieList = getCookieMap().get(URL_DRADATRO);

            if (cookieList == null) {
                getCookieMap().put(URL_DRADATRO, newCookieList);
            }
            else {
                // Incoming cookies are all kept, and each stored cookie is added only if none of
                // them has its name. Stored {a, b} plus incoming {b2 named b} gives [b2, a]. Only
                // names are compared, not domain or path.
                for (Cookie cookie : cookieList) {

                    String cookieName = cookie.name();
                    boolean found = false;

                    for (Cookie newCookie : newCookieList) {

                        if (newCookie.name().equals(cookieName)) {

                            found = true;
                            break;
                        }
                    }

                    if (!found) {
                        newCookieList.add(cookie);
                    }
                }

                getCookieMap().put(URL_DRADATRO, newCookieList);
            }
        }
    }

    @Override
    public synchronized List<Cookie> loadForRequest(HttpUrl url) {

        List<Cookie> cookies;

        final String host = url.host();

        if (!isDradatroHost(host)) {
            cookies = super.loadForRequest(url);
        }
        else {

            String key = URL_DRADATRO;

            // Expired cookies are dropped before the shared list is returned.
            removeExpiredCookies(key);

            cookies = getCookieMap().get(key);

            if (cookies == null) {
                cookies = Collections.emptyList();
            }
        }

        return cookies;
    }

    public void clearDradatroCookies() {
        clearCookies(URL_DRADATRO);
    }
}
