/*
 * Keeps cookies in memory in a map keyed by exact host name, and every method synchronizes on the
 * jar instance. Each response replaces the host's whole list. Each load first prunes expired
 * cookies, so callers never receive them.
 */
package com.dradatro.android.network.base;

import android.support.annotation.Nullable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

public class DefaultCookieJar implements CookieJar {

    private final Map<String, List<Cookie>> cookieMap = new HashMap<>();

    protected Map<String, List<Cookie>> getCookieMap() {
        return cookieMap;
    }

    @Override
    public synchronized void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
        final String host = url.host();
        // Overwrites rather than merges, so a response carrying one cookie drops every other
        // stored cookie for that host.
        cookieMap.put(host, cookies);
    }

    @Override
    public synchronized List<Cookie> loadForRequest(HttpUrl url) {
        final String host = url.host();
        removeExpiredCookies(host);
        List<Cookie> cookies = cookieMap.get(host);
        if (cookies == null) {
            // An unknown host yields an empty list, never null.
            cookies = Collections.emptyList();
        }
        return cookies;
    }

    public synchronized void clearAllCookies() {
        cookieMap.clear();
    }

    public synchronized void clearCookies(String host) {
        cookieMap.remove(host);
    }

    protected synchronized void removeExpiredCookies(@Nullable String host) {
        if (host == null || host.length() == 0) {
            return;
        }
        List<Cookie> cookieList = cookieMap.get(host);
        if (cookieList != null && !cookieList.isEmpty()) {
            long currentTime = System.currentTimeMillis();
            List<Cookie> expiredCookies = new LinkedList<>();
            for (Cookie cookie : cookieList) {
                // expiresAt is in epoch milliseconds and the check is strict: a cookie expiring at
                // 1000 is kept at time 1000 and removed at 1001.
                if (currentTime > cookie.expiresAt()) {
                    expiredCookies.add(cookie);
                }
            }
            if (!expiredCookies.isEmpty()) {
                // stored lists may be unmodifiable, so replace them with a filtered copy
                List<Cookie> remainingCookies = new ArrayList<>(cookieList);
                // removeAll matches by Cookie.equals.
                remainingCookies.removeAll(expiredCookies);
                cookieMap.put(host, remainingCookies);
            }
        }
    }
}
