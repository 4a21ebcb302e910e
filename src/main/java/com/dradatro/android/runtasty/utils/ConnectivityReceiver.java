package com.dradatro.android.runtasty.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.dradatro.android.runtasty.RuntastyApp;

/**
 * Keeps the state of the active network as last read by refresh().
 */
public final class ConnectivityReceiver {
    private static NetworkInfo activeNetwork;

    private ConnectivityReceiver() {
    }

    public static void refresh() {
        ConnectivityManager manager = (ConnectivityManager) RuntastyApp.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        activeNetwork = manager.getActiveNetworkInfo();
    }

    public static boolean isConnected(Context context) {
        return activeNetwork != null && activeNetwork.isConnected();
    }

    public static boolean isWifiConnected(Context context) {
        return isConnected(context) && activeNetwork.getType() == ConnectivityManager.TYPE_WIFI;
    }
}
