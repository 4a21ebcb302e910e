/*
 * Sorts PremiumCategory.CompanionApp objects by their int priority, lowest first. Each argument is
 * cast, so any other type throws ClassCastException.
 */
package app.core;

import java.util.Comparator;

public final class CompanionAppPriorityComparator implements Comparator {
    final PremiumCategory category;

    public CompanionAppPriorityComparator(PremiumCategory category) {
        this.category = category;
    }

    @Override
    public int compare(Object lhs, Object rhs) {
        // Example: priorities 3 and 1 return 1, so the app with priority 1 sorts ahead.
        if ((((PremiumCategory.CompanionApp) lhs).priority) ==
                (((PremiumCategory.CompanionApp) rhs).priority)) {
            return 0;
        } else if ((((PremiumCategory.CompanionApp) lhs).priority) >
                (((PremiumCategory.CompanionApp) rhs).priority)) {
            return 1;
        } else {
            return -1;
        }
    }
}
