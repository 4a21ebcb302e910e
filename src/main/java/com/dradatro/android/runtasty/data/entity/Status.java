/*
 * Plain int status codes: one success value plus separate codes for general, favourite add/remove
 * and download failures.
 */
package com.dradatro.android.runtasty.data.entity;

public interface Status {
    int OK = 200;
    int ERROR = 500;
    int ADD_FAVOURITE_ERROR = 600;
    int REMOVE_FAVOURITE_ERROR = 700;
    int DOWNLOAD_ERROR = 800;
}
