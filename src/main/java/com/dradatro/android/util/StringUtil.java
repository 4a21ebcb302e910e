package com.dradatro.android.util;

import android.support.annotation.Nullable;

/**
 * Works on any CharSequence, so builders and spans are accepted too.
 */
public class StringUtil {

    /**
     * Returns true, if the given charSequence is null or represents an empty String (length == 0).
     * @param charSequence The String to check or null
     * @return boolean
     */
    public static boolean isEmpty(@Nullable CharSequence charSequence) {
        return (charSequence == null) || (charSequence.length() == 0);
    }

}
