/*
 * A mutable holder of one query's parts: nine fields, each with a getter and a setter, and no
 * validation. In order, the fields line up with the parameters of SQLiteDatabase.query(boolean,
 * String, String[], String, String[], String, String, String, String). Arrays are stored as the
 * reference given, so a caller who changes its array after a setter call changes this query too.
 */
package com.dradatro.android.common.contentProvider.statements;

/**
 * Carries the table, columns, selection, grouping, order and limit for one query. It does no
 * checks, so unset fields stay null.
 */
public class Query
{
    /**
     * Primitive, so it defaults to false rather than null when it is never set.
     */
    private boolean distinct;
    private String tableName;
    private String[] columns;
    private String selection;
    private String[] selectionArgs;
    private String groupBy;
    /**
     * Set independently of groupBy, and nothing here ties the two together.
     */
    private String having;
    private String orderBy;
    /**
     * Held as a String, not a number; nothing converts or checks it.
     */
    private String limit;

    public boolean isDistinct()
    {
        return distinct;
    }

    public void setDistinct(boolean distinct)
    {
        this.distinct = distinct;
    }

    public String getTableName()
    {
        return tableName;
    }

    public void setTableName(String tableName)
    {
        this.tableName = tableName;
    }

    public String[] getColumns()
    {
        return columns;
    }

    /**
     * Keeps the caller's array rather than a copy, so later writes to that array show through
     * getColumns.
     */
    public void setColumns(String[] columns)
    {
        this.columns = columns;
    }

    public String getSelection()
    {
        return selection;
    }

    public void setSelection(String selection)
    {
        this.selection = selection;
    }

    public String[] getSelectionArgs()
    {
        return selectionArgs;
    }

    public void setSelectionArgs(String[] selectionArgs)
    {
        this.selectionArgs = selectionArgs;
    }

    public String getGroupBy()
    {
        return groupBy;
    }

    public void setGroupBy(String groupBy)
    {
        this.groupBy = groupBy;
    }

    public String getHaving()
    {
        return having;
    }

    public void setHaving(String having)
    {
        this.having = having;
    }

    public String getOrderBy()
    {
        return orderBy;
    }

    public void setOrderBy(String orderBy)
    {
        this.orderBy = orderBy;
    }

    public String getLimit()
    {
        return limit;
    }

    public void setLimit(String limit)
    {
        this.limit = limit;
    }
}
