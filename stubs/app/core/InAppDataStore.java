package app.core;

import android.content.Context;

/** Stand-in of the Emarsys SDK (mobile engage / inbox): kept on this machine, nothing is sent. */
public class InAppDataStore {
    public InAppDataStore(Context context) {
    }
}
