package app.core;

/**
 * Holds a mutable text value.
 */
public class TextHolder {
    /**
     * Public and mutable so holders can share and change one value.
     */
    public String text;

    public TextHolder(final String pText) {
        this.text = pText;
    }
}
