/*
 * Immutable event carrying one attribution string, with value equality: two events are equal when
 * their strings are equal, and hashCode and toString follow the same field.
 */
package app.core;

import kotlin.jvm.internal.Intrinsics;

public final class AttributionChangedEvent {
    public final String attributionData;

    public AttributionChangedEvent(String attributionData) {
        // Rejects null at construction, so attributionData is never null afterwards and the null
        // branch in hashCode is not reached.
        Intrinsics.checkNotNullParameter(attributionData, "attributionData");
        this.attributionData = attributionData;
    }

    @Override
    public final boolean equals(Object other) {
        if (this != other) {
            if (other instanceof AttributionChangedEvent) {
                AttributionChangedEvent attributionChangedEvent = (AttributionChangedEvent) other;
                if (Intrinsics.areEqual(this.attributionData, attributionChangedEvent.attributionData)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        String data = this.attributionData;
        return data != null ? data.hashCode() : 0;
    }

    @Override
    public final String toString() {
        // Data "abc" produces "AttributionChangedEvent(attributionData=abc)".
        StringBuilder builder = new StringBuilder("AttributionChangedEvent(attributionData=");
        builder.append(this.attributionData);
        builder.append(")");
        return builder.toString();
    }
}
