package com.dradatro.android.network.base;

/**
 * Header names and values shared by the interceptors in this package.
 */
class Constants {

    /**
     * Common http headers.
     */
    static final class HttpHeader {
        /**
         * This key is used to apply the content type for a post body. (e.g. 'application/json')
         */
        public static final String CONTENT_TYPE = "content-type";
        /**
         * This key is used to apply the content accepted out of a rest service. (e.g. 'application/json')
         */
        public static final String ACCEPT = "accept";
        /**
         * This key is used to apply the content encoding for a post body. (e.g. 'gzip')
         */
        public static final String CONTENT_ENCODING = "Content-Encoding";
    }

    /**
     * The last three values are parameters of the Accept header, which is joined as
     * application/json;case=snake;time_format=ms.
     */
    static final class HttpHeaderValues {
        public static final String CONTENT_TYPE_JSON = "application/json";
        public static final String ACCEPT_TYPE_JSON = "application/json";
        /**
         * Sent as the Content-Encoding header whenever GzipInterceptor compresses a body.
         */
        public static final String CONTENT_ENCODING_GZIP = "gzip";
        public static final String ACCEPT_SNAKE_CASE = "case=snake";
        public static final String ACCEPT_CAMEL_CASE = "case=camel";
        public static final String ACCEPT_TIMEFORMAT_MS = "time_format=ms";
    }
}
