/*
 * Routes Android content provider calls to SQLite through a list of ContentProviderFacade objects.
 * Each operation asks the facades in order for a URI match and takes the first one whose match
 * code is above -1. That facade builds a Delete, Insert, Query or Update statement, the table is
 * set from its getTable(match), and the statement runs on the subclass's SQLiteOpenHelper database
 * through SQLiteInstrumentation. The facade list is static and shared: onCreate fills it with the
 * provider's authority, and it is reloaded lazily when empty. query also accepts raw SQL and
 * begin, commit and rollback requests on a dedicated transaction URI, so a client can span a
 * transaction over several calls.
 */
package com.dradatro.android.common.contentProvider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.newrelic.agent.android.instrumentation.SQLiteInstrumentation;
import com.dradatro.android.common.contentProvider.statements.Delete;
import com.dradatro.android.common.contentProvider.statements.Insert;
import com.dradatro.android.common.contentProvider.statements.Query;
import com.dradatro.android.common.contentProvider.statements.Update;

import java.util.Arrays;
import java.util.List;

public abstract class BaseContentProvider extends ContentProvider {
    /**
     * Uses the runtime subclass's simple name, so log lines carry the concrete provider's name.
     */
    protected final String TAG = getClass().getSimpleName();

    @Override
    public int bulkInsert(Uri uri, ContentValues[] values) {
        // Counts the rows handed to insert, and is reset to 0 if any insert throws, so a partly
        // applied batch reports nothing.
        int retVal = 0;
        SQLiteOpenHelper sqLiteOpenHelper = getDbHelper();
        final SQLiteDatabase db = sqLiteOpenHelper.getWritableDatabase();
        // insert fetches the writable database from the same helper, which returns the same open
        // database, so every row joins this one transaction and a single failure discards them
        // all.
        db.beginTransaction();
        try {
            for (ContentValues value : values) {
                // use the insert
                insert(uri, value);
                retVal++;
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
            retVal = 0;
        } finally {
            db.endTransaction();
        }
        return retVal;
    }

    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        Bundle retVal = null;
        // The target URI travels in the extras under the key "uri"; without it, or with no
        // matching facade, the result stays null.
        Uri uri = extras.getParcelable("uri");
        SQLiteOpenHelper sqLiteOpenHelper = getDbHelper();
        final SQLiteDatabase db = sqLiteOpenHelper.getWritableDatabase();
        if (uri != null) {
            for (ContentProviderFacade facade : getFacades()) {
                int match = facade.matchesUri(uri);
                if (match > -1) {
                    // Only the first matching facade handles the call, and the facade's default
                    // implementation returns null.
                    retVal = facade.call(db, uri, method, arg, extras);
                    break;
                }
            }
        }
        return retVal;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        SQLiteOpenHelper sqLiteOpenHelper = getDbHelper();
        if (sqLiteOpenHelper != null) {
            SQLiteDatabase db = sqLiteOpenHelper.getWritableDatabase();
            boolean uriMatch = false;
            // Keeps -1 only when no facade matched, and that case throws below instead of
            // returning.
            int affectedRows = -1;
            for (ContentProviderFacade facade : getFacades()) {
                int match = facade.matchesUri(uri);
                if (match > -1) {
                    uriMatch = true;
                    // facade.delete resolves a table itself, but the table is set again from
                    // getTable(match), so getTable alone decides the target.
                    Delete delete = facade.delete(uri, selection, selectionArgs);
                    String table = facade.getTable(match);
                    delete.setTableName(table);
                    if (!(db instanceof SQLiteDatabase)) {
                        affectedRows = db.delete(delete.getTableName(), delete.getWhereClause(), delete.getWhereArgs());
                    } else {
                        affectedRows = SQLiteInstrumentation.delete(db, delete.getTableName(), delete.getWhereClause(), delete.getWhereArgs());
                    }
                    break;
                }
            }
            if (!uriMatch)
                throw new IllegalArgumentException("uri does not match");

            return affectedRows;
        } else {
            // -1 signals that the subclass supplied no database helper.
            return -1;
        }
    }

    /**
     * Determines whether content query strings should be logged or not
     *
     * @return boolean
     */
    public boolean doLog() {
        // Off by default; a subclass overrides this to make query log the SQL of raw requests.
        return false;
    }

    protected String getAuthority() {
        // For a package named a.b this gives the authority a.b.contentProvider.SQLite.
        return getContext().getPackageName() + ".contentProvider.SQLite";
    }

    /**
     * A null helper makes query return null, insert and replace return an error Uri, and delete
     * and update return -1.
     */
    public abstract SQLiteOpenHelper getDbHelper();

    /**
     * Static, so every provider instance in the process shares one list; onCreate overwrites it
     * and getFacades reloads it.
     */
    private static List<ContentProviderFacade> facades = null;

    public List<ContentProviderFacade> getFacades() {
        // An empty list counts as unloaded, so an empty load is retried on every access; this path
        // calls FacadeUtils without the authority.
        if (facades == null || facades.isEmpty()) {
            facades = FacadeUtils.getFacades(getContext());
        }
        return facades;
    }

    @Override
    public String getType(Uri uri) {
        String retVal = null;
        boolean uriMatch = false;
        for (ContentProviderFacade facade : getFacades()) {
            int match = facade.matchesUri(uri);
            if (match > -1) {
                uriMatch = true;
                retVal = facade.getType(uri);
                break;
            }
        }
        // Unlike a facade returning null for an unknown type, a URI that no facade matches is an
        // error.
        if (!uriMatch)
            throw new IllegalArgumentException("uri does not match");

        return retVal;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        SQLiteOpenHelper dbHelper = getDbHelper();
        // Failures here come back as a Uri parsed from a message instead of an exception, so
        // callers reading a row id must expect non-numeric text.
        if (dbHelper == null)
            return Uri.parse("Open database first!");
        if (values == null)
            return Uri.parse("no values to insert");
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        long rowId = -1;
        boolean uriMatch = false;
        for (ContentProviderFacade facade : getFacades()) {
            int match = facade.matchesUri(uri);
            if (match > -1) {
                uriMatch = true;
                Insert insert = facade.insert(uri, values);
                String table = facade.getTable(match);
                insert.setTableName(table);
                if (!(db instanceof SQLiteDatabase)) {
                    rowId = db.insert(insert.getTableName(), insert.getNullColumnHack(), insert.getValues());
                } else {
                    rowId = SQLiteInstrumentation.insert(db, insert.getTableName(), insert.getNullColumnHack(), insert.getValues());
                }
                break;
            }
        }
        // The returned Uri is only the row id as text, e.g. row 42 gives a Uri whose last path
        // segment is "42"; BaseContentProviderManager.insert parses that segment back to an
        // integer.
        if (!uriMatch)
            throw new IllegalArgumentException("uri does not match");
        else
            return Uri.parse(String.valueOf(rowId));
    }

    /**
     * Lets the first matching facade propagate a change to dependent data; the facade default does
     * nothing, and an unmatched URI is ignored.
     */
    protected void notify(Uri uri) {
        for (ContentProviderFacade facade : getFacades()) {
            int match = facade.matchesUri(uri);
            if (match > -1) {
                facade.notifyDependencies(match);
                break;
            }
        }
    }

    @Override
    public boolean onCreate() {
        final String authority = getAuthority();
        // Hands this provider's authority to FacadeUtils so the loaded facades match URIs under
        // it.
        facades = FacadeUtils.getFacades(getContext(), authority);
        /*
         * UriMatcher for transactions
         */
        CONTENT_URI_TRANSACTION = Uri.parse(CONTENT + authority + "/" + PATH_TRANSACTION);
        // The static matcher gets the transaction path on each onCreate, and query consults it
        // before any facade.
        uriMatcher.addURI(authority, PATH_TRANSACTION, CODE_TRANSACTION);
        return true;
    }

    protected final static String CONTENT = "content://";
    private static final String PATH_TRANSACTION = "transaction";
    /**
     * The matcher's root code is -1, which UriMatcher uses for no match, so 0 identifies the
     * transaction path.
     */
    private static final int CODE_TRANSACTION = 0;
    /**
     * These five strings are verbs read from selectionArgs[0] in query: the first two select raw
     * SQL, the last three control the transaction.
     */
    public static final String RAW_QUERY = "rawQuery";
    public static final String RAW_EXEC = "rawExec";
    public static final String BEGIN = "beginTransaction";
    public static final String COMMIT = "commitTransaction";
    public static final String ROLLBACK = "rollbackTransaction";
    private static final UriMatcher uriMatcher = new UriMatcher(-1);
    /**
     * Null until onCreate has run at least once.
     */
    public static Uri CONTENT_URI_TRANSACTION;
    /**
     * Query parameter names for clients; no code in this class reads them.
     */
    public static final String QUERY_PARAMETER_DO_NOTIFY = "doNotify";
    public static final String QUERY_PARAMETER_DO_REPLACE = "doReplace";
    public static final String QUERY_PARAMETER_DO_NOTIFY_ID = "doNotifyId";
    public static final String QUERY_PARAMETER_DO_NOTIFY_TYPE = "doNotifyType";
    public static final String QUERY_PARAMETER_JUST_NOTIFY = "justNotify";

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        final SQLiteOpenHelper sqLiteOpenHelper = getDbHelper();
        if (sqLiteOpenHelper == null)
            return null;
        final SQLiteDatabase db = sqLiteOpenHelper.getReadableDatabase();
        Cursor cursor = null;
        // Raw mode needs at least one selection argument, and only its first element is checked.
        boolean hasArgs = (selectionArgs != null && selectionArgs.length > 0) ? true : false;
        boolean isRawQuery = false;
        boolean isRawExec = false;
        if (hasArgs) {
            // The raw markers must match exactly, while the transaction verbs below ignore case.
            isRawQuery = RAW_QUERY.equals(selectionArgs[0]);
            isRawExec = RAW_EXEC.equals(selectionArgs[0]);
        }
        if (hasArgs && (isRawExec || isRawQuery)) {
            if (doLog())
                Log.d(TAG, "raw: " + selection);
            if (isRawQuery) {
                String[] rawQueryArgs = null;
                if (selectionArgs.length > 1) {
                    // The marker is stripped and the rest bound to the SQL, e.g. {"rawQuery", "5"}
                    // binds {"5"}, while {"rawQuery"} alone binds null.
                    rawQueryArgs = Arrays.copyOfRange(selectionArgs, 1, selectionArgs.length);
                }
                if (!(db instanceof SQLiteDatabase)) {
                    cursor = db.rawQuery(selection, rawQueryArgs);
                } else {
                    cursor = SQLiteInstrumentation.rawQuery(db, selection, rawQueryArgs);
                }
            } else if (isRawExec) {
                // rawExec runs selection with no bound arguments and leaves the cursor null.
                if (!(db instanceof SQLiteDatabase)) {
                    db.execSQL(selection);
                } else {
                    SQLiteInstrumentation.execSQL(db, selection);
                }
            }
        } else {
            switch (uriMatcher.match(uri)) {
                case CODE_TRANSACTION: {
                    // A caller sends e.g. query(CONTENT_URI_TRANSACTION, null, null, new
                    // String[]{"beginTransaction"}, null) and gets a null cursor back.
                    if (BEGIN.equalsIgnoreCase(selectionArgs[0]))
                        db.beginTransaction();
                    else if (COMMIT.equalsIgnoreCase(selectionArgs[0])) {
                        // Commit and rollback do nothing outside a transaction; rollback is
                        // endTransaction without setTransactionSuccessful, which discards the
                        // changes.
                        if (db.inTransaction()) {
                            db.setTransactionSuccessful();
                            db.endTransaction();
                        }
                    } else if (ROLLBACK.equalsIgnoreCase(selectionArgs[0])) {
                        if (db.inTransaction())
                            db.endTransaction();
                    }
                    break;
                }
                default: {
                    boolean uriMatch = false;
                    for (ContentProviderFacade facade : getFacades()) {
                        int match = facade.matchesUri(uri);
                        if (match > -1) {
                            uriMatch = true;
                            // The facade builds the Query from the request arguments, and the
                            // table is then overridden from getTable(match) as in the other
                            // operations.
                            Query query = facade.query(uri, projection, selection, selectionArgs, sortOrder);
                            String table = facade.getTable(match);
                            query.setTableName(table);
                            if (!(db instanceof SQLiteDatabase)) {
                                cursor = db.query(query.isDistinct(), query.getTableName(), query.getColumns(), query.getSelection(), query.getSelectionArgs(), query.getGroupBy(), query.getHaving(), query.getOrderBy(), query.getLimit());
                            } else {
                                cursor = SQLiteInstrumentation.query(db, query.isDistinct(), query.getTableName(), query.getColumns(), query.getSelection(), query.getSelectionArgs(), query.getGroupBy(), query.getHaving(), query.getOrderBy(), query.getLimit());
                            }
                            // Ties the cursor to the request URI so observers of the cursor are
                            // told when notifyChange is called on that URI.
                            cursor.setNotificationUri(getContext().getContentResolver(), uri);
                            break;
                        }
                    }
                    if (!uriMatch)
                        throw new IllegalArgumentException("uri does not match");
                }
            }
        }
        return cursor;
    }

    /**
     * This is not a ContentProvider override, so it is reached only by a direct call; it skips
     * facade.insert and passes the values with a null nullColumnHack, replacing any row that
     * conflicts on a unique key.
     */
    public Uri replace(Uri uri, ContentValues values) {
        SQLiteOpenHelper dbHelper = getDbHelper();
        if (dbHelper == null)
            return Uri.parse("Open database first!");
        if (values == null)
            return Uri.parse("no values to insert");
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        long rowId = -1;
        boolean uriMatch = false;
        for (ContentProviderFacade facade : getFacades()) {
            int match = facade.matchesUri(uri);
            if (match > -1) {
                uriMatch = true;
                String table = facade.getTable(match);
                if (!(db instanceof SQLiteDatabase)) {
                    rowId = db.replace(table, null, values);
                } else {
                    rowId = SQLiteInstrumentation.replace(db, table, null, values);
                }
                break;
            }
        }
        if (!uriMatch)
            throw new IllegalArgumentException("uri does not match");
        else
            return Uri.parse(String.valueOf(rowId));
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        SQLiteOpenHelper sqLiteOpenHelper = getDbHelper();
        if (sqLiteOpenHelper != null) {
            // Null values fall through to -1, the same as a missing helper.
            if (values != null) {
                SQLiteDatabase db = sqLiteOpenHelper.getWritableDatabase();
                boolean uriMatch = false;
                int affectedRows = -1;
                for (ContentProviderFacade facade : getFacades()) {
                    int match = facade.matchesUri(uri);
                    if (match > -1) {
                        uriMatch = true;
                        // The facade turns selection and selectionArgs into the where clause and
                        // arguments.
                        Update update = facade.update(uri, values, selection, selectionArgs);
                        String table = facade.getTable(match);
                        update.setTableName(table);
                        if (!(db instanceof SQLiteDatabase)) {
                            affectedRows = db.update(update.getTableName(), update.getValues(), update.getWhereClause(), update.getWhereArgs());
                        } else {
                            affectedRows = SQLiteInstrumentation.update(db, update.getTableName(), update.getValues(), update.getWhereClause(), update.getWhereArgs());
                        }
                        break;
                    }
                }
                if (!uriMatch)
                    throw new IllegalArgumentException("uri does not match");

                return affectedRows;
            }
        }
        return -1;
    }
}
