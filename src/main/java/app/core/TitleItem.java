/*
 * Mutable list row with a title string resource, a count that defaults to 0, a divider flag and a
 * type.
 */
package app.core;

import android.support.annotation.StringRes;

public final class TitleItem implements ListItem {
    public int count;
    public int name;
    public boolean showDivider;
    public int type;

    public TitleItem(@StringRes int nameRes) {
        this.name = nameRes;
    }

    public TitleItem(@StringRes int nameRes, int count) {
        this(nameRes);
        this.count = count;
    }
}
