/*
 * Holds the table name, values and null-column setting for one row insert, which the facade fills
 * in and the provider layer reads back through the getters.
 */
package com.dradatro.android.common.contentProvider.statements;

import android.content.ContentValues;

public class Insert
{
    private String tableName;
    private String nullColumnHack;
    private ContentValues values;

    public String getTableName()
    {
        return tableName;
    }

    public void setTableName(String tableName)
    {
        this.tableName = tableName;
    }

    public String getNullColumnHack()
    {
        return nullColumnHack;
    }

    public void setNullColumnHack(String nullColumnHack)
    {
        this.nullColumnHack = nullColumnHack;
    }

    public ContentValues getValues()
    {
        return values;
    }

    public void setValues(ContentValues values)
    {
        this.values = values;
    }

    /**
     * Prints the table name, a colon, then the values, for example "behaviour: " followed by the
     * values' own text.
     */
    public String toString()
    {
        return this.tableName+": "+values;
    }
}
