/*
 * Immutable data for one connect row. Four fields are Android resource ids the row renders, and
 * type tells which friend source the row connects.
 */
package app.core;

import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;

/**
 * A row offering to connect a source of friends (type 2 Facebook, 4 contacts).
 */
public final class ConnectItem implements ListItem {
    public final int iconRes;
    public final int titleText;
    public final int subtitleText;
    /**
     * Unlike the other four fields this is a plain code (2 or 4, as in the class comment), not a
     * resource id.
     */
    public final int type;
    public final int colorRes;

    public ConnectItem(@DrawableRes int iconRes, @StringRes int titleText, @StringRes int subtitleText, int type, @ColorRes int colorRes) {
        this.iconRes = iconRes;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.type = type;
        this.colorRes = colorRes;
    }
}
