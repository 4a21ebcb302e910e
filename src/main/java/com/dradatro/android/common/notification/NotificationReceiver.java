/*
 * Turns a broadcast's extras into a posted notification. It first fires any broadcast intent
 * carried in the content bundle, then requires a title, text and a small icon. An optional project
 * notification manager may rewrite the title and text or suppress the notification. The content
 * activity and up to three action activities are resolved by class name, and on Android O and
 * later the notification gets the named channel only if that channel exists. Every notification is
 * posted under one fixed tag and id, so a new one replaces the one already shown.
 */
package com.dradatro.android.common.notification;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;

import com.dradatro.android.common.ProjectConfiguration;

import com.dradatro.android.common.R;

import app.core.Logger;
import app.core.TitledText;

/**
 * Receiver that builds and shows a notification from the broadcast extras.
 */
public class NotificationReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // All input is read from extras under package-prefixed keys; a missing int reads as 0 and
        // a missing boolean as false.
        final NotificationManager notificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
        final Bundle extras = intent.getExtras();
        String title = extras.getString("com.dradatro.android.common.notification.Title");
        String text = extras.getString("com.dradatro.android.common.notification.Subtitle");
        String channelId = extras.getString("com.dradatro.android.common.notification.NotificationChannelId");
        long when = extras.getLong("com.dradatro.android.common.notification.When");
        int smallIconId = extras.getInt("com.dradatro.android.common.notification.SmallIconId");
        int largeIconId = extras.getInt("com.dradatro.android.common.notification.LargeIconId");
        String contentIntentClassName = extras.getString("com.dradatro.android.common.notification.ContentIntentClassName");
        boolean vibrate = extras.getBoolean("com.dradatro.android.common.notification.Vibrate");
        boolean playSound = extras.getBoolean("com.dradatro.android.common.notification.PlaySound");
        boolean bigText = extras.getBoolean("com.dradatro.android.common.notification.BigText");
        boolean updateNotificationDataOnAppearing = extras.getBoolean("com.dradatro.android.common.notification.updateNotificationDataOnAppearing");

        Bundle contentIntentBundle = extras.getBundle("com.dradatro.android.common.notification.ContentIntentBundle");

        // The embedded broadcast is sent before the notification is validated, so it goes out even
        // when the notification is later dropped.
        if (contentIntentBundle != null) {
            Intent broadcastIntent = contentIntentBundle.getParcelable("com.dradatro.android.common.notification.BroadcastIntent");
            if (broadcastIntent != null) {
                // When the flag is absent it reads as true and the intent is broadcast with no
                // permission; otherwise, with both a permission and a package given, it is sent
                // only if that package holds the permission and only to receivers holding it, and
                // if either value is missing it is sent with no permission.
                boolean broadcastSendInsecure = contentIntentBundle.getBoolean("com.dradatro.android.common.notification.BroadcastSendInsecure", true); // defaults to true
                if (broadcastSendInsecure) {
                    context.sendBroadcast(broadcastIntent);
                }
                else {
                    final PackageManager pm = context.getPackageManager();
                    final String permission = contentIntentBundle.getString("com.dradatro.android.common.notification.BroadcastPermission");
                    final String permisionPackage = contentIntentBundle.getString("com.dradatro.android.common.notification.BroadcastPermissionPackage");
                    if (permission != null && permisionPackage != null) {
                        if (pm.checkPermission(permission, permisionPackage) == PackageManager.PERMISSION_GRANTED) {
                            context.sendBroadcast(broadcastIntent, permission);
                        }
                    }
                    else {
                        context.sendBroadcast(broadcastIntent);
                    }
                }
                // The same bundle is fetched again from the extras and attached to the content
                // intent, so removing the intent here keeps it off the opened activity.
                contentIntentBundle.remove("com.dradatro.android.common.notification.BroadcastIntent");
            }
        }

        // The checks run in this order and the first failure logs and ends the method; a small
        // icon id of 0, the default for a missing extra, counts as missing.
        if (title == null || title.length() <= 0) {
            Logger.getLogger("NotificationReceiver").w("Cannot construct notification without title.");
            return;
        }
        else if (text == null || text.length() <= 0) {
            Logger.getLogger("NotificationReceiver").w("Cannot construct notification without text.");
            return;
        }
        else if (smallIconId <= 0) {
            Logger.getLogger("NotificationReceiver").w("Cannot construct notification without small icon.");
            return;
        }

        if (updateNotificationDataOnAppearing) {
            // When a manager is configured, it may return a replacement title and text, or null to
            // suppress the notification; with no manager, the original values are kept.
            CommonNotificationManager commonNotificationManager = ProjectConfiguration.getInstance().getNotificationManager();
            if (commonNotificationManager != null) {
                TitledText titledText = new TitledText(title, text);
                titledText = commonNotificationManager.updateNotification(titledText, context);
                if (titledText == null) {
                    return;
                }
                text = titledText.text;
                title = titledText.title;
            }
        }

        // A null or unknown class name yields null, and no notification is shown.
        Class<?> cls = loadClassByName(contentIntentClassName);
        if (cls == null) {
            Logger.getLogger("NotificationReceiver").w("Cannot construct notification without content intent class.");
            return;
        }

        Intent contentIntent = new Intent(context, cls);
        contentIntent.putExtra("com.dradatro.android.common.notification.Bundle", extras.getBundle("com.dradatro.android.common.notification.ContentIntentBundle"));
        // Lets the opened activity tell a local notification apart by this boolean extra.
        contentIntent.putExtra("local_notification", true);
        // FLAG_ACTIVITY_CLEAR_TOP => if activity already exists, remove on top activities and bring that
        // FLAG_ACTIVITY_SINGLE_TOP => do not create another activity instance of the same type
        contentIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // The random request code, 0 to 9999, keeps successive content intents from matching one
        // another; only when two codes collide does FLAG_UPDATE_CURRENT replace the older extras.
        PendingIntent pendingContentIntent = PendingIntent.getActivity(
                context,
                (int) (Math.random() * 10000),
                contentIntent,
                PendingIntent.FLAG_UPDATE_CURRENT // if a PendingIntent with that content would exist, that intent will be updated
        );

        Bitmap largeIconBitmap = null;
        // An id of 0 means no large icon; any other drawable is turned into a bitmap at its
        // intrinsic size.
        if (largeIconId != 0) {
            Drawable d = context.getResources().getDrawable(largeIconId);
            if (d instanceof BitmapDrawable) {
                // for BitmapDrawable, we can use a shortcut
                BitmapDrawable bd = (BitmapDrawable)d;
                largeIconBitmap =  bd.getBitmap();
            }
            else {
                // for all other drawables, we have to create the Bitmap
                largeIconBitmap = Bitmap.createBitmap(d.getIntrinsicWidth(), d.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(largeIconBitmap);
                // Bounds match the new bitmap, so the drawable fills it exactly when drawn.
                d.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
                d.draw(canvas);
            }
        }

        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context);

        NotificationCompat.BigTextStyle notiStyle = new NotificationCompat.BigTextStyle();
        // The accent color always comes from R.color.primary; the expanded BigTextStyle shows the
        // same text and is applied only when bigText is set.
        notificationBuilder.setColor(context.getResources().getColor(R.color.primary));
        notificationBuilder.setContentTitle(title);
        notificationBuilder.setContentText(text);
        if (bigText) {
            notificationBuilder.setStyle(notiStyle.bigText(text));
        }
        notificationBuilder.setContentIntent(pendingContentIntent);
        notificationBuilder.setSmallIcon(smallIconId);
        notificationBuilder.setWhen(when);
        notificationBuilder.setAutoCancel(true);

        if (largeIconBitmap != null) {
            notificationBuilder.setLargeIcon(largeIconBitmap);
        }

        // add actions
        addNotificationAction(
                notificationBuilder,
                context, extras,
                "com.dradatro.android.common.notification.Action1IconId",
                "com.dradatro.android.common.notification.Action1Title",
                "com.dradatro.android.common.notification.Action1IntentClassName",
                "com.dradatro.android.common.notification.Action1IntentBundle"
        );

        // Each action slot is checked on its own, so a missing slot is skipped and later slots can
        // still be added.
        addNotificationAction(
                notificationBuilder,
                context, extras,
                "com.dradatro.android.common.notification.Action2IconId",
                "com.dradatro.android.common.notification.Action2Title",
                "com.dradatro.android.common.notification.Action2IntentClassName",
                "com.dradatro.android.common.notification.Action2IntentBundle"
        );

        addNotificationAction(
                notificationBuilder,
                context, extras,
                "com.dradatro.android.common.notification.Action3IconId",
                "com.dradatro.android.common.notification.Action3Title",
                "com.dradatro.android.common.notification.Action3IntentClassName",
                "com.dradatro.android.common.notification.Action3IntentBundle"
        );

        // Channels exist only from Android O; a null id or an unknown channel logs an error and
        // the notification is built with no channel id set.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // A sender that names no channel gets none (as Android answers a null id).
            NotificationChannel chan = channelId == null ? null : notificationManager.getNotificationChannel(channelId);
            if (chan == null) {
                final String msg = "Notificationchannel does not exist: " + channelId;
                Logger.getLogger("NotificationReceiver").e(msg);
            }
            else {
                notificationBuilder.setChannelId(channelId);
            }
        }

        Notification notification = notificationBuilder.build();

        if (vibrate) {
            // Vibration and sound are added to the defaults of the built notification; either flag
            // left unset adds nothing.
            notification.defaults |= Notification.DEFAULT_VIBRATE;
        }

        if (playSound) {
            notification.defaults |= Notification.DEFAULT_SOUND;
        }

        // This assignment replaces all flags set during building with auto-cancel alone.
        notification.flags = Notification.FLAG_AUTO_CANCEL;
        // The fixed tag and id make each new notification replace the previous one; action intents
        // carry this same tag and id.
        notificationManager.notify("dradatroNotification", 786, notification);
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private static boolean addNotificationAction(
            NotificationCompat.Builder notificationBuilder,
            Context context,
            Bundle extras,
            String notificationActionIconIdExtraKey,
            String notificationActionTitleExtraKey,
            String notificationActionClassNameExtraKey,
            String notificationActionBundleExtraKey
    ) {
        int notificationActionIcon = extras.getInt(notificationActionIconIdExtraKey);
        String notificationActionTitle = extras.getString(notificationActionTitleExtraKey);
        String notificationActionClassName = extras.getString(notificationActionClassNameExtraKey);
        // An action needs a positive icon id, a class name and a non-empty title; without any of
        // them, or when the class cannot be loaded, it returns false and adds nothing.
        if (notificationActionIcon <= 0 || notificationActionClassName == null || notificationActionTitle == null || notificationActionTitle.length() <= 0) {
            return false;
        }
        Class<?> cls = loadClassByName(notificationActionClassName);
        if (cls == null) {
            return false;
        }
        Intent contentIntentAction1 = new Intent(context, cls);
        Bundle notificationAction1Bundle = extras.getBundle(notificationActionBundleExtraKey);
        if (notificationAction1Bundle != null) {
            // The action intent gets its own copy of the slot's bundle rather than the bundle
            // stored in the extras.
            Bundle tmpBundle = new Bundle(notificationAction1Bundle);
            tmpBundle.keySet();
            contentIntentAction1.putExtra("com.dradatro.android.common.notification.Bundle", tmpBundle);
        }
        contentIntentAction1.putExtra("com.dradatro.android.common.notification.NotificationTag", "dradatroNotification");
        contentIntentAction1.putExtra("com.dradatro.android.common.notification.NotificationId", 786);
        // FLAG_ACTIVITY_CLEAR_TOP => if activity already exists, remove on top activities and bring that
        // FLAG_ACTIVITY_SINGLE_TOP => do not create another activity instance of the same type
        contentIntentAction1.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // Request codes here range from 1 to 10000, while the content intent uses 0 to 9999.
        PendingIntent pIntentAction1 = PendingIntent.getActivity(context, (int) (Math.random() * 10000) + 1, contentIntentAction1, PendingIntent.FLAG_UPDATE_CURRENT);
        notificationBuilder.addAction(notificationActionIcon, notificationActionTitle, pIntentAction1);
        return true;
    }

    private static Class<?> loadClassByName(String className) {
        Class<?> cls = null;
        try {
            if (className != null) {
                // A null name returns null without logging; an unknown name is logged and also
                // returns null.
                cls = Class.forName(className);
            }
        }
        catch (ClassNotFoundException e) {
            // The top stack frame of a fresh exception is this method, so its name becomes the log
            // message.
            final String methodName = new Exception().getStackTrace()[0].getMethodName();
            Logger.getLogger("NotificationReceiver").e(e, methodName);
        }
        return cls;
    }
}
