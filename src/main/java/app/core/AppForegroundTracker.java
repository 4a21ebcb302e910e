package app.core;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.dradatro.android.common.util.DradatroBaseApplication;

/**
 * Counts the started activities. The application schedules message 0 when the last one stops; if
 * no activity starts within that delay, the app has entered the background.
 */
public final class AppForegroundTracker {
    public int startedActivityCount;
    public Activity lastStoppedActivity;
    private boolean inBackground = true;
    public final Handler handler;
    private final DradatroBaseApplication application;

    public AppForegroundTracker(final DradatroBaseApplication application) {
        handler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                inBackground = true;
                lastStoppedActivity = null;
                application.onAppEntersBackground();
                return true;
            }
        });
        this.application = application;
    }

    public void onActivityStart() {
        startedActivityCount++;
        handler.removeMessages(0);
        lastStoppedActivity = null;
        if (inBackground) {
            inBackground = false;
            application.onAppEntersForeground();
        }
    }
}
