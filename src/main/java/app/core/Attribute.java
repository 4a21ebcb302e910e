package app.core;

/**
 * One key and value of an APM event (see ApmUtils.recordEvent).
 */
public final class Attribute {
    public final String key;
    public final Object value;

    public Attribute(String key, Object value) {
        this.key = key;
        this.value = value;
    }
}
