/*
 * Shows a login page in a WebView inside a dialog whose title bar and layout are built in code.
 * onCreate wires the views and starts loading the URL, and LoginWebViewClient then watches each
 * navigation. A redirect to the callback scheme goes to the listener and closes the dialog. A load
 * error reports onLoginError(false) and also closes it. A progress dialog is shown while a page
 * loads and hidden when it finishes. Stopping the dialog dismisses both.
 */
package app.core;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

public final class TwitterLoginDialog extends Dialog {

    private WebView webView;
    private final String mUrl;
    private final LoginListener listener;
    private TextView titleView;
    private LinearLayout container;

    private Context mContext;
    /**
     * A string resource id for the progress message. titleIconId below is a drawable resource id;
     * neither is resolved until onCreate.
     */
    private int loadingMessageId;
    private ProgressDialog progressDialog;
    private int titleIconId;
    /**
     * A shared static instance, reused as the WebView's layout params.
     */
    static final FrameLayout.LayoutParams MATCH_PARENT_LAYOUT =
            new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);

    // Dialog size in dp: width, height
    static final float[] LANDSCAPE_DIMENS = new float[]{460, 260};
    /**
     * Sizes in dp, picked in onCreate by comparing display width with height.
     */
    static final float[] PORTRAIT_DIMENS = new float[]{280, 420};


    public interface LoginListener {
        /**
         * Called with the URL once the login page redirects to the callback address.
         *
         * @param url the callback URL
         */
        void onCallbackReceived(String url);

        /**
         * Called when the login page fails to load.
         *
         * @param isTokenFailure whether the failure is caused by the access token
         */
        void onLoginError(boolean isTokenFailure);
    }


    public TwitterLoginDialog(Context context, String url, LoginListener listener,
                              int loadingMessage, int titleIcon) {
        super(context);
        mUrl = url;
        this.listener = listener;
        mContext = context;
        loadingMessageId = loadingMessage;
        titleIconId = titleIcon;
    }


    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created before the WebView starts loading, because onPageStarted and onPageFinished use
        // it.
        progressDialog = new ProgressDialog(getContext());
        progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        progressDialog.setMessage(mContext.getString(loadingMessageId));
        container = new LinearLayout(getContext());
        container.setOrientation(LinearLayout.VERTICAL);
        // Requested before addContentView at the end of this method, since a window feature must
        // be requested before content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // Set twitter icon to title bar
        final Drawable icon = getContext().getResources().getDrawable(titleIconId);
        titleView = new TextView(getContext());
        titleView.setText("Twitter");
        titleView.setTextColor(Color.WHITE);
        titleView.setTypeface(Typeface.DEFAULT_BOLD);
        titleView.setBackgroundColor(0xFFBBD7E9);
        titleView.setPadding(6, 4, 4, 4);
        titleView.setCompoundDrawablePadding(6);
        titleView.setCompoundDrawablesWithIntrinsicBounds(icon, null, null, null);
        titleView.setGravity(Gravity.CENTER_VERTICAL);
        container.addView(titleView);

        webView = new WebView(getContext());
        webView.setVerticalScrollBarEnabled(false);
        webView.setHorizontalScrollBarEnabled(false);
        // The client must be in place before loadUrl so that the first redirect is already
        // intercepted.
        webView.setWebViewClient(new LoginWebViewClient());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl(mUrl);
        webView.setLayoutParams(MATCH_PARENT_LAYOUT);
        container.addView(webView);

        Window window = getWindow();
        Display display = window.getWindowManager().getDefaultDisplay();
        float density = getContext().getResources().getDisplayMetrics().density;
        // Example: portrait at density 2 gives 280 * 2 + 0.5 = 560.5, truncated to 560 px wide,
        // and 420 * 2 + 0.5 = 840.5, truncated to 840 px high. The + 0.5f rounds to the nearest
        // pixel.
        float[] dims = display.getWidth() < display.getHeight() ? PORTRAIT_DIMENS : LANDSCAPE_DIMENS;
        int width = (int) (dims[0] * density + 0.5f);
        int height = (int) (dims[1] * density + 0.5f);
        addContentView(container, new FrameLayout.LayoutParams(width, height));
    }

    @Override
    protected final void onStop() {
        super.onStop();
        // Dismisses the progress dialog too, so it does not outlive this one.
        progressDialog.dismiss();
        this.dismiss();
    }


    final class LoginWebViewClient extends WebViewClient {

        private LoginWebViewClient() {
        }

        @Override
        public final boolean shouldOverrideUrlLoading(WebView view, String url) {
            Logger.withTag("Twitter-WebView").d("Redirecting URL " + url);
            // Returning true keeps the WebView from loading the callback URL. The listener gets
            // it, and the dialog closes if it is still shown.
            if (url.startsWith("twitterapp://connect")) {
                listener.onCallbackReceived(url);
                if(isShowing()) {
                    dismiss();
                }
                return true;
            }
            // Any other URL is left for the WebView to load itself.
            return false;
        }

        @Override
        public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            Logger.withTag("Twitter-WebView").d("Page error: " + description);
            super.onReceivedError(view, errorCode, description, failingUrl);
            // Every page error is reported as a non-token failure, and the dialog is then closed.
            listener.onLoginError(false);

            if (TwitterLoginDialog.this.isShowing()) {
                TwitterLoginDialog.this.dismiss();
            }
        }

        @Override
        public final void onPageStarted(WebView view, String url, Bitmap favicon) {
            Logger.withTag("Twitter-WebView").d("Loading URL: " + url);
            super.onPageStarted(view, url, favicon);
            // The progress dialog appears only while this dialog is visible, so loads that start
            // before it is shown show no progress.
            if (TwitterLoginDialog.this.isShowing()) {
                TwitterLoginDialog.this.progressDialog.show();
            }
        }

        @Override
        public final void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // A non-empty page title replaces the fixed "Twitter" text.
            String title = webView.getTitle();
            if (title != null && title.length() > 0) {
                titleView.setText(title);
            }
            if (TwitterLoginDialog.this.progressDialog != null) {
                if (TwitterLoginDialog.this.progressDialog.isShowing()) {
                    // An IllegalArgumentException from dismissing the progress dialog is ignored,
                    // so finishing a page never fails on it.
                    try {
                        TwitterLoginDialog.this.progressDialog.dismiss();
                    } catch (IllegalArgumentException ignored) {
                    }
                }
            }
        }
    }
}
