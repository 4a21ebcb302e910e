/*
 * Fetches the notification inbox from the CRM session, keeps the last result and resets its badge
 * count. fetchNotifications needs an active network and the canSeeNotificationInbox ability; with
 * both, it records the fetch time and asks the first inbox session, falling back to the cached
 * inbox when there is none. A successful fetch replaces the cache and passes the inbox to the
 * callback, while errors are only logged. resetBadgeCount zeroes the cached count but keeps its
 * notifications, and can also reset the remote count.
 */
package app.core;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.Collections;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class NotificationsHelper {
    public static final NotificationsHelper instance;
    /**
     * Set at the start of each permitted fetch, before the request completes.
     */
    private static long lastFetchTime;
    /**
     * Starts as an empty inbox with count 0.
     */
    private static NotificationInbox cachedNotifications;
    private static final int ONE_MINUTE_MILLIS = 60000;
    private static String TAG = "EmarsysHelper";

    private NotificationsHelper() {
    }

    static {
        instance = new NotificationsHelper();
        TAG = "EmarsysHelper";
        cachedNotifications = new NotificationInbox(Collections.EMPTY_LIST, 0);
    }

    public static final void setCachedNotifications(NotificationInbox notificationInbox) {
        cachedNotifications = notificationInbox;
    }

    public static final String getTag() {
        return TAG;
    }

    public static void fetchNotifications(Context context,
                                          Function1<? super NotificationInbox, Unit> blockFunction) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(blockFunction, "onSuccessCallback");
        NetworkInfo activeNetworkInfo = ((ConnectivityManager) context.
                getSystemService("connectivity")).getActiveNetworkInfo();
        // With no network the callback is not called at all, not even with the cached inbox.
        if (activeNetworkInfo == null || !activeNetworkInfo.isConnectedOrConnecting()) {
            Logger.withTag(TAG).v("fetchNotifications no-connection, fetch denied");
        } else if (AbilitiesStore.getInstance().abilityList.contains("canSeeNotificationInbox")) {
            // Recorded even when no session exists and the cached inbox is returned instead.
            lastFetchTime = System.currentTimeMillis();
            EngageSession session = CrmManager.INSTANCE.findFirstInbox();
            if (session == null) {
                // On this path the callback runs before fetchNotifications returns.
                blockFunction.invoke(cachedNotifications);
                return;
            }
            Logger.withTag(TAG).v("Emarsys Request: fetchNotifications");
            session.fetchNotifications(new InboxService.InboxResultListener() {
                @Override
                public final void onSuccess(Object obj) {
                    onNotificationsFetched((NotificationInbox) obj);
                }

                public final void onNotificationsFetched(NotificationInbox notificationInbox) {
                    // A null result is ignored: the cache is kept and the callback is not called.
                    if (notificationInbox == null) {
                        return;
                    }
                    String tag = NotificationsHelper.getTag();
                    String message = new StringBuilder("fetchNotifications fetched ")
                            .append(notificationInbox.count).toString();
                    Logger.withTag(tag).v(message);
                    NotificationsHelper.setCachedNotifications(notificationInbox);
                    blockFunction.invoke(notificationInbox);
                }

                @Override
                public final void onError(Exception e) {
                    String tag = NotificationsHelper.getTag();
                    String message;
                    // Falls back to a fixed message when the exception or its message is null; the
                    // callback is not called on error.
                    if (e == null || (message = e.getMessage()) == null) {
                        message = "fetchNotifications onError, fetch failed";
                    }
                    Logger.withTag(tag).e(message);
                }
            });
        } else {
            Logger.withTag(TAG).v("fetchNotifications no-ability, fetch denied");
        }
    }

    /**
     * Without a network, returns early and leaves the cached count unchanged. When global is true, the
     * remote session is also cleared.
     */
    public static void resetBadgeCount(Context context, boolean global) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        NetworkInfo activeNetworkInfo = ((ConnectivityManager) context.
                getSystemService("connectivity")).getActiveNetworkInfo();
        if (activeNetworkInfo == null || !activeNetworkInfo.isConnectedOrConnecting()) {
            Logger.withTag(TAG).v("resetBadgeCount no-network, reset denied");
            return;
        }
        if (global) {
            Logger.withTag(TAG).v("Emarsys Request: resetBadgeCount");
            // A missing session skips the remote reset, but the cached count is still zeroed
            // below.
            EngageSession session = CrmManager.INSTANCE.findFirstInbox();
            if (session != null) {
                session.resetBadgeCount();
            }
        }
        // Builds a new inbox with the same notifications and count 0, so 7 items with count 3
        // become 7 items with count 0; this runs for both global and local resets.
        cachedNotifications = new NotificationInbox(cachedNotifications.notifications, 0);
    }
}
