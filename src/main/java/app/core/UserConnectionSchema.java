/*
 * Produces the CREATE TABLE and CREATE INDEX text for the UserConnection table. Columns are added
 * through TableBuilder in the order of COLUMNS, and a non-unique index is created on userId.
 */
package app.core;

import kotlin.jvm.internal.Intrinsics;
import java.util.Collections;
import java.util.List;

public final class UserConnectionSchema {

    public static final class UserConnectionTable {

        /**
         * Marker instance whose byte argument is ignored; Marker's only public constructor takes
         * the byte and calls the private one.
         */
        public static final UserConnectionTable.Marker constructorMarker = new UserConnectionTable.Marker((byte) 0);

        private static final String[] COLUMNS = new String[]{"_id", "uuid", "userId", "externalAccountId", "provider", "disconnectedAt", "createdAt", "scopes"};

        public static final class Marker {

            private Marker() {
            }

            public Marker(byte marker) {
                this();
            }
        }

        public static final String getCreateStatement() {

            final TableBuilder builder = new TableBuilder("UserConnection");

            builder.addColumn("_id", "INTEGER", true, true, null);

            builder.addColumn("uuid", "TEXT", false, false, null);
            builder.addColumn("userId", "TEXT", false, false, null);
            builder.addColumn("externalAccountId", "TEXT", false, false, null);
            builder.addColumn("provider", "TEXT", false, false, null);

            builder.addColumn("disconnectedAt", "INTEGER", false, false, "-1");
            builder.addColumn("createdAt", "INTEGER", false, false, "-1");
            builder.addColumn("scopes", "TEXT", false, false, null);

            // Closes the column list directly on the builder's sql buffer before the text is read.
            builder.sql.append(")");

            String statement = builder.sql.toString();
            // Kotlin's check throws if the built string is null, with a message naming the
            // expression it guards.
            Intrinsics.checkExpressionValueIsNotNull(statement, "builder.build()");
            return statement;
        }

        public static final List<String> getCreateIndexStatements() {

            // singletonList is immutable, so callers cannot add to or change the returned list.
            List statements = Collections.singletonList("CREATE INDEX IF NOT EXISTS UserConnection_1 ON UserConnection (userId)");
            Intrinsics.checkExpressionValueIsNotNull(statements, "java.util.Collections.singletonList(element)");
            return statements;
        }
    }

}
