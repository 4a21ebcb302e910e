/*
 * Null-safe static helper that deactivates and then closes a cursor.
 */
package com.dradatro.android.common.contentProvider;

import android.database.Cursor;

public class CursorHelper {

    private CursorHelper() {
    }

    public static void closeCursor(Cursor cursor) {
        if (cursor != null) {
            cursor.deactivate();
            cursor.close();
        }
    }
}
