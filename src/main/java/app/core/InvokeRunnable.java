/*
 * Runs the wrapped function and passes its result, with the text "invoke(...)", to By.ˏ.
 */
package app.core;

import app.core.Br;
import app.core.By;

public final class InvokeRunnable implements Runnable {
    private final Br function;

    public InvokeRunnable(Br function) {
        this.function = function;
    }

    @Override
    public final void run() {
        By.ˏ(function.invoke(), "invoke(...)");
    }
}
