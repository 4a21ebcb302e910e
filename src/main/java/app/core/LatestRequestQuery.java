/*
 * SqlQuery that reads the single row with the lowest ROWID from the request table.
 */
package app.core;

public final class LatestRequestQuery implements SqlQuery {
    @Override
    public final String getQuery() {
        return String.format("SELECT * FROM %s ORDER BY ROWID ASC LIMIT 1;", new Object[]{"request"});
    }

    @Override
    public final String[] getArgs() {
        // Null means the query has no bound arguments.
        return null;
    }
}
