/*
 * A lazily created singleton bound to the main looper. It runs tasks inline when called on the
 * main thread and hands them to the handler otherwise.
 */
package app.core;

import android.os.Handler;
import android.os.Looper;

/**
 * UI Thread executor
 */
public final class MainThreadExecutor extends HandlerExecutor {
	private static MainThreadExecutor instance = null;

	private MainThreadExecutor() {
		super(new Handler(Looper.getMainLooper()));
	}

	public static MainThreadExecutor getInstance() {
		if (instance == null) {
			instance = new MainThreadExecutor();
		}
		return instance;
	}

	@Override
	public final void execute(Runnable task) {
		// Checks whether the caller is on the looper's own thread, which avoids a needless post
		// and delay.
		final boolean runningOnMainThread = (Thread.currentThread() == mHandler.getLooper().getThread());
		if (runningOnMainThread) {
			task.run();
		} else {
			super.execute(task);
		}
	}
}
