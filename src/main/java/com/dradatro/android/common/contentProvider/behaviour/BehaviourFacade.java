/*
 * Describes the behaviour table to the generic content-provider layer: its authority, creation
 * SQL, version and URI-to-table mapping, and how incoming URIs turn into Query, Insert and Update
 * statement objects. Its constructor publishes the static CONTENT_URI_BEHAVIOUR and initializes
 * BehaviourContentProviderManager, so a facade must be constructed before the manager's queries
 * can use that URI. Only the single "behaviour" path, with code 1, is registered.
 */
package com.dradatro.android.common.contentProvider.behaviour;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;

import com.dradatro.android.common.contentProvider.ContentProviderFacade;
import com.dradatro.android.common.contentProvider.statements.Insert;
import com.dradatro.android.common.contentProvider.statements.Query;
import com.dradatro.android.common.contentProvider.statements.Update;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import app.core.Counters;

public class BehaviourFacade extends ContentProviderFacade
{
    public final static String NAME = "Behaviour";

    private static final int CODE_SQL_BEHAVIOUR = 1;

    private static final String PATH_SQL_BEHAVIOUR = "behaviour";

    private static String AUTHORITY;

    public static Uri CONTENT_URI_BEHAVIOUR;

    /**
     * Per-instance flag that guards the static AUTHORITY. Each new facade recomputes the authority
     * once, on its first call.
     */
    boolean authoriyCreated = false;

    public static final class BehaviourTable
    {
        public static final String TABLE_NAME = "behaviour";

        public static final String ROW_ID = "_id";
        public static final String COUNT = "count";
        public static final String UPDATED_AT = "updated_at";
    }

    /**
     * The authority is the package name followed by ".contentProvider.SQLite", so package "a.b"
     * gives "a.b.contentProvider.SQLite".
     */
    @Override
    public String getAuthority(Context context)
    {
        if (!authoriyCreated)
        {
            AUTHORITY = new StringBuilder().append(context.getPackageName()).append(".contentProvider.SQLite").toString();
            authoriyCreated = true;
        }
        return AUTHORITY;
    }

    @Override
    public List<String> getCreateTableStatements()
    {
        List<String> createStatements = new ArrayList<String>();

        StringBuilder sb = new StringBuilder();
        sb.append("create table if not exists ");
        sb.append(BehaviourTable.TABLE_NAME);
        sb.append(" (");
        sb.append(BehaviourTable.ROW_ID);
        sb.append(" integer primary key, ");
        sb.append(BehaviourTable.COUNT);
        sb.append(" integer default 1, ");
        sb.append(BehaviourTable.UPDATED_AT);
        sb.append(" integer");
        sb.append(");");

        createStatements.add(sb.toString());

        return createStatements;
    }

    @Override
    public List<String> getCreateIndexStatements()
    {
        List<String> createIndices = new ArrayList<String>();
        return createIndices;
    }

    @Override
    public List<String> getCreateInitialDataStatements()
    {
        List<String> createInitialDataStatements = new LinkedList<String>();
        return createInitialDataStatements;
    }

    /**
     * Returns the table name for the behaviour URI, and null for any URI that does not match.
     */
    @Override
    public String getType(Uri uri)
    {
        switch (matchesUri(uri))
        {
            case CODE_SQL_BEHAVIOUR:
                return BehaviourFacade.BehaviourTable.TABLE_NAME;
        }
        return null;
    }

    @Override
    public String getTable(int path)
    {
        switch (path)
        {
            case CODE_SQL_BEHAVIOUR:
                return BehaviourFacade.BehaviourTable.TABLE_NAME;
        }
        return null;
    }

    @Override
    public List<String> onUpgrade(int oldVersion, int newVersion)
    {
        List<String> statements = new ArrayList<String>();
        return statements;
    }

    @Override
    public int getCurrentVersion()
    {
        return 1;
    }

    @Override
    public String getName()
    {
        return NAME;
    }

    public BehaviourFacade(Context context)
    {
        super(context);
        Context applicationContext = context.getApplicationContext();
        try
        {
            // Uses the leading numeric part of the app's versionName as the counter seed: "3.2.1"
            // splits into "3", "2", "1" and gives 3. A missing or non-numeric version falls to the
            // catch and seeds 0.
            Counters.lastId = Long.parseLong(applicationContext.getPackageManager().getPackageInfo(applicationContext.getPackageName(), 0).versionName.split("\\.")[0]);
        }
        catch (Exception ex)
        {
            Counters.lastId = 0;
        }

        // The manager is initialized before CONTENT_URI_BEHAVIOUR is assigned, but it only reads
        // that URI later, when one of its operations runs.
        BehaviourContentProviderManager.initialize(context.getApplicationContext());

        CONTENT_URI_BEHAVIOUR = Uri.parse("content://" + getAuthority(context) + "/" + PATH_SQL_BEHAVIOUR);

        addUri(PATH_SQL_BEHAVIOUR, CODE_SQL_BEHAVIOUR);
    }

    /**
     * If the URI does not match, no table name is set, yet the selection, arguments, columns and
     * ordering are still copied over.
     */
    @Override
    public Query query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder)
    {
        Query query = new Query();
        switch (matchesUri(uri))
        {
            case CODE_SQL_BEHAVIOUR:
                query.setTableName(BehaviourTable.TABLE_NAME);
                break;
        }
        query.setColumns(projection);
        query.setOrderBy(sortOrder);
        query.setSelection(selection);
        query.setSelectionArgs(selectionArgs);
        return query;
    }

    @Override
    public Update update(Uri uri, ContentValues values, String selection, String[] selectionArgs)
    {
        Update update = new Update();
        update.setValues(values);
        update.setWhereArgs(selectionArgs);
        update.setWhereClause(selection);
        update.setTableName(BehaviourFacade.BehaviourTable.TABLE_NAME);
        return update;
    }

    @Override
    public Insert insert(Uri uri, ContentValues values)
    {
        Insert insert = new Insert();
        switch (matchesUri(uri))
        {
            case CODE_SQL_BEHAVIOUR:
                insert.setTableName(BehaviourFacade.BehaviourTable.TABLE_NAME);
                // A null hack column is stored, so an empty values set is not padded. Manager
                // inserts always carry _id, count and updated_at anyway.
                insert.setNullColumnHack(null);
                insert.setValues(values);
                break;
            default:
                // Unlike query, insert rejects an unknown URI outright instead of returning an
                // incomplete statement.
                throw new IllegalArgumentException("uri does not match");
        }
        return insert;
    }

}
