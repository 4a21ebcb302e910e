/*
 * HockeyApp crash listener that attaches a plain-text description of device and user state to each
 * crash and lets crashes upload automatically. The SIM country and carrier are read once, in the
 * constructor. Locale, orientation, network type, login state and the Play services version are
 * read fresh on every getDescription call. Every part after the locale starts with "\n", so the
 * description reads as one line per item.
 */
package com.dradatro.android.common.appmonitoring;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.annotation.NonNull;
import android.telephony.TelephonyManager;

import com.dradatro.android.user.User;

import java.util.Locale;

import net.hockeyapp.android.CrashManagerListener;

public class HockeyAppCrashManagerListener extends CrashManagerListener
{
    private final Context context;

    private final String simCountryCode;
    private final String carrier;
    private final ConnectivityManager connectivityManager;

    /**
     * The telephony values are fixed at construction, so a SIM or carrier change afterwards is not
     * reflected. The context is kept for the resource and package lookups made later.
     */
    public HockeyAppCrashManagerListener(Context context)
    {
        super();
        this.context = context;
        TelephonyManager telMgr = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        this.simCountryCode = "\nSIM Country: " + telMgr.getSimCountryIso();
        this.carrier = "\nCarrier: " + telMgr.getNetworkOperatorName();
        this.connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    @Override
    public String getDescription()
    {
        String locale = "Locale: " + Locale.getDefault();
        String orientation;
        // Any orientation other than portrait, including undefined, is reported as Landscape.
        if(context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
        {
            orientation = "\nOrientation = Portrait";
        }
        else
        {
            orientation = "\nOrientation = Landscape";
        }

        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // Stays "-" when there is no active network, or when its type is neither WiFi nor mobile.
        String network = "\nnetwork = -";

        if(activeNetworkInfo != null)
        {
            if(activeNetworkInfo.getType() == ConnectivityManager.TYPE_WIFI)
            {
                network = "\nnetwork = WiFi";
            }
            else if(activeNetworkInfo.getType() == ConnectivityManager.TYPE_MOBILE)
            {
                network = "\nnetwork = mobile";
            }
        }

        // For example: "Locale: en_US\nSIM Country: us\nCarrier: X\nOrientation =
        // Portrait\nnetwork = WiFi", followed by the UIDT and Play services lines.
        String description = locale + simCountryCode + carrier + orientation + network;

        description += getUserLoginState();
        description += getPlayServiceInfo();

        return description;
    }

    @NonNull
    private String getUserLoginState()
    {
        String userLoginState;
        User user = User.get();
        // The uidt is read only for a logged-in user, and a logged-out user gets a fixed text.
        if(user.isUserLoggedIn())
        {
            userLoginState = "\nUIDT: " + user.uidt.get();
        }
        else
        {
            userLoginState = "\nUIDT: user is logged out";
        }

        return userLoginState;
    }

    @NonNull
    private String getPlayServiceInfo()
    {
        String googlePlayServicesInfo = "\nPlayServices version: NOT INSTALLED";
        try
        {
            // Throws NameNotFoundException when the package is absent, leaving the default text. A
            // version code of 0 or lower is also reported as not installed.
            int googlePlayServicesVersionCode = context.getPackageManager().getPackageInfo("com.google.android.gms", 0).versionCode;
            if(googlePlayServicesVersionCode > 0)
            {
                googlePlayServicesInfo = "\nPlayServices version: " + googlePlayServicesVersionCode;
            }
            else
            {
                googlePlayServicesInfo = "\nPlayServices version: NOT INSTALLED";
            }
        }
        catch(PackageManager.NameNotFoundException ignored)
        {
        }
        return googlePlayServicesInfo;
    }

    @Override
    public boolean shouldAutoUploadCrashes()
    {
        // Returning true lets pending crash reports be sent without asking the user first.
        return true;
    }
}
