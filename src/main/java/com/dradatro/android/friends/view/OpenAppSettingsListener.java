/*
 * Dialog button handler that opens the system application-details settings screen for this app,
 * using the activity held by the permission callback that created it.
 */
package com.dradatro.android.friends.view;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import kotlin.jvm.internal.Intrinsics;

final class OpenAppSettingsListener implements DialogInterface.OnClickListener {

    final ContactsPermissionCallback permissionCallback;

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        // Opens the system settings page of this app so the user can grant the permission
        Intent intent = new Intent();
        intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
        StringBuilder builder = new StringBuilder("package:");
        Context application = permissionCallback.activity.getApplication();
        Intrinsics.checkParameterIsNotNull(application, "application");
        // The data URI is "package:" followed by the application's package name, which identifies
        // this app to the settings screen.
        intent.setData(Uri.parse(builder.append(application.getPackageName()).toString()));
        // The dialog is dismissed before the settings screen is launched.
        dialogInterface.dismiss();
        permissionCallback.activity.startActivity(intent);
    }

    OpenAppSettingsListener(ContactsPermissionCallback permissionCallback) {
        this.permissionCallback = permissionCallback;
    }
}
