/*
 * A mutable holder of one update's parts, with getter and setter pairs and no checks. Its four
 * fields line up with the parameters of SQLiteDatabase.update(String, ContentValues, String,
 * String[]).
 */
package com.dradatro.android.common.contentProvider.statements;

import android.content.ContentValues;

/**
 * Carries the table, values and where clause for one update. It does no checks, so unset fields
 * stay null.
 */
public class Update
{
    private String tableName;
    /**
     * Held by reference, so values put into this ContentValues after setValues still belong to
     * this update.
     */
    private ContentValues values;
    private String whereClause;
    /**
     * The array is kept as given, so changing its elements later changes the arguments this update
     * carries.
     */
    private String[] whereArgs;

    public String getTableName()
    {
        return tableName;
    }

    public void setTableName(String tableName)
    {
        this.tableName = tableName;
    }

    public ContentValues getValues()
    {
        return values;
    }

    public void setValues(ContentValues values)
    {
        this.values = values;
    }

    public String getWhereClause()
    {
        return whereClause;
    }

    public void setWhereClause(String whereClause)
    {
        this.whereClause = whereClause;
    }

    public String[] getWhereArgs()
    {
        return whereArgs;
    }

    public void setWhereArgs(String[] whereArgs)
    {
        this.whereArgs = whereArgs;
    }
}
