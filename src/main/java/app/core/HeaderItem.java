/*
 * List row whose instances all compare equal, because type is always 1 and is also the hash.
 */
package app.core;

public final class HeaderItem implements ListItem {
    public final int type = 1;

    @Override
    public final boolean equals(Object obj) {
        return (obj instanceof HeaderItem) && ((HeaderItem) obj).type == this.type;
    }

    @Override
    public final int hashCode() {
        return type;
    }
}
