package app.core;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.util.Pair;

import java.util.HashMap;

/**
 * Process-wide pool of named HandlerThreads. Each name gets one thread, started on its first
 * request, and no thread is ever stopped here.
 */
public final class HandlerThreadPool {
    private volatile HashMap<String, Pair<HandlerThread, Handler>> threads;
    private static volatile HandlerThreadPool instance = null;
    private static volatile Object lock = new Object();
    public Handler mainHandler;

    private HandlerThreadPool() {
        mainHandler = new Handler(Looper.getMainLooper());
    }

    public static HandlerThreadPool getInstance() {
        //Loading "instance" for the first time, so synchronizing
        if (instance == null) {
            synchronized (lock) {
                //Loading again because some other thread might have
                //loaded "instance" by this time.
                if (instance == null) {
                    instance = new HandlerThreadPool();
                }
            }
        }
        return instance;
    }

    public final Handler getHandler(final String name) {
        if (threads == null) {
            synchronized (lock) {
                if (threads == null) {
                    threads = new HashMap<>();
                }
            }
        }

        // Checked under the lock so that two callers asking for the same name cannot both
        // start a thread.
        synchronized (lock) {
            if (!threads.containsKey(name)) {
                HandlerThread thread = new HandlerThread(name);
                thread.start();

                // getLooper waits until the started thread has prepared its looper, so the
                // handler is bound to that thread.
                final Looper looper = thread.getLooper();
                final Handler handler = new Handler(looper);

                threads.put(name, new Pair<>(thread, handler));
            }
            return threads.get(name).second;
        }
    }
}
