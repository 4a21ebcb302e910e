/*
 * Subclass of the common tracker that only hands the context to its parent constructor.
 */
package com.dradatro.android.runtasty.tracking;

import android.content.Context;

import com.dradatro.android.common.util.tracking.DradatroCommonTracker;

public class RuntastyTracker extends DradatroCommonTracker {

    public RuntastyTracker(Context context) {
        super(context);
    }
}
