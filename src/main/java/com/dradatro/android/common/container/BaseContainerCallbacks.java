package com.dradatro.android.common.container;

/**
 * What a ContainerFragment offers its child fragments: the title to show and a way back to the root child.
 */
public interface BaseContainerCallbacks {

    void setTitle(int resId);

    void goToRoot();
}
