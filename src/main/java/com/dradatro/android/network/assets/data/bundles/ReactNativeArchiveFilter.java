/*
 * Holds the scope, platform and version values used to filter React Native archives. Each field
 * carries a QueryMapName under the react_native_archives prefix, and the class reports filter as
 * its key to the QueryMap base. Setters store values as given without checks, so fields left unset
 * stay null.
 */
package com.dradatro.android.network.assets.data.bundles;

import at.dradatro.server.comm.resources.data.jsonapi.QueryMap;

import com.dradatro.android.network.base.annotations.QueryMapName;

/**
 * Filter for React Native Archive filtering
 */
public class ReactNativeArchiveFilter extends QueryMap {

    // ================================================================================================================
    // FIELDS
    // ================================================================================================================

    private static final String KEY = "filter";

    /**
     * The dotted annotation value, not the Java field name, is the name tied to this field; the
     * platform and version fields follow the same pattern.
     */
    @QueryMapName("react_native_archives.scope")
    private String rnaScope;

    @QueryMapName("react_native_archives.platform")
    private String rnaPlatform;


    @QueryMapName("react_native_archives.version")
    private String rnaVersion;

    // ================================================================================================================
    // GETTERS SETTERS
    // ================================================================================================================

    public String getRnaScope() {
        return rnaScope;
    }

    /**
     * Stores the value as given, null included; the other two setters behave the same way.
     */
    public void setRnaScope(String rnaScope) {
        this.rnaScope = rnaScope;
    }

    public String getRnaPlatform() {
        return rnaPlatform;
    }

    public void setRnaPlatform(String rnaPlatform) {
        this.rnaPlatform = rnaPlatform;
    }

    public String getRnaVersion() {
        return rnaVersion;
    }

    public void setRnaVersion(String rnaVersion) {
        this.rnaVersion = rnaVersion;
    }

    // ================================================================================================================
    // IMPLEMENTATION
    // ================================================================================================================

    @Override
    protected String getKey() {
        // Every instance reports the same key, the KEY constant.
        return KEY;
    }
}
