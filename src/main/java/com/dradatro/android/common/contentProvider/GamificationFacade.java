/*
 * Describes two SQLite tables, gamification and gamificationStateValues, to a content provider
 * base class. It registers their URI paths with codes and turns each delete, insert, query and
 * update request into a statement object that holds the matched table and the caller's arguments.
 * It also supplies the statements that create the tables and indexes, and the list to run on
 * upgrade. Every request method resolves its URI through matchesUri, and a URI that is not
 * registered raises IllegalArgumentException instead of producing a statement.
 */
package com.dradatro.android.common.contentProvider;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;

import com.dradatro.android.common.contentProvider.statements.Delete;
import com.dradatro.android.common.contentProvider.statements.Insert;
import com.dradatro.android.common.contentProvider.statements.Query;
import com.dradatro.android.common.contentProvider.statements.Update;

import java.util.LinkedList;
import java.util.List;

public class GamificationFacade extends ContentProviderFacade {

	///////////////////////////////////////////////////////////////////////////
	// CONSTANTS
	///////////////////////////////////////////////////////////////////////////

	private static String AUTHORITY;

	public static final String PATH_GAMIFICATION = "gamification";
	public static final String PATH_GAMIFICATION_VALUES = "gamificationValues";

	/**
	 * Codes that matchesUri returns for the two registered paths; every request method switches on
	 * them.
	 */
	public static final int CODE_GAMIFICATION = 1;
	public static final int CODE_GAMIFICATION_VALUES = 2;

	/**
	 * These are static, so each construction overwrites them with URIs built from that instance's
	 * authority.
	 */
	public static Uri CONTENT_URI_GAMIFICATION;
	public static Uri CONTENT_URI_GAMIFICATION_VALUES;

	///////////////////////////////////////////////////////////////////////////
	// VARIABLES
	///////////////////////////////////////////////////////////////////////////
	private boolean	authoriyCreated	= false;

	///////////////////////////////////////////////////////////////////////////
	// INIT
	///////////////////////////////////////////////////////////////////////////

	public GamificationFacade(Context context) {
		super(context);
		CONTENT_URI_GAMIFICATION = Uri.parse("content://" + getAuthority(context) + "/" + PATH_GAMIFICATION);
		CONTENT_URI_GAMIFICATION_VALUES = Uri.parse("content://" + getAuthority(context) + "/" + PATH_GAMIFICATION_VALUES);

		// Registers the paths with the base class so that matchesUri can map incoming URIs to
		// these codes.
		addUri(PATH_GAMIFICATION, CODE_GAMIFICATION);
		addUri(PATH_GAMIFICATION_VALUES, CODE_GAMIFICATION_VALUES);
	}

	///////////////////////////////////////////////////////////////////////////
	// IMPL STUFF
	///////////////////////////////////////////////////////////////////////////

	@Override
	public Delete delete(Uri uri, String where, String[] whereArgs) {
		Delete delete = new Delete();
		switch (matchesUri(uri)) {
		case CODE_GAMIFICATION:
			delete.setTableName("gamification");
			break;
		case CODE_GAMIFICATION_VALUES:
			delete.setTableName("gamificationStateValues");
			break;
		default:
			throw new IllegalArgumentException("uri does not match");
		}
		// The where clause and its arguments go onto the statement unchanged; only the table comes
		// from the URI.
		delete.setWhereArgs(whereArgs);
		delete.setWhereClause(where);
		return delete;
	}

	/**
	 * The instance flag limits the work to once per instance, but the result goes into the shared
	 * static field, so each new instance recomputes and writes the same package-based value.
	 */
	@Override
	public String getAuthority(Context context) {
		if (!authoriyCreated) {
			GamificationFacade.AUTHORITY = context.getPackageName() + ".contentProvider" + ".SQLite";
			authoriyCreated = true;
		}
		return GamificationFacade.AUTHORITY;
	}

	/**
	 * Indexes four gamification columns and the badgeRowId column of the values table; with "if
	 * not exists", running them again on an existing database raises no error.
	 */
	@Override
	public List<String> getCreateIndexStatements() {
		List<String> createStatements = new LinkedList<>();
		createStatements.add("create index if not exists idxAppBranch on gamification (appBranch);");
		createStatements.add("create index if not exists idxBadgeId on gamification (badgeId);");
		createStatements.add("create index if not exists idxGamificationType on gamification (gamificationType);");
		createStatements.add("create index if not exists idxUserId on gamification (userId);");
		createStatements.add("create index if not exists idxBadgeIdValues on gamificationStateValues (badgeRowId);");

		return createStatements;
	}

	@Override
	public List<String> getCreateInitialDataStatements() {
		return new LinkedList<>();
	}

	/**
	 * With "if not exists", replaying these statements from onUpgrade leaves an existing table and
	 * its rows in place. badgeRowId is declared as text.
	 */
	@Override
	public List<String> getCreateTableStatements() {
		List<String> createStatements = new LinkedList<>();
		createStatements.add("create table if not exists gamification (_ID"
				+ " integer primary key autoincrement, badgeId text, "
				+ "gamificationType integer, appBranch text, "
				+ "appFeatureSet text, appPlatform text, "
				+ "awardedReached integer default 0, awardedUrl text, "
				+ "categoryName text, contentKey text, "
				+ "contentName text, currentState text, "
				+ "entityId integer, entityType text, "
				+ "fulfilled integer, fulfilledDescription text, "
				+ "fulfilledPercentage real, groupName text, "
				+ "groupPriority integer, groupType text, "
				+ "hiddenReached integer default 0, latestContentKey text, "
				+ "nonFulfilledDescription text, relatedResourceId integer, "
				+ "relatedResourceType text, resourceId integer, "
				+ "resourceTimeStamp integer, resourceType text, "
				+ "resourceVersion integer, resourceVersionCreated integer, "
				+ "secretReached integer default 0, secretUrl text, "
				+ "sortOrder integer, subscriptionType text, "
				+ "title text, userId long, "
				+ "visibleReached integer default 0, visibleUrl text, "
				+ "isNew integer default 0" + ");");

		createStatements.add("create table if not exists gamificationStateValues (_ID"
				+ " integer primary key autoincrement, badgeRowId text, "
				+ "stateType text, stateValue integer" + ");");

		return createStatements;
	}

	@Override
	public int getCurrentVersion() {
		return 1;
	}

	@Override
	public String getName() {
		return "GamificationFacade";
	}

	/**
	 * Returns null for any code other than the two registered ones, whereas the request methods
	 * throw in that case.
	 */
	@Override
	public String getTable(int code) {
		String tableName = null;
		switch (code) {
		case CODE_GAMIFICATION:
			tableName = "gamification";
			break;
		case CODE_GAMIFICATION_VALUES:
			tableName = "gamificationStateValues";
			break;
		}
		return tableName;
	}

	/**
	 * The type reported is the bare path string, so the gamification URI yields "gamification".
	 */
	@Override
	public String getType(Uri uri) {
		String type;
		switch (matchesUri(uri)) {
		case CODE_GAMIFICATION:
			type = PATH_GAMIFICATION;
			break;
		case CODE_GAMIFICATION_VALUES:
			type = PATH_GAMIFICATION_VALUES;
			break;
		default:
			throw new IllegalArgumentException("uri does not match");
		}
		return type;
	}

	@Override
	public Insert insert(Uri uri, ContentValues values) {
		Insert insert = new Insert();
		switch (matchesUri(uri)) {
		case CODE_GAMIFICATION:
			insert.setTableName("gamification");
			insert.setNullColumnHack(null);
			break;
		case CODE_GAMIFICATION_VALUES:
			insert.setTableName("gamificationStateValues");
			insert.setNullColumnHack(null);
			break;
		default:
			throw new IllegalArgumentException("uri does not match");
		}
		insert.setValues(values);
		return insert;
	}

	/**
	 * Returns statements only for a step to version 4 from below it. For example, old 2 and new 4
	 * yield two create-table statements, five create-index statements and no initial-data
	 * statements, while old 4 and new 5, or old 1 and new 3, yield an empty list.
	 */
	@Override
	public List<String> onUpgrade(int oldVersion, int newVersion) {
		List<String> result = new LinkedList<>();
		if (oldVersion < 4 && newVersion == 4) {
			result.addAll(getCreateTableStatements());
			result.addAll(getCreateIndexStatements());
			result.addAll(getCreateInitialDataStatements());
		}
		return result;
	}

	@Override
	public Query query(Uri uri, String[] projection, String where, String[] whereArgs, String sortOrder) {
		Query query = new Query();
		switch (matchesUri(uri)) {
		case CODE_GAMIFICATION:
			query.setTableName("gamification");
			break;
		case CODE_GAMIFICATION_VALUES:
			query.setTableName("gamificationStateValues");
			break;
		default:
			throw new IllegalArgumentException("uri does not match");
		}
		// Projection, sort order, selection and its arguments are copied onto the query unchanged,
		// and nulls are passed on as they are.
		query.setColumns(projection);
		query.setOrderBy(sortOrder);
		query.setSelection(where);
		query.setSelectionArgs(whereArgs);
		return query;
	}

	@Override
	public Update update(Uri uri, ContentValues values, String where, String[] whereArgs) {
		Update update = new Update();
		switch (matchesUri(uri)) {
		case CODE_GAMIFICATION:
			update.setTableName("gamification");
			break;
		case CODE_GAMIFICATION_VALUES:
			update.setTableName("gamificationStateValues");
			break;
		default:
			throw new IllegalArgumentException("uri does not match");
		}
		// Values, the where clause and its arguments go onto the statement unchanged.
		update.setValues(values);
		update.setWhereArgs(whereArgs);
		update.setWhereClause(where);
		return update;
	}


}
