/*
 * Handles a click on the notification inbox bell and keeps the shared new-item badge count.
 * onClick reports the click with the total count, the new-item count and the screen name, resets
 * the badge locally, then opens the inbox screen. The count lives in static state shared by every
 * instance; a reset zeroes it, publishes the new value on countSubject for subscribers and then
 * zeroes the cached inbox count through NotificationsHelper.
 */
package app.core;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.dradatro.android.runtasty.lite.R;
import com.dradatro.android.content.react.props.ScreenProps;
import com.dradatro.android.content.react.ui.NotificationInboxActivity;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;
import kotlin.Pair;
import kotlin.collections.MapsKt;
import kotlin.jvm.internal.Intrinsics;

public final class NotificationBadgeHelper implements View.OnClickListener {
    public static final BadgeResetter instance;
    /**
     * A PublishSubject delivers only values emitted after subscription, so a late subscriber
     * misses earlier counts.
     */
    private static final Subject<Integer> countSubject;
    /**
     * Private and static; within this class only resetNewItemCount writes it, always to 0.
     */
    private static int newItemCount;
    private static String TAG = "NotificationBadgeHelper";
    private static String inboxSeenKey = "notificationInboxSeen";
    private int totalCount;
    private String screenName;

    public static final class BadgeResetter {
        private BadgeResetter() {
        }

        /**
         * Order matters: mark the inbox seen, zero the local count, publish it, then reset the
         * cache. global true also clears the remote session; false resets locally only.
         */
        public static void resetGlobalBadgeCount(Context context, boolean global) {
            Intrinsics.checkParameterIsNotNull(context, "context");
            Logger.withTag(NotificationBadgeHelper.getTag()).v("resetGlobalBadgeCount reset " + (global ? "global" : "local") + " count");
            // apply writes to disk asynchronously, but the in-memory preference is visible at
            // once.
            AppUtils.getContentPreferences(context).edit().putBoolean(NotificationBadgeHelper.getInboxSeenKey(), true).apply();
            NotificationBadgeHelper.resetNewItemCount();
            NotificationBadgeHelper.getCountSubject().onNext(Integer.valueOf(NotificationBadgeHelper.getNewItemCount()));
            // Without a network this leaves the cached inbox count unchanged even though the local
            // count is already zero.
            NotificationsHelper.resetBadgeCount(context, global);
        }
    }

    public static final String getInboxSeenKey() {
        return inboxSeenKey;
    }

    public static final String getTag() {
        return TAG;
    }

    public static final Subject getCountSubject() {
        return countSubject;
    }

    public static final int getNewItemCount() {
        return newItemCount;
    }

    public static final void resetNewItemCount() {
        newItemCount = 0;
    }

    @Override
    public final void onClick(View view) {
        Intrinsics.checkParameterIsNotNull(view, "view");
        ReactNativeManager manager = ReactNativeManager.getInstance();
        Intrinsics.checkExpressionValueIsNotNull(manager, "DradatroReactManager.getInstance()");
        EventTracker eventTracker = manager.hostListener;
        String interactionName = "click.notification_inbox_bell";
        String interactionType = "dradatro.notification_inbox";
        // Three pairs, all string values; for example totalCount 5 and newItemCount 2 are sent as
        // "5" and "2", and screenName may be null.
        Pair[] keyValueArr = new Pair[3];
        String trackingValue = String.valueOf(this.totalCount);
        keyValueArr[0] = new Pair("ui_count_items_total", trackingValue);
        trackingValue = String.valueOf(newItemCount);
        keyValueArr[1] = new Pair("ui_count_items_new", trackingValue);
        trackingValue = this.screenName;
        keyValueArr[2] = new Pair("ui_screen_name", trackingValue);
        Intrinsics.checkParameterIsNotNull(keyValueArr, "pairs");
        // Initial capacity 4 holds the three pairs without resizing, since the threshold at load
        // factor 0.75 is 3 and a resize needs more than 3 entries.
        HashMap trackingData = new HashMap(4);
        MapsKt.putAll((Map) trackingData, keyValueArr);
        eventTracker.trackInteraction(interactionName, interactionType, trackingData);
        Context context = view.getContext();
        Intrinsics.checkExpressionValueIsNotNull(context, "this");
        // The click resets only the local count and cache; the remote badge is not cleared here.
        BadgeResetter.resetGlobalBadgeCount(context, false);
        // The inbox screen is opened with a toolbar, the localized inbox title as screen name and
        // the inbox module as its mode.
        Intent intent = new Intent(context, NotificationInboxActivity.class).putExtras(new ScreenProps().needsToolbar(Boolean.valueOf(true)).
                screenName(context.getString(R.string.content_notification_inbox_title)).mode("NotificationInboxModule").get());
        Intrinsics.checkExpressionValueIsNotNull(intent, "IntentFor<NotificationIn\u2026                  .get())");
        context.startActivity(intent);
    }

    /**
     * Delegates to the nested resetter, so callers need not go through instance.
     */
    public static final void resetGlobalBadgeCount(Context context, boolean global) {
        BadgeResetter.resetGlobalBadgeCount(context, global);
    }

    static {
        // Static setup creates the resetter and the subject before any accessor can return them.
        instance = new BadgeResetter();
        TAG = "NotificationBadgeHelper";
        inboxSeenKey = "notificationInboxSeen";
        PublishSubject<Integer> create = PublishSubject.create();
        Intrinsics.checkExpressionValueIsNotNull(create, "PublishSubject.create<Int>()");
        countSubject = (Subject) create;
    }
}
