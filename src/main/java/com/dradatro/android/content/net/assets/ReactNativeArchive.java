/*
 * Models one React Native bundle entry from the assets response: type, id and an attributes block
 * with version, checksum, download URL and platform. It extracts the archive file name from the
 * download URL and checks that URL's validity. It round-trips itself through JSON with default
 * Gson naming.
 */
package com.dradatro.android.content.net.assets;

import android.text.TextUtils;
import android.webkit.URLUtil;

import com.github.zafarkhaja.semver.Version;
import com.google.gson.Gson;

public class ReactNativeArchive {
    public String type;
    public String id;
    public Attributes attributes;

    public static class Attributes {
        public String version;
        public String md5Checksum;
        public String downloadUrl;
        public String platform;

        public int getMajorVersion() {
            // Parses the version as semantic versioning, so a null or non-semver string throws
            // instead of returning a value.
            return Version.valueOf(version).getMajorVersion();
        }
    }

    public String getFileName() {
        if (attributes == null || TextUtils.isEmpty(attributes.downloadUrl)) {
            return null;
        }

        String url = attributes.downloadUrl;
        // get indexes
        int fileNameIndex = url.lastIndexOf("/");
        int queryParamsIndex = url.indexOf("?");
        int lastIndex =
            queryParamsIndex != -1 && queryParamsIndex >= fileNameIndex ? queryParamsIndex : url.length();

        // extract file name
        return url.substring(fileNameIndex + 1, lastIndex);
    }

    // checks whether the download url is valid or not
    public boolean hasValidURL() {
        return attributes != null && !TextUtils.isEmpty(attributes.downloadUrl) && URLUtil.isValidUrl(attributes.downloadUrl);
    }

    public String toJSON() {
        // Default Gson keeps camelCase keys such as md5Checksum, unlike the underscored names used
        // when parsing the server response.
        Gson gson = new Gson();
        return gson.toJson(this);
    }

    public static ReactNativeArchive fromJSON(String json) {
        Gson gson = new Gson();
        return gson.fromJson(json, ReactNativeArchive.class);
    }

}
