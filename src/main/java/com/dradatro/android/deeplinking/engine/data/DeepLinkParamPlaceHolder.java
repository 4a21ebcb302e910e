package com.dradatro.android.deeplinking.engine.data;

/**
 * A "{name}" part of a route path, filled from the matching part of the link.
 */
public class DeepLinkParamPlaceHolder {
    public final String name;

    public DeepLinkParamPlaceHolder(String name) {
        this.name = name;
    }
}
