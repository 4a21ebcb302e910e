package com.dradatro.android.common.contentProvider;

import android.database.sqlite.SQLiteOpenHelper;

/**
 * The app's content provider (authority &lt;package&gt;.contentProvider.SQLite): serves the tables of
 * the facades named in the manifest meta-data CONTENT_PROVIDER_FACADES from one SQLite database.
 */
public class SQLiteContentProvider extends BaseContentProvider {

    private SQLiteOpenHelper dbHelper;

    @Override
    public boolean onCreate() {
        super.onCreate();
        dbHelper = new SQLiteDatabaseHelper(getContext(), getFacades());
        return true;
    }

    @Override
    public synchronized SQLiteOpenHelper getDbHelper() {
        return dbHelper;
    }
}
