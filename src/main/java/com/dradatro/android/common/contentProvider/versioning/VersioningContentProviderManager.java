package com.dradatro.android.common.contentProvider.versioning;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.dradatro.android.common.contentProvider.BaseContentProviderManager;
import com.dradatro.android.common.contentProvider.ContentProviderFacade;
import com.dradatro.android.common.contentProvider.versioning.VersioningFacade.FacadeVersionTable;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps one row per facade name in the facadeVersions table, with its schema version, and creates
 * or upgrades each facade's tables from that stored number.
 */
public class VersioningContentProviderManager
        extends BaseContentProviderManager {
    /**
     * Returned when no row exists for a facade name, or when the direct database lookup throws.
     */
    public static final int FACADE_NOT_INSTALLED = -1;
    private static final String TAG = "VersioningContentProvid";

    private static VersioningContentProviderManager instance;

    /**
     * getInstance passes the application context here, so no activity context is leaked.
     */
    private Context context;

    /**
     * Lazily creates one shared instance. Only the first caller's context is kept; contexts passed
     * later are ignored.
     */
    public static VersioningContentProviderManager getInstance(Context context) {
        if (instance == null) {
            instance = new VersioningContentProviderManager(context.getApplicationContext());
        }
        return instance;
    }

    public VersioningContentProviderManager(Context context) {
        this.context = context;
    }

    /**
     * Retrieves the current version for the given facade.
     * @param facadeName
     * @return the versions number, or FACADE_NOT_INSTALLED if none is stored
     */
    public int getInstalledFacadeVersion(final String facadeName) {
        ContentProviderManagerOperation<Integer> operation = new ContentProviderManagerOperation<Integer>() {
            @Override
            public void execute() {
                ContentResolver cr = context.getContentResolver();

                int result = FACADE_NOT_INSTALLED;
                // Only the first matching row is read. A null cursor or no rows leaves the result
                // at FACADE_NOT_INSTALLED.
                Cursor c = cr.query(
                        VersioningFacade.CONTENT_URI_FACADE_VERSION,
                        null,
                        FacadeVersionTable.FACADE_NAME + "=?",
                        new String[]{facadeName},
                        null);
                if (c != null) {
                    if (c.moveToNext()) {
                        result = c.getInt(c.getColumnIndex(FacadeVersionTable.FACADE_VERSION));
                    }
                    c.close();
                }
                setResult(result);
            }
        };

        execute(operation);
        return operation.getResult();
    }

    /**
     * Reads the installed version directly from the given database (used during onUpgrade).
     */
    private int getInstalledFacadeVersion(SQLiteDatabase db, String facadeName) {
        int result = FACADE_NOT_INSTALLED;

        // Any failure, such as the version table not existing yet, is logged and reported as not
        // installed, so onUpgrade then creates the facade.
        try {
            Cursor c = db.query(
                    FacadeVersionTable.TABLE_NAME,
                    FacadeVersionTable.COLUMNS,
                    FacadeVersionTable.FACADE_NAME + "=?",
                    new String[]{facadeName},
                    null,
                    null,
                    null);

            if (c != null) {
                if (c.moveToNext()) {
                    result = c.getInt(c.getColumnIndex(FacadeVersionTable.FACADE_VERSION));
                }
                c.close();
            }
        }
        catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
        }

        return result;
    }

    /**
     * Saves the given facadeVersion and facadeName using a SQLiteDatabase
     *
     * This works the same way as setInstalledFacadeVersion(String facadeName, int facadeVersion),
     * but needs to be executed on a SQLiteDatabase when the content provider upgrade
     * (upgradeFacade) also happens
     */
    public boolean setInstalledFacadeVersion(final SQLiteDatabase db, final String facadeName,
            final int facadeVersion) {
        ContentProviderManagerOperation<Boolean> operation = new ContentProviderManagerOperation<Boolean>() {
            @Override
            public void execute() {
                ContentValues data = new ContentValues();
                data.put(FacadeVersionTable.FACADE_VERSION, facadeVersion);
                data.put(FacadeVersionTable.FACADE_UPADATED_AT, System.currentTimeMillis());

                // When called from createFacade or upgradeFacade this opens a nested transaction.
                // If it ends without being marked successful, the enclosing transaction is rolled
                // back too.
                db.beginTransaction();

                try {
                    // Updates first and inserts only when no row matched, so repeated calls for
                    // one name do not add rows.
                    if (db.update(FacadeVersionTable.TABLE_NAME,
                            data,
                            FacadeVersionTable.FACADE_NAME + "=?", new String[]{facadeName})
                            == 0) {
                        data.put(FacadeVersionTable.FACADE_NAME, facadeName);
                        db.insert(FacadeVersionTable.TABLE_NAME, null, data);
                    }

                    db.setTransactionSuccessful();
                }
                catch (Exception e) {
                    Log.e(TAG, e.getMessage(), e);
                }
                finally {
                    db.endTransaction();
                }

                // Reports true even when the write threw; such failures are only logged.
                setResult(true);
            }
        };

        execute(operation);
        return operation.getResult();
    }

    /**
     * Saves the given facade version number for the given facadeName
     * @param facadeName
     * @param facadeVersion
     */
    public boolean setInstalledFacadeVersion(final String facadeName, final int facadeVersion) {
        ContentProviderManagerOperation<Boolean> operation = new ContentProviderManagerOperation<Boolean>() {
            @Override
            public void execute() {
                int currentVersion = getInstalledFacadeVersion(facadeName);

                ContentValues data = new ContentValues();
                data.put(FacadeVersionTable.FACADE_VERSION, facadeVersion);
                data.put(FacadeVersionTable.FACADE_UPADATED_AT, System.currentTimeMillis());

                ContentResolver cr = context.getContentResolver();

                // The existing version only decides between insert and update. The insert's result
                // is not checked, so that branch always reports true.
                if (currentVersion == FACADE_NOT_INSTALLED) {
                    data.put(FacadeVersionTable.FACADE_NAME, facadeName);

                    cr.insert(VersioningFacade.CONTENT_URI_FACADE_VERSION, data);
                    setResult(true);
                }
                else {
                    // Success means exactly one row changed. Zero rows, or more than one row with
                    // this name, gives false.
                    boolean success = cr.update(
                            VersioningFacade.CONTENT_URI_FACADE_VERSION,
                            data,
                            FacadeVersionTable.FACADE_NAME + "= ? ",
                            new String[]{facadeName})
                            == 1;

                    setResult(success);
                }
            }
        };

        execute(operation);
        return operation.getResult();
    }

    /**
     * Checks if the given facades needs an upgrade
     * or not
     */
    public void onUpgrade(final SQLiteDatabase db, final List<ContentProviderFacade> facades) {
        execute(new ContentProviderManagerOperation<Void>() {
            @Override
            public void execute() {
                if ((facades == null) || (facades.size() == 0)) {
                    return;
                }

                for (ContentProviderFacade facade : facades) {
                    int currentVersion = getInstalledFacadeVersion(db, facade.getName());

                    // Facades with no version row are created from scratch. Older ones are
                    // upgraded. Equal or higher stored versions are left untouched.
                    if (currentVersion == FACADE_NOT_INSTALLED) {
                        // Create table
                        createFacade(db, facade);
                    }
                    else {
                        if (currentVersion < facade.getCurrentVersion()) {
                            // Try upgrade
                            upgradeFacade(db, facade, currentVersion);
                        }
                    }
                }
            }
        });
    }

    /**
     * Creates the SQLite tables for the given facades
     */
    public void onCreate(final SQLiteDatabase db, final List<ContentProviderFacade> facades) {
        execute(new ContentProviderManagerOperation<Void>() {
            @Override
            public void execute() {
                if ((facades == null) || (facades.size() == 0)) {
                    return;
                }

                for (ContentProviderFacade facade : facades) {
                    createFacade(db, facade);
                }
            }
        });
    }

    /**
     * Upgrades a single facade to a new table version
     */
    private void upgradeFacade(SQLiteDatabase db, ContentProviderFacade facade, int oldVersion) {
        // Statements, the facade's own upgrade code and the new version number share one
        // transaction. A failure in any of them rolls back all three.
        db.beginTransaction();

        try {
            List<String> insertStatements = facade.onUpgrade(oldVersion, facade.getCurrentVersion());

            if (!insertStatements.isEmpty()) {
                for (String statement : insertStatements) {
                    db.execSQL(statement);
                }
            }

            facade.onUpgrade(db, oldVersion, facade.getCurrentVersion());

            // add this at last - as this is the way to
            // know what upgrades were already done.
            // If execSQL fails this will not happen and all upgrades will be executed again.
            setInstalledFacadeVersion(db, facade.getName(), facade.getCurrentVersion());

            db.setTransactionSuccessful();
        }
        catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
        }
        finally {
            db.endTransaction();
        }
    }

    /**
     * Creates the content provider facade in the given database.
     */
    private void createFacade(SQLiteDatabase db, ContentProviderFacade facade) {

        // Tables are added before indexes and initial data, since both need the tables to exist.
        List<String> statements = new ArrayList<>();

        statements.addAll(facade.getCreateTableStatements());
        statements.addAll(facade.getCreateIndexStatements());
        statements.addAll(facade.getCreateInitialDataStatements());

        // With no statements at all, no version row is written, so the facade keeps reading as not
        // installed and onUpgrade tries to create it again each time.
        if (statements.size() <= 0) {
            return;
        }

        db.beginTransaction();

        try {
            for (String statement : statements) {
                db.execSQL(statement);
            }


            // add this at last - as this is the way to
            // know what upgrades were already done.
            // If execSQL fails this will not happen and all upgrades will be executed again.
            setInstalledFacadeVersion(db, facade.getName(), facade.getCurrentVersion());

            db.setTransactionSuccessful();
        }
        catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
        }
        finally {
            db.endTransaction();
        }

    }

}
