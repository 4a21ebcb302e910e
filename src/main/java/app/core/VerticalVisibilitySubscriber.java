/*
 * Applies each emitted visibility flag to a vertical cluster scroll view.
 */
package app.core;

import android.view.View;

import rx.functions.Action1;

final class VerticalVisibilitySubscriber implements Action1 {
    private final VerticalClusterScrollView view;

    VerticalVisibilitySubscriber(VerticalClusterScrollView verticalClusterScrollView) {
        this.view = verticalClusterScrollView;
    }

    @Override
    public final void call(Object visible) {
        // The item must be a Boolean. False uses GONE, so the hidden view takes no layout space.
        this.view.setVisibility(((Boolean) visible).booleanValue() ? View.VISIBLE : View.GONE);
    }
}
