/** Stand-in of the Emarsys SDK (mobile engage / inbox): kept on this machine, nothing is sent. */
package app.core;

import java.util.EnumSet;
import java.util.Set;

public final class PluginRegistry {
    private static final Set<Feature> enabled = EnumSet.noneOf(Feature.class);

    public static void enable(EnginePlugin plugin) {
        enabled.add(plugin.feature);
    }

    public static boolean isEnabled(Feature feature) {
        return enabled.contains(feature);
    }
}
