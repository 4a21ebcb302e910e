/*
 * Holds one request's url, method, headers, body and callback in public fields so it can be passed
 * around as a unit. nextTask links tasks into a chain, and innerCallback holds a second callback.
 * The constructor leaves innerCallback and nextTask null.
 */
package com.dradatro.android.webservice;

import app.core.HttpCallback;

import java.util.Hashtable;

public class HttpRequestTask {

    public static final String METHOD_GET = "GET";

    public static final String METHOD_POST = "POST";

    public static final String METHOD_DELETE = "DELETE";

    public static final String METHOD_PUT = "PUT";

    public String url;

    public Hashtable<String, String> headers;

    public String body;

    public HttpCallback callback;

    public HttpCallback innerCallback;

    public HttpRequestTask nextTask;

    public String method;

    public HttpRequestTask(String url, final String method, final Hashtable<String, String> requestHeaders, final String body,
                           final HttpCallback callback) {
        this.url = url;
        this.headers = requestHeaders;
        this.body = body;
        this.callback = callback;
        this.method = method;
    }

}
