/*
 * Collects a notification's icon, title, text and tap intent in Content, then copies them onto the
 * shared NotificationCompat builder when prepare() runs. The setters only store values, so
 * prepare() must run after them and before the caller builds from builder. Actions skip this step
 * and go onto builder at once.
 */
package app.core;

import android.app.PendingIntent;
import android.content.Context;
import android.support.v4.app.NotificationCompat;

/**
 * Builds one notification: {@code impl} takes the content and actions, {@code prepare()} hands them to
 * {@code builder}, which builds it.
 */
public class NotificationHelper {
    public final NotificationCompat.Builder builder;
    public final Content impl = new Content();

    public NotificationHelper(Context context) {
        builder = new NotificationCompat.Builder(context);
    }

    public final class Content {
        private int smallIcon;
        private CharSequence title;
        private CharSequence text;
        private PendingIntent contentIntent;

        public void setSmallIcon(int icon) {
            smallIcon = icon;
        }

        public void setContentTitle(CharSequence title) {
            this.title = title;
        }

        public void setContentText(CharSequence text) {
            this.text = text;
        }

        public void setContentIntent(PendingIntent intent) {
            contentIntent = intent;
        }

        public void addAction(int icon, CharSequence title, PendingIntent intent) {
            // Goes straight onto the builder, so every call adds one more action, even before
            // prepare().
            builder.addAction(icon, title, intent);
        }

        public void prepare() {
            // The same text is also given to BigTextStyle, so the expanded notification shows it
            // in full.
            builder.setSmallIcon(smallIcon).setContentTitle(title).setContentText(text)
                    .setStyle(new NotificationCompat.BigTextStyle().bigText(text));
            // A null intent leaves whatever content intent the builder already has.
            if (contentIntent != null) {
                builder.setContentIntent(contentIntent);
            }
        }
    }
}
