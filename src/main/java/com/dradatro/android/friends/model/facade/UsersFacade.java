/*
 * Describes the users and friendships tables to the ContentProviderFacade base: which URI paths
 * map to which match codes, the SQL that creates the tables, and the table or join each code reads
 * from. Building an instance registers the three paths and fills the static content URIs, so those
 * URIs stay null until the first instance exists. The friend path has no table of its own;
 * getTable resolves it to a join of friendships onto users. The schema is at version 2. Upgrading
 * from 1 adds profileUrl and resets both sync prefs so the next sync is a full one.
 */
package com.dradatro.android.friends.model.facade;

import android.content.Context;
import android.net.Uri;
import android.provider.BaseColumns;

import com.dradatro.android.common.contentProvider.ContentProviderFacade;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.core.FriendsSyncPrefs;
import app.core.TableBuilder;

public class UsersFacade extends ContentProviderFacade {
	
	/**
	 * The authority is static and shared, while its flag is per instance, so each new instance
	 * recomputes it once from the package name.
	 */
	private static String AUTHORITY = null;
	private boolean authorityInitialized = false;
	
	public static Uri CONTENT_URI_USERS;
	public static Uri CONTENT_URI_FRIENDSHIPS;
	public static Uri CONTENT_URI_FRIENDS;
	
	public final static String USERS_PATH = "users";
	public final static String FRIENDSHIPS_PATH = "friendships";
	public final static String FRIENDS_PATH = "friend";
	
	public final static int USERS_CODE = 1;
	public final static int FRIENDSHIPS_CODE = 2;
	public final static int FRIENDS_CODE = 3;
	
	public UsersFacade(Context context) {
		super(context);
		Context applicationContext = context.getApplicationContext();
		
		addUri(USERS_PATH, USERS_CODE);
		addUri(FRIENDSHIPS_PATH, FRIENDSHIPS_CODE);
		addUri(FRIENDS_PATH, FRIENDS_CODE);
		
		// Only the first of these three getAuthority calls computes the string; the other two
		// reuse it.
		CONTENT_URI_USERS = Uri.parse("content://" + getAuthority(applicationContext) + "/" + USERS_PATH);
		CONTENT_URI_FRIENDSHIPS = Uri.parse("content://" + getAuthority(applicationContext) + "/" + FRIENDSHIPS_PATH);
		CONTENT_URI_FRIENDS = Uri.parse("content://" + getAuthority(applicationContext) + "/" + FRIENDS_PATH);
	}

	@Override
	public String getAuthority(Context context) {
		if (authorityInitialized == false) {
			// For a package named com.example.app this gives
			// com.example.app.contentProvider.SQLite.
			AUTHORITY = context.getPackageName() + ".contentProvider.SQLite";
			authorityInitialized = true;
		}
		return AUTHORITY;
	}

	@Override
	public String getName() {
		return "UsersFacade";
	}

	@Override
	public List<String> getCreateTableStatements() {
		String[] sqlStrings = new String[2];
		TableBuilder usersTable = new TableBuilder(USERS_PATH)
			.addColumn(BaseColumns._ID, "text", false, false, null)
			.addColumn("firstName", "text", false, false, null)
			.addColumn("lastName", "text", false, false, null)
			.addColumn("avatarUrl", "text", false, false, null)
			.addColumn("countryCode", "text", false, false, null)
			.addColumn("cityName", "text", false, false, null)
			.addColumn("profileUrl", "text", false, false, null)
			.addColumn("updatedAt", "numeric", false, false, "0")
			.addColumn("createdAt", "numeric", false, false, "0");
		// The CREATE statement is closed by hand with ")" before it is read out as text. The
		// friendships table below is closed the same way.
		usersTable.sql.append(")");
		sqlStrings[0] = usersTable.sql.toString();
		
		// The status default of 2 equals Friendship.STATUS_ACCEPTED.
		TableBuilder friendshipsTable = new TableBuilder(FRIENDSHIPS_PATH)
			.addColumn(BaseColumns._ID, "text", false, false, null)
			.addColumn("status", "numeric", false, false, "2")
			.addColumn("userId", "numeric", false, false, null)
			.addColumn("friendId", "numeric", false, false, null)
			.addColumn("initiator", "numeric", false, false, null)
			.addColumn("updatedAt", "numeric", false, false, "0")
			.addColumn("createdAt", "numeric", false, false, "0");
		friendshipsTable.sql.append(")");
		sqlStrings[1] = friendshipsTable.sql.toString();
		
		// Arrays.asList gives a fixed-size list backed by the array, so callers cannot add
		// statements to it.
		return Arrays.asList(sqlStrings);
	}
	
	@Override
	public List<String> getCreateIndexStatements() {
		return new ArrayList<String>(0);
	}
	
	@Override
	public List<String> getCreateInitialDataStatements() {
		return new ArrayList<String>();
	}

	@Override
	public String getType(Uri uri) {
		// Returns the bare path as the type; an unmatched URI throws instead of returning null.
		switch (matchesUri(uri)) {
		case USERS_CODE:
			return USERS_PATH;
		case FRIENDSHIPS_CODE:
			return FRIENDSHIPS_PATH;
		case FRIENDS_CODE:
			return FRIENDS_PATH;
		default:
			throw new IllegalArgumentException("uri does not match");
		}
	}

	@Override
	public String getTable(int code) {
		switch (code) {
		case USERS_CODE:
			return USERS_PATH;
		case FRIENDSHIPS_CODE:
			return FRIENDSHIPS_PATH;
		case FRIENDS_CODE:
			// Produces friendships INNER JOIN users ON (friendships.friendId = users._id), so each
			// row pairs a friendship with the friend's user row.
			return String.format("%s INNER JOIN %s ON (%s.%s = %s.%s)", 
					FRIENDSHIPS_PATH,
					USERS_PATH,
					FRIENDSHIPS_PATH,
					"friendId",
					USERS_PATH,
					BaseColumns._ID);
		default:
			// Unknown codes give null here, unlike getType, which throws.
			return null;
		}
	}

	@Override
	public int getCurrentVersion() {
		return 2;
	}
	
	@Override
	public List<String> onUpgrade(int oldVersion, int newVersion) {
		ArrayList<String> sqls = new ArrayList<String>(0);
		
		// Only oldVersion 1 has an upgrade step; any other value returns an empty list.
		switch (oldVersion) {
		case 1:
			sqls.add("ALTER TABLE " + USERS_PATH + " ADD COLUMN profileUrl text");
			
			if (FriendsSyncPrefs.instance == null) {
				FriendsSyncPrefs.instance = new FriendsSyncPrefs(context);
			}
			// Zeroing friendsUpdatedAt and friendsNextFullSync sends the next
			// SyncUserIntentService run down its full-sync branch. That branch clears both tables
			// and refetches every user, which fills the new profileUrl column.
			FriendsSyncPrefs.instance.prefs.edit().putLong("friendsUpdatedAt", 0L).apply();
			if (FriendsSyncPrefs.instance == null) {
				FriendsSyncPrefs.instance = new FriendsSyncPrefs(context);
			}
			FriendsSyncPrefs.instance.prefs.edit().putLong("friendsNextFullSync", 0L).apply();
			break;
		}

		return sqls;
	}
}
