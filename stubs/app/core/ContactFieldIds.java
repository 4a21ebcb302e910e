/** Stand-in of the Emarsys SDK (mobile engage / inbox): kept on this machine, nothing is sent. */
package app.core;

public final class ContactFieldIds {
    private static final int CONTACT_FIELD_ID = 3;

    public static int stagingContactFieldId() {
        return CONTACT_FIELD_ID;
    }

    public static int productionContactFieldId() {
        return CONTACT_FIELD_ID;
    }
}
