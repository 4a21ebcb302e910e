/** Stand-in of the Emarsys SDK (mobile engage / inbox): kept on this machine, nothing is sent. */
package app.core;

import android.content.Context;

import java.util.concurrent.Executor;

public class ConnectionFactory {
    public ConnectionFactory(Context context, Executor executor) {
    }
}
