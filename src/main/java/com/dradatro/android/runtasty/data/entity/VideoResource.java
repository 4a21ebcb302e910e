/*
 * Lets a type name its video with a string; Recipe returns its video file name.
 */
package com.dradatro.android.runtasty.data.entity;

public interface VideoResource {
    String getResourceIdentifier();
}
