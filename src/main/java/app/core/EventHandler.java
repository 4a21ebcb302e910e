/*
 * One-shot handler that EventQueue matches by getType before passing it one event.
 */
package app.core;

import android.support.annotation.NonNull;

public interface EventHandler<T> {
    @NonNull
    Class<T> getType();

    boolean handle(T event);
}
