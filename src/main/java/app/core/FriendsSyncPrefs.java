/*
 * Wraps the default SharedPreferences of the given context and names three keys for friend sync
 * timestamps and the next full sync.
 */
package app.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public final class FriendsSyncPrefs {

    /**
     * Not set by the constructor; callers assign it.
     */
    public static FriendsSyncPrefs instance;

    private final String createdAtKey = "friendsCreatedAt";

    private final String updatedAtKey = "friendsUpdatedAt";

    private final String nextFullSyncKey = "friendsNextFullSync";

    private Context context;

    public SharedPreferences prefs;

    public FriendsSyncPrefs(Context context) {
        this.context = context;
        this.prefs = PreferenceManager.getDefaultSharedPreferences(context);
    }
}
