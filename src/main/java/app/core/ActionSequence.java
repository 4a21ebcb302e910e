/*
 * Holds a context and an ordered list of event handlers for subclasses; a null varargs array
 * becomes an empty list, so actions is never null.
 */
package app.core;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Base class holding a context and an ordered list of handlers.
 */
public class ActionSequence {
    @NonNull
    protected final List<EventHandler> actions;
    protected Context context;

    public ActionSequence(@NonNull Context context, @Nullable EventHandler... actions) {
        this.context = context;
        if (actions == null) {
            this.actions = Collections.emptyList();
        } else {
            // Arrays.asList wraps the given array as a fixed-size list, so adding or removing
            // actions later throws.
            this.actions = Arrays.asList(actions);
        }
    }
}
