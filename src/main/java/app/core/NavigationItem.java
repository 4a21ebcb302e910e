/*
 * A navigation entry identified by its id: equality compares ids only, and the Builder creates an
 * item only after checking it has a title or an icon.
 */
package app.core;

public final class NavigationItem {
    public final String id;
    public final int iconResId;
    private final int sortOrder;
    public final String title;
    public final int titleResId;

    public static final class Builder {
        public String id;
        public int iconResId;
        private int sortOrder;
        public String title;
        public int titleResId;

        public final NavigationItem build() {
            // Fails only when the title is null and the icon is 0. titleResId is not consulted, so
            // an item with only a title resource fails.
            if (this.title == null && this.iconResId == 0) {
                throw new IllegalArgumentException("no title for navigationItem");
            }
            return new NavigationItem(this.id, this.title, this.iconResId, this.titleResId, this.sortOrder);
        }
    }

    NavigationItem(String id, String title, int iconResId, int titleResId, int sortOrder) {
        this.id = id;
        this.title = title;
        this.iconResId = iconResId;
        this.titleResId = titleResId;
        this.sortOrder = sortOrder;
    }

    @Override
    public final boolean equals(Object obj) {
        // A null id makes the item unequal to everything, itself included.
        if ((obj instanceof NavigationItem) && this.id != null) {
            return this.id.equals(((NavigationItem) obj).id);
        }
        return false;
    }
}
