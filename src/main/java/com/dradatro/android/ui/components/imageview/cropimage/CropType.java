/*
 * Integer constants for crop anchors, checked only at compile time since retention is SOURCE; NONE
 * is -1, which PreApi18CropImage treats as needing no own matrix.
 */
package com.dradatro.android.ui.components.imageview.cropimage;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface CropType {
    int NONE = -1,
    LEFT_TOP = 0,
    LEFT_CENTER = 1,
    LEFT_BOTTOM = 2,

    RIGHT_TOP = 3,
    RIGHT_CENTER = 4,
    RIGHT_BOTTOM = 5,

    CENTER_TOP = 6,
    CENTER_BOTTOM = 7;
}
