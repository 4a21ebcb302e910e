/*
 * Base for the props builders: each subclass fills this Bundle and names its parent key through
 * getKey.
 */
package com.dradatro.android.content.react.props;

import android.os.Bundle;

public abstract class LaunchProps {

    protected Bundle bundle;

    public LaunchProps() {
        this.bundle = new Bundle();
    }

    public abstract String getKey();

    public Bundle get() {
        return this.bundle;
    }
}
