/*
 * Sends a click on its view to the owner's navigator as an action request.
 */
package app.core;

import android.view.View;

final class ActionClickListener implements View.OnClickListener {
    private final NavigationHolder owner;

    ActionClickListener(NavigationHolder navigationHolder) {
        this.owner = navigationHolder;
    }

    @Override
    public final void onClick(View view) {
        this.owner.navigator.performAction();
    }
}
