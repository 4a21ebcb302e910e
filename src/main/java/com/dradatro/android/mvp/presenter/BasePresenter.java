package com.dradatro.android.mvp.presenter;

import android.support.annotation.NonNull;
import android.support.annotation.UiThread;

import com.dradatro.android.mvp.view.BaseView;
import com.dradatro.android.mvp.view.ViewAttachListener;
import com.dradatro.android.mvp.view.proxy.ViewProxy;

/**
 * Base class for all presenters. The presenter handles all of the user interaction through the UI. In most cases
 * it provides the data model and updates the views.
 *
 * @param <V> View interface for the presenter. Views have to implement this interface
 */
public abstract class BasePresenter<V extends BaseView> implements ViewAttachListener<V> {

    protected final ViewProxy<V> viewProxy;
    protected final V view;

    public BasePresenter(Class<? extends V> view) {
        // view comes from the proxy once, at construction. view() returns that same non-null
        // object whether or not a real view is attached. Attaching and detaching go through the
        // proxy.
        viewProxy = ViewProxy.<V>create(view);
        this.view = viewProxy.getView();
    }

    @NonNull
    @UiThread
    protected V view() {
        return view;
    }

    @Override
    public void onViewAttached(V view) {
        viewProxy.onViewAttached(view);
    }

    @Override
    public void onViewDetached() {
        viewProxy.onViewDetached();
    }

    /**
     * PresenterLoader calls this when its loader is reset, and MvpFragment calls it on component
     * reset.
     */
    public abstract void destroy();
}
