/*
 * Base for the application handler, holding the Application and a deep-link listener that other
 * code assigns. As an EventBus subscriber, it passes every subscriber exception to ApmUtils, and
 * in debug builds it also crashes the process.
 */
package app.core;

import android.app.Application;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.SubscriberExceptionEvent;
import org.greenrobot.eventbus.ThreadMode;

public abstract class AppBase {
    public Application application;
    public AdjustDeeplinkListener adjustListener;

    @SuppressWarnings("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SubscriberExceptionEvent event) {
        if (BuildFlavor.isDebugBuild()) {
            // Rethrow on a separate thread so debug builds crash on subscriber errors
            new Thread(new Runnable() {
                @Override
                public final void run() {
                    Throwable throwable = event.throwable;
                    Logger.forTag("AppStartHandler").e(throwable, "SubscriberExceptionEvent occured");
                    throw new RuntimeException(event.throwable);
                }
            }, "DradatroApplication").start();
        }
        // Runs in every build, debug or not, so the exception is always recorded once under the
        // "eventbus_error" key.
        ApmUtils.recordExceptionOnce("eventbus_error", event.throwable, true);
    }
}
