/*
 * Wraps one optional Components bundle; the no-argument constructor leaves it null, so readers
 * must check it before use.
 */
package app.core;

import app.core.ComponentTypes.AdapterConfig;
import app.core.ComponentTypes.Connection;
import app.core.ComponentTypes.ConnectionCountAdapter;
import app.core.ComponentTypes.Database;
import app.core.ComponentTypes.OutputStream;

public final class ComponentHolder {
    public final Components component;

    public ComponentHolder(Components component) {
        this.component = component;
    }

    public ComponentHolder() {
        this.component = null;
    }

    /**
     * Mutable group of six public parts, any of which may be left null.
     */
    public static final class Components {
        public Database database;
        public Integer maxNetworkCount;
        public OutputStream outputStream;
        public Connection connection;
        public ConnectionCountAdapter connectionCountAdapter;
        public AdapterConfig adapterConfig;

        @Override
        public final String toString() {
            // Lists five of the six fields; adapterConfig is not part of the text.
            return FileUtils.formatString("component: database[%s], maxNetworkCount[%s], outputStream[%s], connection[%s], connectionCountAdapter[%s]",
                    database, maxNetworkCount, outputStream, connection, connectionCountAdapter);
        }
    }
}
