package com.dradatro.android.common.contentProvider.statements;

/**
 * Carries the table and where clause for one delete. It does no checks, so unset fields stay null.
 */
public class Delete
{
    private String tableName;
    private String whereClause;
    private String[] whereArgs;

    public String getTableName()
    {
        return tableName;
    }

    public void setTableName(String tableName)
    {
        this.tableName = tableName;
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
