package com.dradatro.android.common.contentProvider;

import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public abstract class BaseContentProviderManager {
    public static interface ICursorBinder<T> {
        T bind(Cursor cursor);
    }

    public interface IContentValueTransformable {
        ContentValues toContentValues();
    }

    private static Object semaphore = new Object();

    protected static synchronized void closeCursor(Cursor cursor) {
        if (cursor != null) {
            cursor.deactivate();
            cursor.close();
        }
    }

    protected Uri appendReplaceUri(final Uri baseUri) {
        return baseUri;
    }

    public void begin() {
    }

    public void commit() {
    }

    /**
     * <p>
     * Deletes within begin, commit and rollback hooks and catches exceptions
     * </p>
     */
    public void delete(final ContentResolver contentResolver, final Uri uri, final String where, final String[] whereArgs) {
        execute(new ContentProviderManagerOperation<Void>() {
            public void execute() {
                try {
                    begin();
                    contentResolver.delete(uri, where, whereArgs);
                    commit();
                } catch (Exception e) {
                    rollback();
                    e.printStackTrace();
                }
            }
        });
    }

    public void execute(ContentProviderManagerOperation<?> contentProviderOperation) {
        synchronized (semaphore) {
            contentProviderOperation.execute();
        }
    }

    public <T> T getFirstRow(final Cursor cursor, final ICursorBinder<T> binder) {
        final List<T> rowList = getRows(cursor, binder);
        if (rowList != null && rowList.size() > 0) {
            return rowList.get(0);
        } else {
            return null;
        }
    }

    /**
     * <p>
     * Reads all rows of the {@link Cursor} one by one, binds each to a model object and closes the cursor afterwards.
     * </p>
     * 
     * @param <T>
     * @param cursor
     * @param binder - is the {@link ICursorBinder} implementation to transform rows to model objects
     * @return {@link List}<T> the retrieved result set, or null if the cursor is null
     */
    public <T> List<T> getRows(final Cursor cursor, final ICursorBinder<T> binder) {
        final ContentProviderManagerOperation<List<T>> operation = new ContentProviderManagerOperation<List<T>>() {
            public void execute() {
                if (cursor != null) {
                    final List<T> retList = new ArrayList<T>();
                    while (cursor.moveToNext()) {
                        final T t = binder.bind(cursor);
                        if (t != null) {
                            retList.add(t);
                        }
                    }
                    setResult(retList);
                    CursorHelper.closeCursor(cursor);
                }
            }
        };
        execute(operation);
        return operation.getResult();
    }

    public <T extends IContentValueTransformable> int insert(final ContentResolver contentResolver, final String authority, final Uri baseUri, final T data,
            final boolean replace) {
        List<Integer> rowIds = insert(contentResolver, authority, baseUri, Arrays.asList(new IContentValueTransformable[] {data}), replace);
        if (rowIds != null && rowIds.size() > 0) {
            return rowIds.get(0);
        } else {
            return -1;
        }
    }

    /**
     * <p>
     * Generic bulk insert: takes {@link ContentValues} from a bunch of objects that implement {@link IContentValueTransformable} and applies them as
     * insert {@link ContentProviderOperation}s in one batch.<br/>
     * 
     * @param <T>
     * @param contentResolver - the {@link ContentResolver} to use
     * @param authority - the authority of the content provider to work with
     * @param baseUri - the URI of the target table
     * @param data - the set of data to insert
     * @param replace - whether the uri is passed through {@link #appendReplaceUri(Uri)}
     * @return {@link List}<{@link Integer}> of database generated rowIds, or null on failure
     */
    public <T extends IContentValueTransformable> List<Integer> insert(final ContentResolver contentResolver, final String authority, final Uri baseUri,
            final List<T> data, final boolean replace) {
        final ContentProviderManagerOperation<List<Integer>> operation = new ContentProviderManagerOperation<List<Integer>>() {
            public void execute() {
                try {
                    final Uri uri = replace ? appendReplaceUri(baseUri) : baseUri;
                    final ArrayList<ContentProviderOperation> cpoList = new ArrayList<ContentProviderOperation>();
                    for (T item : data) {
                        cpoList.add(ContentProviderOperation.newInsert(uri).withValues(item.toContentValues()).build());
                    }
                    begin();
                    final ContentProviderResult[] results = contentResolver.applyBatch(authority, cpoList);
                    commit();
                    final List<Integer> returnValues = new ArrayList<Integer>();
                    for (ContentProviderResult item : results) {
                        returnValues.add(Integer.parseInt(item.uri.getLastPathSegment()));
                    }
                    setResult(returnValues);
                } catch (Exception e) {
                    rollback();
                    e.printStackTrace();
                }
            }
        };
        execute(operation);
        return operation.getResult();
    }

    public void rollback() {
    }

    public void unsafeExecute(ContentProviderManagerOperation<?> contentProviderOperation) {
        contentProviderOperation.execute();
    }

    /**
     * <p>
     * A unit of work run via {@link BaseContentProviderManager#execute}. It can hand back a value via {@link #getResult()} and
     * {@link #setResult(Object)}
     * </p>
     * 
     */
    public abstract class ContentProviderManagerOperation<Result> {

        public abstract void execute();

        private Result result;

        public Result getResult() {
            return result;
        }

        public void setResult(Result result) {
            this.result = result;
        }
    }

}
