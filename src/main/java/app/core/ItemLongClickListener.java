/*
 * Long-press callback; returning true tells the caller the press was consumed.
 */
package app.core;

public interface ItemLongClickListener {
    boolean onItemLongClick();
}
