/*
 * Runs an OAuth sign-in inside a WebView. onCreate loads the authorization URL from
 * DocomoAuthHelper, and the WebViewClient passes each navigation to DocomoAuthHelper.getResult. A
 * result code of 1 hands the auth code to getAccessToken, which exchanges it on a background
 * AsyncTask and fills the profile and token fields; its callback then records the activity result
 * and finishes. setResultInternally turns those shared fields into the result Intent.
 * isGettingAccessToken and the progress overlay are shared by the page-progress handler, the
 * exchange and the saved instance state.
 */
package com.dradatro.android.common.ui.activities;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dradatro.android.common.R;
import com.dradatro.android.common.docomo.DocomoAuthHelper;
import com.dradatro.android.common.docomo.OAuthToken;
import com.dradatro.android.common.ui.activities.base.DradatroBaseFragmentActivity;

import java.io.Serializable;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * This activity shows a {@link WebView} to get an OAuth access token for social
 * sign-in with Docomo.
 * 
 */
public class DocomoAuthActivity extends DradatroBaseFragmentActivity {

    /**
     * Serializable so the whole profile travels as one Intent extra under
     * RESULT_EXTRA_DOCOMO_PROFILE; its fields are package-private so getAccessToken can fill them
     * directly.
     */
    public static class DocomoUserProfile implements Serializable {

        private static final long serialVersionUID = -8633421536595191368L;
        String docomoId;
        String email;

        /**
         * Only non-null is checked, so empty strings still count as valid.
         */
        final boolean isValid() {
            return docomoId != null && email != null;
        }

        public String getDocomoId() {
            return docomoId;
        }

        public String getEmail() {
            return email;
        }

    }

    /**
     * The request code to start this activity.
     */
    public static final int REQUEST_CODE = 101;

    /**
     * The result code if the authorization succeeded.
     */
    public static final int RESULT_CODE_SUCCESS = 1;

    /**
     * The result code if an error occurred.
     */
    public static final int RESULT_CODE_ERROR = 2;

    /**
     * The result code if the authorization got cancelled.
     */
    public static final int RESULT_CODE_CANCELLED = 3;

    /**
     * The key to get the {@link DocomoUserProfile} containing the
     * authenticated profile information.
     */
    public static final String RESULT_EXTRA_DOCOMO_PROFILE = "docomoProfile";

    /**
     * The key to get the access token for the authenticated Docomo user.
     */
    public static final String RESULT_EXTRA_ACCESS_TOKEN = "accessToken";

    /**
     * The key to get the refresh token for the authenticated Docomo user.
     */
    public static final String RESULT_EXTRA_REFRESH_TOKEN = "refreshToken";

    /**
     * The key to get the error code of the error.
     */
    public static final String RESULT_EXTRA_ERROR_CODE = "errorCode";

    /**
     * The key to get an error message describing the error.
     */
    public static final String RESULT_EXTRA_ERROR_MESSAGE = "errorMessage";

    /**
     * These only select which Intent setResultInternally builds; the public RESULT_CODE_ values
     * are what reach the caller.
     */
    private static final int RESULT_TYPE_SUCCESS = 1;
    private static final int RESULT_TYPE_ERROR = 2;
    private static final int RESULT_TYPE_CANCELLED = 3;

    /**
     * Bundle keys written in onSaveInstanceState and read back in onCreate.
     */
    private static final String EXTRA_URL = "url";
    private static final String EXTRA_IS_GETTING_ACCESS_TOKEN = "isGettingAccessToken";
    private static final String EXTRA_IS_PROGRESS_VISIBLE = "isProgressVisible";

    private WebView webView;
    private View progress;

    /**
     * Shared result state read by setResultInternally. The profile is written on the background
     * thread, while the two tokens are written on the main thread in onPostExecute.
     */
    final DocomoUserProfile profile = new DocomoUserProfile();
    String accessToken, refreshToken;
    Integer errorCode;
    String errorMessage;
    /**
     * True from the moment an auth code is caught until the exchange callback runs. It keeps the
     * overlay up while pages finish loading and is saved across recreation.
     */
    private final AtomicBoolean isGettingAccessToken = new AtomicBoolean(false);

    /**
     * The tokens are held in task locals and copied to the activity fields only in onPostExecute,
     * and only when no exception occurred. The profile fields are set during the background work
     * itself.
     */
    private void getAccessToken(final String authCode, final DocomoAuthCallback callback) {
        new AsyncTask<Void, Void, Void>() {

            private Exception exception;
            private String tmpAccessToken;
            private String tmpRefreshToken;

            @Override
            protected Void doInBackground(final Void... params) {
                try {
                    // The auth code is the verifier and DocomoAuthHelper.EMPTY_TOKEN the request
                    // token; the refresh token is taken from the returned token secret.
                    final OAuthToken oAuthToken = DocomoAuthHelper.getOAuthService().getOAuthAccessTokenForResourceOwner(
                            DocomoAuthHelper.EMPTY_TOKEN, authCode);
                    tmpAccessToken = oAuthToken.getToken();
                    tmpRefreshToken = oAuthToken.getTokenSecret();
                    profile.docomoId = oAuthToken.getUserId();
                    profile.email = oAuthToken.getUserEmail();
                    // A token without a user id or email is turned into a failure, so the caller
                    // gets onError rather than a success with a partial profile.
                    if (!profile.isValid()) {
                        throw (new Exception("Invalid docomo profile!"));
                    }

                } catch (final Exception e) {
                    // Every exception, including the invalid-profile one, is kept and reported on
                    // the main thread rather than thrown from the worker.
                    exception = e;
                }
                return null;
            }

            @Override
            protected void onPostExecute(final Void param) {
                // Runs on the main thread, so the callback may touch views and finish the
                // activity.
                if (exception != null) {
                    callback.onError();
                } else {
                    accessToken = tmpAccessToken;
                    refreshToken = tmpRefreshToken;
                    callback.onSuccess();
                }
            }

        }.execute();
    }

    /**
     * Each call overwrites the previous result, so the last call before finish wins; an unknown
     * type leaves the result unchanged. For example, success puts the profile, accessToken and
     * refreshToken under their keys with RESULT_CODE_SUCCESS.
     */
    private void setResultInternally(final int resultType) {
        if (resultType == RESULT_TYPE_SUCCESS) {
            final Intent data = new Intent();
            data.putExtra(RESULT_EXTRA_DOCOMO_PROFILE, profile);
            data.putExtra(RESULT_EXTRA_ACCESS_TOKEN, accessToken);
            data.putExtra(RESULT_EXTRA_REFRESH_TOKEN, refreshToken);
            setResult(RESULT_CODE_SUCCESS, data);
        } else if (resultType == RESULT_TYPE_ERROR) {
            final Intent data = new Intent();
            data.putExtra(RESULT_EXTRA_ERROR_CODE, errorCode);
            data.putExtra(RESULT_EXTRA_ERROR_MESSAGE, errorMessage);
            setResult(RESULT_CODE_ERROR, data);
        } else if (resultType == RESULT_TYPE_CANCELLED) {
            // Cancellation carries no data Intent.
            setResult(RESULT_CODE_CANCELLED, null);
        }
    }

    /**
     * Visibility is changed only when it differs, so the frequent calls from onProgressChanged
     * cost nothing once the state is reached.
     */
    private void showProgress(final boolean shouldShow) {
        final int visibility = progress.getVisibility();
        if (shouldShow && visibility != View.VISIBLE) {
            progress.setVisibility(View.VISIBLE);
        } else if (!shouldShow && visibility != View.GONE) {
            progress.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBackPressed() {
        // Back walks the WebView history first. Only on the first page does it record cancellation
        // and close.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            setResultInternally(RESULT_TYPE_CANCELLED);
            super.onBackPressed();
        }

    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        // A window feature must be requested before any content is set, so this precedes
        // super.onCreate and initContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        initContentView(R.layout.activity_docomo_auth);

        webView = (WebView) findViewById(R.id.activity_docomo_auth_webview);
        webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(final WebView view, final String url) {

                // Stays true, which stops the WebView loading the URL, for every case except
                // resultCode 0. That case defers to the default handling.
                boolean shouldProceed = true;

                // Once finishing, later redirects are swallowed without inspection, so a result
                // cannot be recorded twice.
                if (!isFinishing()) {
                    final DocomoAuthHelper.AuthResponse response = DocomoAuthHelper.getResult(url);

                    // 0 means an ordinary page. 2 ends the flow as cancelled, and 1 carries the
                    // auth code. Any other code leaves shouldProceed true, so the URL is simply
                    // not loaded.
                    if (response.resultCode == 0) {
                        shouldProceed = super.shouldOverrideUrlLoading(view, url);
                    } else if (response.resultCode == 2) {
                        // treated as cancelled
                        setResultInternally(RESULT_TYPE_CANCELLED);
                        showProgress(false);
                        finish();
                    } else if (response.resultCode == 1) {
                        final String authCode = response.authCode;
                        // The overlay and flag are set before the exchange starts, so a page
                        // reaching 100 percent cannot hide the overlay mid-exchange.
                        showProgress(true);
                        isGettingAccessToken.set(true);
                        getAccessToken(authCode, new DocomoAuthCallback() {

                            @Override
                            public void onError() {
                                isGettingAccessToken.set(false);
                                setResultInternally(RESULT_TYPE_ERROR);
                                showProgress(false);
                                finish();
                            }

                            @Override
                            public void onSuccess() {
                                isGettingAccessToken.set(false);
                                setResultInternally(RESULT_TYPE_SUCCESS);
                                showProgress(false);
                                finish();
                            }
                        });
                    }

                }
                return shouldProceed;
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onProgressChanged(final WebView view, final int newProgress) {
                super.onProgressChanged(view, newProgress);
                // The overlay hides only at full load with no exchange running. For example,
                // progress 100 during an exchange still calls showProgress(true).
                if (newProgress == 100 && !isGettingAccessToken.get()) {
                    showProgress(false);
                } else {
                    showProgress(true);
                }
            }
        });


        progress = findViewById(R.id.activity_docomo_auth_progress);
        // Consumes every touch, so the page underneath cannot be used while the overlay is
        // visible.
        progress.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(final View v, final MotionEvent event) {
                return true;
            }
        });

        // Records cancellation up front, so leaving by any path that sets no other result reports
        // RESULT_CODE_CANCELLED.
        setResultInternally(RESULT_TYPE_CANCELLED);

        // restore state or load initial page
        if (savedInstanceState != null) {
            // If restoreState brings back no page, the URL saved under EXTRA_URL is loaded
            // instead, when present.
            webView.restoreState(savedInstanceState);
            if (webView.getUrl() == null) {
                final String url = savedInstanceState.getString(EXTRA_URL);
                if (url != null) {
                    webView.loadUrl(url);
                }
            }
            // Restores the overlay visibility written in onSaveInstanceState. An exchange started by
            // the previous instance cannot report to this one, so the flag starts cleared and the
            // authorization page is loaded again.
            isGettingAccessToken.set(false);
            showProgress(savedInstanceState.getBoolean(EXTRA_IS_PROGRESS_VISIBLE));
            if (savedInstanceState.getBoolean(EXTRA_IS_GETTING_ACCESS_TOKEN, false)) {
                // An exchange interrupted by recreation restarts the flow from the authorization
                // page.
                webView.loadUrl(DocomoAuthHelper.getOAuthService().getAuthorizationUrl(DocomoAuthHelper.EMPTY_TOKEN));
            }
        } else {
            final String authEndpoint = DocomoAuthHelper.getOAuthService().getAuthorizationUrl(DocomoAuthHelper.EMPTY_TOKEN);
            webView.loadUrl(authEndpoint);
        }
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        // The WebView state goes into the same Bundle, next to the keys read back in onCreate.
        if (webView != null) {
            outState.putString(EXTRA_URL, webView.getUrl());
            webView.saveState(outState);
        }
        // These two flags let onCreate restore the overlay and restart an interrupted exchange.
        outState.putBoolean(EXTRA_IS_GETTING_ACCESS_TOKEN, isGettingAccessToken.get());
        outState.putBoolean(EXTRA_IS_PROGRESS_VISIBLE, progress.getVisibility() == View.VISIBLE);
    }

    /**
     * Called from onPostExecute on the main thread; each exchange calls exactly one of the two
     * methods.
     */
    interface DocomoAuthCallback {
        void onError();

        void onSuccess();
    }
}
