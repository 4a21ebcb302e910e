/*
 * Describes one navigation entry by id, literal title or title resource, icon resource and badge
 * count. Outside its package it can be made only through Builder, which needs some title. Equality
 * looks at the id alone.
 */
package com.dradatro.android.navigation.model;

public class NavigationItem {

    private final String id;
    private final String title;
    private final int titleResId;
    private final int iconResId;
    private final int badgeCount;

    NavigationItem(String id, String title, int titleResId, int iconResId, int badgeCount) {
        this.id = id;
        this.title = title;
        this.titleResId = titleResId;
        this.iconResId = iconResId;
        this.badgeCount = badgeCount;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public int getTitleResId() {
        return titleResId;
    }

    public int getIconResId() {
        return iconResId;
    }

    public int getBadgeCount() {
        return badgeCount;
    }

    public boolean hasBadge() {
        // Zero, the builder default, and negative counts both mean no badge.
        return badgeCount > 0;
    }

    @Override
    public boolean equals(Object o) {
        // Items with a null id equal nothing, not even themselves; Navigation's default-item check
        // depends on this id match.
        return o instanceof NavigationItem && id != null && id.equals(((NavigationItem)o).getId());
    }

    public static class Builder {
        private String id;
        private String title;
        private int titleResId;
        private int iconResId;
        private int badgeCount;

        public Builder id(String id) {
            this.id = id;
            return this;
        }

        public Builder title(String title) {
            this.title = title;
            return this;
        }

        public Builder titleResId(int titleResId) {
            this.titleResId = titleResId;
            return this;
        }

        public Builder iconResId(int iconResId) {
            this.iconResId = iconResId;
            return this;
        }

        public Builder badgeCount(int badgeCount) {
            this.badgeCount = badgeCount;
            return this;
        }

        public NavigationItem build() {
            // Either a literal title or a non-zero title resource id is enough. The id, icon and
            // badge may stay unset at null or zero.
            if (title == null && titleResId == 0) {
                throw new IllegalArgumentException("no title for navigationItem");
            }

            return new NavigationItem(id, title, titleResId, iconResId, badgeCount);
        }
    }
}
