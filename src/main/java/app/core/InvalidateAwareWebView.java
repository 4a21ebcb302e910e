/*
 * A WebView that reports each invalidate() call to at most one registered callback.
 */
package app.core;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

public class InvalidateAwareWebView extends WebView {

    private OnInvalidateCallback onInvalidateCallback;

    public InvalidateAwareWebView(Context context) {
        super(context);
    }

    public InvalidateAwareWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public InvalidateAwareWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void invalidate() {
        // The view is marked for redraw before the callback runs, so the callback always sees it
        // already invalidated.
        super.invalidate();
        if (onInvalidateCallback != null) {
            onInvalidateCallback.onInvalidated();
        }
    }

    public void setOnInvalidateCallback(OnInvalidateCallback callback) {
        // A new callback replaces the old one, and passing null stops notifications.
        onInvalidateCallback = callback;
    }

    public interface OnInvalidateCallback {
        void onInvalidated();
    }

}
