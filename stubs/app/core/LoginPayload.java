/** Stand-in of the Emarsys SDK (mobile engage / inbox): kept on this machine, nothing is sent. */
package app.core;

public class LoginPayload {
    public final int contactFieldId;
    public final String contactFieldValue;

    public LoginPayload() {
        this(-1, null);
    }

    public LoginPayload(int contactFieldId, String contactFieldValue) {
        this.contactFieldId = contactFieldId;
        this.contactFieldValue = contactFieldValue;
    }
}
