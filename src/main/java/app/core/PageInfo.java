/*
 * Serializable page description that adds an icon resource and a target view to the inherited
 * title and message.
 */
package app.core;

import android.view.View;

import java.io.Serializable;

public final class PageInfo extends PageBase implements Serializable {
    private View targetView;
    public int iconRes;

    public final void setTargetView(View view) {
        this.targetView = view;
    }
}
