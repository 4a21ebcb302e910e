/*
 * Builds a notification through one facade that picks a strategy once, in the constructor. On API
 * 16 and later, calls go straight to NotificationCompat.Builder. On older devices they fill a
 * custom RemoteViews layout that is attached as the notification content. The small icon and the
 * accent color always go to the compat builder, and every other setter is routed through the
 * chosen strategy. build() must come last, because the older path attaches its layout only at that
 * point.
 */
package com.dradatro.android.common.util;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.view.View;
import android.widget.RemoteViews;

import com.dradatro.android.common.R;

public class CompatibleNotificationBuilder {

    private NotificationCompat.Builder builder;
    private NBuilder nBuilder;

    /**
     * Contract shared by both strategies. build() finishes the strategy's own state before the
     * outer builder produces the Notification.
     */
    private interface NBuilder {

        public void setSmallIcon(int smallIconRes);

        public void addAction(int icon, String title, PendingIntent pendingIntent);

        public void setContentTitle(String title);

        public void setContentIntent(PendingIntent contentIntent);

        public void setContentText(String contentText);

        public void build();
    }

    private class NBuilderV16 implements NBuilder {

        /**
         * Nothing to do here: the outer setSmallIcon has already given the icon to the compat
         * builder.
         */
        @Override
        public void setSmallIcon(int smallIconRes) {
            // NOOP
        }

        @Override
        public void addAction(int icon, String title, PendingIntent pendingIntent) {
            builder.addAction(icon, title, pendingIntent);
        }

        @Override
        public void setContentTitle(String title) {
            builder.setContentTitle(title);
        }

        @Override
        public void setContentIntent(PendingIntent contentIntent) {
            builder.setContentIntent(contentIntent);
        }

        @Override
        public void setContentText(String contentText) {
            builder.setContentText(contentText);
        }

        /**
         * No extra work is needed, since every value has already been written to the compat
         * builder.
         */
        @Override
        public void build() {
            // NOOP
        }

    }

    private class NBuilderOld implements NBuilder {

        private RemoteViews remoteViews;

        /**
         * The layout has only two button slots. Actions beyond them are dropped, and the action
         * title is never shown on this path.
         */
        private int[] buttons = new int[] { R.id.notification_button1, R.id.notification_button2 };
        private int currentButton = 0;

        public NBuilderOld(Context ctx) {
            remoteViews = new RemoteViews(ctx.getPackageName(), R.layout.notification);
        }

        @Override
        public void setSmallIcon(int smallIconRes) {
            remoteViews.setImageViewResource(R.id.notification_icon, smallIconRes);
        }

        @Override
        public void addAction(int icon, String title, PendingIntent pendingIntent) {
            // Each slot that is used gets its click intent and icon and is made visible.
            // currentButton keeps counting past the array end, so every later call is skipped.
            if (currentButton < buttons.length) {
                remoteViews.setOnClickPendingIntent(buttons[currentButton], pendingIntent);
                remoteViews.setImageViewResource(buttons[currentButton], icon);
                remoteViews.setViewVisibility(buttons[currentButton], View.VISIBLE);
            }
            currentButton++;

        }

        @Override
        public void setContentTitle(String title) {
            remoteViews.setTextViewText(R.id.notification_title, title);
            // Title and text views are made visible only once they receive content.
            remoteViews.setViewVisibility(R.id.notification_title, View.VISIBLE);

        }

        @Override
        public void setContentIntent(PendingIntent contentIntent) {
            // The content intent still goes to the compat builder, because a RemoteViews layout
            // only carries per-view click intents.
            builder.setContentIntent(contentIntent);
        }

        @Override
        public void setContentText(String contentText) {
            remoteViews.setTextViewText(R.id.notification_text, contentText);
            remoteViews.setViewVisibility(R.id.notification_text, View.VISIBLE);

        }

        @Override
        public void build() {
            // The layout is attached here, so anything set on it after build() does not reach the
            // returned notification.
            builder.setContent(remoteViews);
        }
    }

    public CompatibleNotificationBuilder(Context context) {
        builder = new NotificationCompat.Builder(context);
        // The primary color resource is used as the accent on both paths.
        builder.setColor(context.getResources().getColor(R.color.primary));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            nBuilder = new NBuilderV16();
        } else {
            nBuilder = new NBuilderOld(context);
        }
    }

    public void setSmallIcon(int icon) {
        builder.setSmallIcon(icon);
        nBuilder.setSmallIcon(icon);
    }

    public void addAction(int icon, String title, PendingIntent pendingIntent) {
        nBuilder.addAction(icon, title, pendingIntent);
    }

    public void setContentTitle(String title) {
        nBuilder.setContentTitle(title);
    }

    public void setContentIntent(PendingIntent pendingIntent) {
        nBuilder.setContentIntent(pendingIntent);
    }

    public void setContentText(String text) {
        nBuilder.setContentText(text);
    }

    /**
     * Lets the strategy finish first, then returns the notification built from the compat
     * builder's current state.
     */
    public Notification build() {
        nBuilder.build();
        return builder.build();
    }

}
