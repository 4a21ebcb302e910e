package com.dradatro.android.content.rna;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * A service that runs its job once per start on a background thread and stops when the job is
 * done. runJob returns 0 when the job succeeded and 2 when it failed.
 */
public abstract class SmartSimpleJobService extends Service {

    public abstract int runJob();

    @Override
    public int onStartCommand(Intent intent, int flags, final int startId) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                runJob();
                stopSelf(startId);
            }
        }, getClass().getSimpleName()).start();
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
