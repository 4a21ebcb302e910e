/*
 * Loads an HTML ad into a web view and relays its events to a listener. loadAd reads the
 * definition and JSON data from the params map. If the install rule is already satisfied, it
 * reports onItemSelected and stops. Otherwise it builds the web view and a visibility tracker
 * bound to it, then loads the markup under a base URL. Each requested URL may create a click
 * tracker, whose event kind and time are held until a progress reset logs them; onDestroy blanks,
 * clears and destroys the view.
 */
package app.core;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import java.util.Map;

import org.json.JSONObject;

public class WebAdController extends AdController {
    static final String logTag = WebAdController.class.getSimpleName();
    Context context;
    ItemActionListener listener;
    /**
     * Time of the last tracked click in milliseconds; zero means no click is waiting to be logged.
     */
    long lastActionTime;
    WebAdTracker controller;
    EventSpec.EventKind pendingAction;
    private Map<String, Object> params;
    private AdWebView webView;

    @Override
    public final void loadAd(Context context, ItemActionListener itemActionListener, Map<String, Object> map) {
        this.context = context;
        this.listener = itemActionListener;
        this.params = map;
        final AdDefinition definition = (AdDefinition) this.params.get("definition");
        // Reset so a click left pending from a previous load is not logged against this one.
        this.lastActionTime = 0;
        this.pendingAction = null;
        final WebAdData data = WebAdData.fromJson((JSONObject) this.params.get("data"));
        if (AppInstallChecker.isRuleSatisfied(this.context, data)) {
            ItemActionListener currentListener = this.listener;
            com.facebook.ads.If reason = com.facebook.ads.If.ʴʻ;
            currentListener.onItemSelected(this);
            return;
        }
        this.webView = new AdWebView(this.context, new AdWebView.WebViewListener() {
            @Override
            public final void onUrlRequested(String url, Map<String, String> extras) {
                Uri uri = Uri.parse(url);
                // A URL with this scheme and a known authority first asks the listener for more. A
                // tracker is still attempted for every requested URL.
                if ("fbad".equals(uri.getScheme()) && ClickTrackerFactory.isKnownAuthority(uri.getAuthority())
                        && WebAdController.this.listener != null) {
                    WebAdController.this.listener.onLoadMore();
                }
                ClickTracker tracker = ClickTrackerFactory.create(WebAdController.this.context, data.clientToken, uri, extras);
                if (tracker != null) {
                    try {
                        // Stored before onTrack, so the pair is kept even if tracking throws;
                        // onProgressChanged logs it later.
                        WebAdController.this.pendingAction = tracker.getEventKind();
                        WebAdController.this.lastActionTime = System.currentTimeMillis();
                        tracker.onTrack();
                    } catch (Exception e) {
                        Log.e(logTag, "Error executing action", e);
                    }
                }
            }

            @Override
            public final void onProgressChanged(int i) {
                // Only a progress value of 0 flushes the pending click. Clearing both fields
                // afterwards means each click is logged at most once.
                if (i == 0 && WebAdController.this.lastActionTime > 0 && WebAdController.this.pendingAction != null) {
                    EventLogger.log(EventSpec.create(WebAdController.this.lastActionTime, WebAdController.this.pendingAction, data.requestId));
                    WebAdController.this.lastActionTime = 0;
                    WebAdController.this.pendingAction = null;
                }
            }

            @Override
            public final void onPageReady() {
                WebAdController.this.controller.startTracking();
            }

            @Override
            public final void onPageStopped() {
                if (WebAdController.this.controller != null) {
                    WebAdController.this.controller.stopTracking();
                }
            }
        }, definition.webViewConfig);
        // Copied onto the view's visibility rule before the tracker is built around that same rule
        // object.
        this.webView.visibilityRule.minVisibleTime = definition.minVisibleTime;
        this.webView.visibilityRule.minVisiblePercent = definition.minVisiblePercent;
        this.controller = new WebAdTracker(this.context, this.webView, this.webView.visibilityRule, new ControllerCallback() {
            @Override
            public final void onDismissed() {
                if (WebAdController.this.listener != null) {
                    WebAdController.this.listener.onRefresh();
                }
            }
        });
        this.controller.adData = data;
        String subdomain = com.facebook.ads.u2cb.ˉᐝ();
        String baseUrl = "https://www.facebook.com/";
        // An empty subdomain keeps the default base; otherwise the subdomain is inserted as an
        // extra host label.
        if (!TextUtils.isEmpty(subdomain)) {
            baseUrl = String.format("https://www.%s.facebook.com", new Object[]{subdomain});
        }
        this.webView.loadDataWithBaseURL(baseUrl, data.markup, "text/html", "utf-8", null);
        if (this.listener != null) {
            this.listener.onItemClicked(this, this.webView);
        }
    }

    @Override
    public final void onDestroy() {
        if (this.webView != null) {
            AdWebView view = this.webView;
            // Loading a blank page and clearing the cache before destroy stops the ad content.
            // Nulling the field makes repeated calls no-ops.
            view.loadUrl("about:blank");
            view.clearCache(true);
            this.webView.destroy();
            this.webView = null;
        }
    }
}
