package app.core;

import android.content.Context;

import java.util.concurrent.Executor;

/** Stand-in of the Emarsys SDK (mobile engage / inbox): kept on this machine, nothing is sent. */
public class ConnectionFactory {
    public ConnectionFactory(Context context, Executor executor) {
    }
}
