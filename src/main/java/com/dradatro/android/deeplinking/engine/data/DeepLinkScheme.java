package com.dradatro.android.deeplinking.engine.data;

/**
 * The kind of scheme a deep link came with: web links, the app's own scheme (named after the
 * package), another scheme, or none.
 */
public enum DeepLinkScheme {
    HTTP,
    HTTPS,
    PACKAGE,
    OTHER,
    NONE;

    /**
     * @param deepLinkSchemeName the app's own scheme
     * @param scheme             the scheme of the link, may be null
     */
    public static DeepLinkScheme parse(String deepLinkSchemeName, String scheme) {
        if (scheme == null || scheme.length() == 0) {
            return NONE;
        }
        if (scheme.equalsIgnoreCase("http")) {
            return HTTP;
        }
        if (scheme.equalsIgnoreCase("https")) {
            return HTTPS;
        }
        if (scheme.equalsIgnoreCase(deepLinkSchemeName)) {
            return PACKAGE;
        }
        return OTHER;
    }
}
