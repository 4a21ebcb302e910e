/*
 * Fragment that loads one URL from its arguments into a WebView inside a swipe-to-refresh layout,
 * with an optional percentage loading screen and an offline error page. onCreate copies the
 * arguments into fields. onCreateView then builds and configures the WebView, starts the load and
 * wires the listeners. After that, the chrome client's progress callbacks switch visibility
 * between the page, the progress container and the refresh spinner. Load errors, and reloads from
 * the error button or from pull-to-refresh, go through a connectivity check that decides whether
 * the error page replaces the page. Back presses step through the WebView history before the host
 * activity handles them.
 */
package com.dradatro.android.common.ui.fragments;

import android.os.Build;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dradatro.android.common.R;
import com.dradatro.android.common.fragments.base.DradatroFragment;
import com.dradatro.android.common.ui.drawer.DrawerFragment;
import com.dradatro.android.common.ui.view.CircularProgressDrawable;
import com.dradatro.android.util.NetworkUtil;

public class WebViewFragment extends DradatroFragment implements DrawerFragment {
    /**
     * Returns false for every URL, so links open inside this WebView instead of being handed to
     * another app.
     */
    private class MyWebViewClient extends WebViewClient {
        private MyWebViewClient() {
            super();
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return false;
        }
    }

    /**
     * Argument keys. onCreate reads them through literal strings with the same values, so both
     * must change together.
     */
    public static final String KEY_LOADING_DESC = "loadingDesc";
    public static final String KEY_SHOW_LOADING_ANIM = "showLoadingAnimation";
    public static final String KEY_TITLE = "title";
    public static final String KEY_URL = "url";
    private static final int PROGRESS_WIDTH_DIP = 6;
    private View errorPage;
    protected String loadingDescription;
    private View progressContainer;
    private TextView progressText;
    private SwipeRefreshLayout refreshLayout;
    protected boolean showLoadingAnimation;
    protected String title;
    private TextView tvLoadingDesc;
    protected String url;
    private WebView webView;

    public WebViewFragment() {
        super();
    }

    public static WebViewFragment newInstance(Bundle args) {
        // A null bundle becomes an empty one, so onCreate always finds arguments. A missing url
        // then stays null.
        if(args == null) {
            args = new Bundle();
        }

        WebViewFragment fragment = new WebViewFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(this.getArguments() != null) {
            // Each value falls back to null, or to false for the flag, when its key is absent.
            this.url = this.getArguments().getString("url", null);
            this.title = this.getArguments().getString("title", null);
            this.loadingDescription = this.getArguments().getString("loadingDesc", null);
            this.showLoadingAnimation = this.getArguments().getBoolean("showLoadingAnimation", false);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_webview, container, false);
        this.webView = (WebView) root.findViewById(R.id.fragment_webview_webview);
        this.refreshLayout = (SwipeRefreshLayout) root.findViewById(R.id.fragment_webview_pull_to_refresh);
        this.progressText = (TextView) root.findViewById(R.id.fragment_webview_progress_value);
        this.progressContainer = root.findViewById(R.id.fragment_webview_progress_container);
        this.tvLoadingDesc = (TextView) root.findViewById(R.id.fragment_webview_loading_description);
        this.errorPage = root.findViewById(R.id.fragment_webview_error);
        ProgressBar progressBarNoValue = (ProgressBar) root.findViewById(R.id.fragment_webview_progress_no_value);
        Button errorActionButton = (Button) root.findViewById(R.id.fragment_webview_error_action);
        errorActionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WebViewFragment.this.reloadUrl();
            }
        });
        this.webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        this.webView.setScrollbarFadingEnabled(true);
        this.webView.setWebViewClient(new MyWebViewClient());
        // The cache, the history and every cookie are wiped each time the view is created, so each
        // page load starts with no earlier session state.
        this.webView.clearCache(true);
        this.webView.clearHistory();
        this.clearCookies();
        // The page stays invisible but keeps its layout space until progress reports that it has
        // loaded.
        this.webView.setVisibility(View.INVISIBLE);
        WebSettings webSettings = this.webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        // setDisplayZoomControls exists only from Honeycomb on. Pinch zoom stays available while
        // the on-screen zoom buttons are hidden.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            webSettings.setDisplayZoomControls(false);
        }

        // Converts the 6 dp stroke to whole pixels by truncation. For example, density 2.0 gives
        // 12 px and density 1.5 gives 9 px.
        int progressWidth = ((int)(this.getResources().getDisplayMetrics().density * 6f));
        progressBarNoValue.setIndeterminateDrawable(new CircularProgressDrawable(this.getResources().getColor(R.color.webview_progress_color), progressWidth, this.getResources().getDisplayMetrics().density));
        this.webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Progress updates are ignored while offline, or when any view reference is null.
                // Offline failures go to the error handling instead.
                if (webView != null && WebViewFragment.this.progressContainer != null && refreshLayout != null && NetworkUtil.isInternetConnectionAvailable(view.getContext())) {
                    // The percentage screen stays hidden unless the animation is enabled and no
                    // pull-to-refresh is running, because the refresh spinner already shows
                    // activity.
                    if (!WebViewFragment.this.showLoadingAnimation || WebViewFragment.this.refreshLayout.isRefreshing()) {
                        progressContainer.setVisibility(View.GONE);
                    }

                    // At 100 the page is shown and whichever indicator was active is dismissed.
                    if (newProgress == 100) {
                        WebViewFragment.this.webView.setVisibility(View.VISIBLE);
                        if (refreshLayout.isRefreshing()) {
                            refreshLayout.setRefreshing(false);
                        }
                        else if (WebViewFragment.this.showLoadingAnimation) {
                            progressContainer.setVisibility(View.GONE);
                        }
                    }
                    else if (newProgress < 100) {
                        // During a refresh the page stays visible under the spinner. With the
                        // animation on, the page is hidden and the percentage is shown, for
                        // example "42%". Otherwise the page is shown while it loads.
                        if (refreshLayout.isRefreshing()) {
                            if (WebViewFragment.this.webView.getVisibility() != 0) {
                                WebViewFragment.this.webView.setVisibility(View.VISIBLE);
                            }
                        }
                        else if (WebViewFragment.this.showLoadingAnimation) {
                            if (WebViewFragment.this.webView.getVisibility() == 0) {
                                WebViewFragment.this.webView.setVisibility(View.GONE);
                            }

                            if (WebViewFragment.this.progressContainer.getVisibility() != 0) {
                                WebViewFragment.this.progressContainer.setVisibility(View.VISIBLE);
                            }

                            // With no description, the text view is hidden instead of being left
                            // empty.
                            if (WebViewFragment.this.loadingDescription != null) {
                                WebViewFragment.this.tvLoadingDesc.setText(WebViewFragment.this.loadingDescription);
                            }
                            else {
                                WebViewFragment.this.tvLoadingDesc.setVisibility(View.GONE);
                            }

                            WebViewFragment.this.progressText.setText(newProgress + "%");
                        }
                        else {
                            WebViewFragment.this.webView.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
        });
        // Both error overloads go to the same handler, the request-based one on newer platforms
        // and the deprecated int-based one on older platforms.
        this.webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                WebViewFragment.this.replaceWebViewWithErrorPage(view);
            }

            @Override
            @Deprecated
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                WebViewFragment.this.replaceWebViewWithErrorPage(view);
            }
        });
        this.webView.loadUrl(this.url);
        this.refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                WebViewFragment.this.reloadUrl();
            }
        });
        // The action-bar title is set only when the host is an AppCompatActivity and a title
        // argument was given.
        if(this.getActivity() instanceof AppCompatActivity && this.title != null) {
            ((AppCompatActivity)this.getActivity()).getSupportActionBar().setTitle(this.title);
        }

        return root;
    }

    // Shows the error page only when the failure is caused by a missing connection.
    private void replaceWebViewWithErrorPage(WebView webView) {
        // While online, errors change nothing here.
        if (!NetworkUtil.isInternetConnectionAvailable(webView.getContext())) {
            // Stops a running pull-to-refresh spinner, so it does not keep spinning above the
            // error page.
            if (this.refreshLayout.isRefreshing()) {
                this.refreshLayout.setRefreshing(false);
            }
            this.errorPage.setVisibility(View.VISIBLE);
            this.webView.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onBackPressed() {
        // Returns true when the WebView used the back press to go to its previous page. Returns
        // false so the host handles it otherwise.
        if (this.webView.canGoBack()) {
            this.webView.goBack();
            return true;
        }
        return false;
    }

    private void clearCookies() {
        // Clears every cookie in the app-wide CookieManager, not only those set by this WebView's
        // site.
        CookieManager.getInstance().removeAllCookie();

    }

    private void reloadUrl() {
        // Offline: no load is attempted. The spinner stops and the error page takes the WebView's
        // place.
        if(!NetworkUtil.isInternetConnectionAvailable(this.getContext())) {
            this.refreshLayout.setRefreshing(false);
            this.webView.setVisibility(View.GONE);
            this.errorPage.setVisibility(View.VISIBLE);
        }
        else {
            this.errorPage.setVisibility(View.GONE);
            // The percentage screen is shown only when the reload did not come from a pull,
            // because a pull has already set the refreshing state.
            if(this.refreshLayout.isRefreshing()) {
                this.progressContainer.setVisibility(View.GONE);
            }
            else {
                this.progressContainer.setVisibility(View.VISIBLE);
            }

            // Setting refreshing to true before the load makes onProgressChanged treat every
            // reload as a refresh, including one from the error button. Its first callback
            // therefore hides the progress container again.
            this.webView.setVisibility(View.INVISIBLE);
            this.refreshLayout.setRefreshing(true);
            this.webView.loadUrl(this.url);
        }
    }
}
