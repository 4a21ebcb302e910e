/** Stand-in of the Emarsys SDK (mobile engage / inbox): kept on this machine, nothing is sent. */
package app.core;

import android.os.Handler;
import android.os.HandlerThread;

import java.util.concurrent.Executor;

public class HandlerThreadExecutor implements Executor {
    private final Handler handler;

    public HandlerThreadExecutor(HandlerThread thread) {
        handler = new Handler(thread.getLooper());
    }

    @Override
    public void execute(Runnable command) {
        handler.post(command);
    }
}
