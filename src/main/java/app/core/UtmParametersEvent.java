/*
 * Wraps a single parametersData string as an event value. Equality and hash code depend only on
 * that string, with null treated as equal to null.
 */
package app.core;

public final class UtmParametersEvent {
    public final String parametersData;

    @Override
    public final boolean equals(Object obj) {
        if (this != obj) {
            // Two events are equal when both strings are null or they are equal strings. A
            // non-UtmParametersEvent is never equal.
            return (obj instanceof UtmParametersEvent) && (this.parametersData == null ? ((UtmParametersEvent) obj).parametersData == null : this.parametersData.equals(((UtmParametersEvent) obj).parametersData));
        }
        return true;
    }

    @Override
    public final int hashCode() {
        String data = this.parametersData;
        // A null string hashes to 0, which keeps hashCode consistent with equals for null data.
        if (data != null) {
            return data.hashCode();
        }
        return 0;
    }

    @Override
    public final String toString() {
        return "UtmParametersEvent(parametersData=" + this.parametersData + ")";
    }

    public UtmParametersEvent(String parametersData) {
        this.parametersData = parametersData;
    }
}
