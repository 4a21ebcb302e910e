/*
 * Immutable pair of a requested bottom bar visibility and whether that change should animate.
 */
package com.dradatro.android.navigation.matrioska.navigation;

public class PendingBottomBarChange {
    public final boolean isVisible;
    public final boolean isAnimated;

    public PendingBottomBarChange(boolean isVisible, boolean isAnimated) {
        this.isVisible = isVisible;
        this.isAnimated = isAnimated;
    }
}
