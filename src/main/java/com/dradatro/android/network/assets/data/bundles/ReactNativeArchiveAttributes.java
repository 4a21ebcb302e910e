package com.dradatro.android.network.assets.data.bundles;

import at.dradatro.server.comm.resources.data.jsonapi.v1.Attributes;

/**
 * A React Native content archive: its version, where to download it and the md5 of the zip.
 */
public class ReactNativeArchiveAttributes extends Attributes {
    public String version;
    public String md5Checksum;
    public String downloadUrl;
    public String platform;
    public String scope;
}
