package com.dradatro.android.common.contentProvider;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.dradatro.android.common.contentProvider.versioning.VersioningContentProviderManager;

import java.util.List;

/**
 * Opens the provider's database. The tables are versioned per facade (facadeVersions), so a new
 * database creates every facade and each later open creates missing facades and upgrades older ones.
 */
public class SQLiteDatabaseHelper extends SQLiteOpenHelper {

    public static final String DATABASE_NAME = "contentProvider.db";
    private static final int DATABASE_VERSION = 1;

    private final Context context;
    private final List<ContentProviderFacade> facades;

    public SQLiteDatabaseHelper(Context context, List<ContentProviderFacade> facades) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        this.context = context;
        this.facades = facades;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        VersioningContentProviderManager.getInstance(context).onCreate(db, facades);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        VersioningContentProviderManager.getInstance(context).onUpgrade(db, facades);
    }

    @Override
    public void onOpen(SQLiteDatabase db) {
        super.onOpen(db);
        if (!db.isReadOnly()) {
            VersioningContentProviderManager.getInstance(context).onUpgrade(db, facades);
        }
    }
}
