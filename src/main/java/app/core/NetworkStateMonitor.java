/*
 * Tracks whether the device has a connected active network and reports each change to a callback.
 * onStart samples the current state and registers a connectivity broadcast receiver. Each
 * broadcast re-reads the state and calls the callback only when it differs from the stored value.
 * onStop unregisters the receiver. The registered flag makes repeated start or stop calls no-ops.
 */
package app.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public final class NetworkStateMonitor implements LifecycleComponent {
    boolean connected;
    final ConnectivityCallback callback;
    private final Context context;
    private boolean isRegistered;

    private final BroadcastReceiver connectivityReceiver = new BroadcastReceiver() {
        @Override
        public final void onReceive(Context context, Intent intent) {
            // Comparing against the stored value means broadcasts that leave connectivity
            // unchanged produce no callback. A null active network counts as disconnected.
            boolean wasConnected = NetworkStateMonitor.this.connected;
            NetworkInfo activeNetworkInfo = ((ConnectivityManager) context.getSystemService("connectivity")).getActiveNetworkInfo();
            NetworkStateMonitor.this.connected = activeNetworkInfo != null && activeNetworkInfo.isConnected();
            if (wasConnected != NetworkStateMonitor.this.connected) {
                NetworkStateMonitor.this.callback.onConnectivityChanged(NetworkStateMonitor.this.connected);
            }
        }
    };

    public NetworkStateMonitor(Context context, ConnectivityCallback connectivityCallback) {
        // Holding the application context ties the receiver registration to the application rather
        // than to the passed-in context's lifetime.
        this.context = context.getApplicationContext();
        this.callback = connectivityCallback;
    }

    @Override
    public final void onStart() {
        if (!this.isRegistered) {
            NetworkInfo activeNetworkInfo = ((ConnectivityManager) this.context.getSystemService("connectivity")).getActiveNetworkInfo();
            // Sampled before registering, so the first broadcast compares against the current
            // state rather than a stale default.
            this.connected = activeNetworkInfo != null && activeNetworkInfo.isConnected();
            this.context.registerReceiver(this.connectivityReceiver, new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"));
            this.isRegistered = true;
        }
    }

    @Override
    public final void onStop() {
        if (this.isRegistered) {
            this.context.unregisterReceiver(this.connectivityReceiver);
            this.isRegistered = false;
        }
    }

    @Override
    public final void onDestroy() {
    }
}
