package com.dradatro.android.common.contentProvider;

import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;

import com.dradatro.android.common.contentProvider.statements.Delete;
import com.dradatro.android.common.contentProvider.statements.Insert;
import com.dradatro.android.common.contentProvider.statements.Query;
import com.dradatro.android.common.contentProvider.statements.Update;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Use this facade for encapsulating content provider details in general. This
 * facade has no idea of CP - it just maps uris to tables and builds the
 * statements for inserting, querying, updating and deleting data
 *
 */
public abstract class ContentProviderFacade{
	@Deprecated
	public ContentProviderFacade(Context context) {
		this(context, null);
	}
	
	public ContentProviderFacade(Context context, String authority) {
		this.context = context;
		if (authority == null) {
			this.authority = getAuthority(context);
		} else {
			this.authority = authority;
		}
		if (this.authority == null) {
			throw new IllegalArgumentException("authority must not be null!");
		}
		initializedMap.put(getClass(), true);
	}

	public String getAuthority(Context context) {
		return authority;
	}

	/**
	 * Define statements creating initial data in here
	 * @return
	 */
	public abstract List<String> getCreateInitialDataStatements();

	public abstract List<String> getCreateIndexStatements();

	/**
	 * Define DDL statements in here
	 * @return
	 */
	public abstract List<String> getCreateTableStatements();
	/**
	 * get name of this facade
	 * @return
	 */
	public abstract String getName();

	public abstract int getCurrentVersion();
	
	/**
	 * Method to return a table name for e.g. a specific Uri.
	 * 
	 * @param uriId
	 * @return
	 */
	public abstract String getTable(int uriId);

	/**
	 * Override this for addons to your content provider
	 * @param oldVersion
	 * @param newVersion
	 * @return a list of DDL statements to drop certain things
	 */
	public List<String> onDownGrade(int oldVersion, int newVersion) {
		return new LinkedList<String>();
	}	
	/**
	 * Override this for addons to your content provider
	 * @param oldVersion
	 * @param newVersion
	 * @return a list of DDL statements to create certain things
	 */
	public abstract List<String> onUpgrade(int oldVersion, int newVersion);

	/**
	 * Override this for upgrades that need code besides DDL statements; runs in the upgrade's
	 * transaction after the statements of onUpgrade(int, int)
	 * @param db
	 * @param oldVersion
	 * @param newVersion
	 */
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
	
	/**
	 * Call method. For details, see {@link ContentProvider#call}
	 * @param method
	 * @param arg
	 * @param extras
	 * @return
	 */
	public Bundle call(SQLiteDatabase db, Uri uri, final String method, final String arg,
			final Bundle extras) {
		return null;
	}

	/**
	 * Returns the type of the given uri; null if this facade does not handle it
	 * 
	 * @param uri
	 * @return
	 */
	public abstract String getType(Uri uri);

	/**
	 * Method for CP details - builds the insert statement. For
	 * additional details, see the method within the Content CP
	 * 
	 * @param uri
	 * @param values
	 * @return
	 */
	public Insert insert(Uri uri, ContentValues values) {
		String table = getTable(matchesUri(uri));
		if (table == null) {
			throw new IllegalArgumentException("uri does not match");
		}
		Insert insert = new Insert();
		insert.setTableName(table);
		insert.setNullColumnHack(null);
		insert.setValues(values);
		return insert;
	}
	
	/**
	 * Appends new uri to matcher
	 * 
	 * @param path
	 * @param code
	 */
	protected void addUri(String path, int code) {
		matcher.addURI(authority, path, code);
	}
	
    /**
     * Method for CP details - builds the query statement. For additional details, see
     *  the method within the Content CP
     * 
     * @param uri
     * @param projection
     * @param selection
     * @param selectionArgs
     * @param sortOrder
     * @return
     */
	public Query query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {
		String table = getTable(matchesUri(uri));
		if (table == null) {
			throw new IllegalArgumentException("uri does not match");
		}
		Query query = new Query();
		query.setTableName(table);
		query.setColumns(projection);
		query.setOrderBy(sortOrder);
		query.setSelection(selection);
		query.setSelectionArgs(selectionArgs);
		return query;
	}
	
	/**
	 * 
	 * @param uri
	 * @return
	 */
    public Update update(Uri uri, ContentValues values, String selection,
            String[] selectionArgs) {
		String table = getTable(matchesUri(uri));
		if (table == null) {
			throw new IllegalArgumentException("uri does not match");
		}
		Update update = new Update();
		update.setTableName(table);
		update.setValues(values);
		update.setWhereArgs(selectionArgs);
		update.setWhereClause(selection);
		return update;
	}
	
	/**
	 * Deleting routine
	 * 
	 * @param uri
	 * @return
	 */
    public Delete delete(Uri uri, String selection, String[] selectionArgs) {
		String table = getTable(matchesUri(uri));
		if (table == null) {
			throw new IllegalArgumentException("uri does not match");
		}
		Delete delete = new Delete();
		delete.setTableName(table);
		delete.setWhereArgs(selectionArgs);
		delete.setWhereClause(selection);
		return delete;
	}
	
    public void notifyDependencies(int match) {}
    
	public int matchesUri(Uri uri) {
		return matcher.match(uri);
	}
	
	private static final Map<Class, Boolean> initializedMap = new HashMap<Class, Boolean>();
	protected Context context;
	private final String authority;
	private final UriMatcher matcher = new UriMatcher(UriMatcher.NO_MATCH);
	
	public static final boolean isInitialized(Class clazz) {
		final Boolean value = initializedMap.get(clazz);
		return value == null ? false : value;
	}

    protected static final String CONTENT = "content://";
}
