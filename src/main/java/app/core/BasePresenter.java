/*
 * Base for presenters that reach their view through a ViewProxy. The constructor creates the proxy
 * from the view interface and stores its view object once, while the attach and detach calls pass
 * the real view's lifecycle to the proxy.
 */
package app.core;

import android.support.annotation.NonNull;
import android.support.annotation.UiThread;

import com.dradatro.android.mvp.view.proxy.ViewProxy;

public abstract class BasePresenter<V extends MvpView> {
    protected final V view;
    protected final ViewProxy<V> viewProxy;

    public abstract void destroy();

    public BasePresenter(Class<? extends V> viewInterface) {
        this.viewProxy = ViewProxy.create(viewInterface);
        this.view = this.viewProxy.getView();
    }

    @NonNull
    @UiThread
    protected V view() {
        return this.view;
    }

    public void onViewAttached(Object view) {
        // The cast to MvpView throws ClassCastException for any other object.
        onViewAttached((V) (MvpView) view);
    }

    public void onViewAttached(V view) {
        this.viewProxy.onViewAttached(view);
    }

    public void onViewDetached() {
        this.viewProxy.onViewDetached();
    }
}
