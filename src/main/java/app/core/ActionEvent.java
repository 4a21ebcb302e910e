/*
 * Immutable analytics event with a category and action; this constructor always leaves label null
 * and value zero.
 */
package app.core;

public class ActionEvent {
    public final String action;
    public final String category;
    public final String label;
    public final long value;

    public ActionEvent(String category, String action) {
        this.category = category;
        this.action = action;
        this.label = null;
        this.value = 0;
    }
}
