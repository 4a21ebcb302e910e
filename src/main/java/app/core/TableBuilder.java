/*
 * Builds a CREATE TABLE IF NOT EXISTS statement in the public sql buffer. The constructor writes
 * the head and the opening parenthesis, and each addColumn call appends one column with commas
 * between columns. No closing parenthesis is appended, so whoever reads sql must finish the
 * statement.
 */
package app.core;

public final class TableBuilder {
    public StringBuilder sql;
    int columnCount;

    public TableBuilder(String preTableCreation) {
        this.sql = new StringBuilder();
        this.columnCount = 0;
        sql.append("CREATE TABLE IF NOT EXISTS ");
        sql.append(preTableCreation);
        sql.append(" ( ");
    }

    /**
     * For example, ("_id", "INTEGER", true, true, null) appends " _id INTEGER PRIMARY KEY
     * AUTOINCREMENT". defaultValue is inserted as written, so text defaults need their own quotes.
     */
    public final TableBuilder addColumn(String columnName, String columnType, boolean isPrimary, boolean isAi, String defaultValue) {
        if (columnCount > 0) {
            sql.append(",");
        }
        columnCount++;
        sql.append(" ");
        sql.append(columnName);
        sql.append(" ");
        sql.append(columnType);
        if (isPrimary) {
            sql.append(" ");
            sql.append("PRIMARY KEY");
        }
        if (isAi) {
            sql.append(" ");
            sql.append("AUTOINCREMENT");
        }
        if (defaultValue != null) {
            sql.append(" DEFAULT ");
            sql.append(defaultValue);
        }
        return this;
    }
}
