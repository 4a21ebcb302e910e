/*
 * Opens a named private SharedPreferences file and exposes it as a public field for callers to
 * read and write.
 */
package app.core;

import android.content.Context;
import android.content.SharedPreferences;

public final class SdkPreferences {
    public SharedPreferences sharedPreferences;

    public SdkPreferences(Context context) {
        this.sharedPreferences = context.getSharedPreferences("ems_me_sdk", 0);
    }
}
