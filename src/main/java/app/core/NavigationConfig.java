/*
 * Immutable navigation setup made of the default item, the item list and the title mode. The
 * constructor checks that the list holds no nulls and includes the default item.
 */
package app.core;

import android.support.annotation.NonNull;

import java.util.List;

public final class NavigationConfig {
    public final NavigationItem defaultItem;
    public final List<NavigationItem> items;
    public final TitleState titleState;

    public static final class Builder {
        public NavigationItem defaultItem;
        public List<NavigationItem> items;
        public TitleState titleState = TitleState.SHOW_WHEN_ACTIVE;

        public Builder(@NonNull NavigationItem defaultItem, @NonNull List<NavigationItem> items) {
            this.defaultItem = defaultItem;
            this.items = items;
        }
    }

    public enum TitleState {
        SHOW_WHEN_ACTIVE,
        ALWAYS_SHOW
    }

    /**
     * The byte argument is ignored; this overload only forwards to the checking constructor.
     */
    public NavigationConfig(NavigationItem defaultItem, List items, TitleState titleState, byte b) {
        this(defaultItem, items, titleState);
    }

    private NavigationConfig(@NonNull NavigationItem defaultItem, @NonNull List<NavigationItem> items, @NonNull TitleState titleState) {
        this.defaultItem = defaultItem;
        this.items = items;
        this.titleState = titleState;
        if (items.contains(null)) {
            throw new IllegalArgumentException("navigationItems must not contain null items");
        } else if (!items.contains(defaultItem)) {
            throw new IllegalArgumentException("defaultNavigation must be part of the navigationItems");
        }
    }
}
