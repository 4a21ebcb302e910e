/*
 * Holds a web view screen's back and forward buttons, progress bar and WebView as public final
 * fields that a subclass supplies once through the protected constructor.
 */
package app.core;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ProgressBar;

public abstract class WebViewBindingBase extends ViewDataBinding {
    @NonNull
    public final ImageButton backButton;
    @NonNull
    public final ImageButton forwardButton;
    @NonNull
    public final ProgressBar progressBar;
    @NonNull
    public final WebView webView;

    protected WebViewBindingBase(DataBindingComponent bindingComponent, View root, ImageButton backButton, ImageButton forwardButton, ProgressBar progressBar, WebView webView) {
        // The 0 means no observable fields are tracked, so ViewDataBinding registers no field
        // listeners here.
        super(bindingComponent, root, 0);
        this.backButton = backButton;
        this.forwardButton = forwardButton;
        this.progressBar = progressBar;
        this.webView = webView;
    }
}
