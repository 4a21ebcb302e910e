/*
 * Payload that carries the user id to set in a CRM provider, with equality and hash based on that
 * id.
 */
package app.core;

import kotlin.jvm.internal.Intrinsics;

public final class CrmSetUserEvent extends CrmPayload {
    final String uidt;

    public CrmSetUserEvent(String uidt) {
        super((byte) 0);
        // A null uidt makes Intrinsics throw, so a constructed event always holds a non-null id;
        // the logout path passes an empty string.
        Intrinsics.checkParameterIsNotNull(uidt, "uidt");
        this.uidt = uidt;
    }

    @Override
    public final boolean equals(Object other) {
        if (this != other) {
            if (other instanceof CrmSetUserEvent) {
                CrmSetUserEvent crmSetUserEvent = (CrmSetUserEvent) other;
                if (Intrinsics.areEqual(this.uidt, crmSetUserEvent.uidt)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // The hash follows uidt, so events that are equal under equals also hash alike.
        String value = this.uidt;
        return value != null ? value.hashCode() : 0;
    }

    @Override
    public final String toString() {
        return "CrmSetUserEvent(uidt=" + this.uidt + ")";
    }
}
