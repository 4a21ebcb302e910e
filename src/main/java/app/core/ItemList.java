package app.core;

import java.util.ArrayList;

/**
 * List of items with a given type
 */
public final class ItemList<E> extends ArrayList<E> {
}
