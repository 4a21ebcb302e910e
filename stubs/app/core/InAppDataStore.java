/** Stand-in of the Emarsys SDK (mobile engage / inbox): kept on this machine, nothing is sent. */
package app.core;

import android.content.Context;

public class InAppDataStore {
    public InAppDataStore(Context context) {
    }
}
