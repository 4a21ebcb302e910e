package com.dradatro.android.mvp.view;

/**
 * Told when its view is attached to or detached from the screen.
 */
public interface ViewAttachListener<V extends BaseView> {
    void onViewAttached(V view);

    void onViewDetached();
}
