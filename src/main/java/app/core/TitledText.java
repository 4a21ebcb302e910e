/*
 * Mutable pair of a title and a text string.
 */
package app.core;

public final class TitledText {
    public String text;
    public String title;

    public TitledText(String title, String text) {
        this.text = text;
        this.title = title;
    }
}
