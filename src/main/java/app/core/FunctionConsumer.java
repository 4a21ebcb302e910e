package app.core;

import kotlin.jvm.functions.Function1;

/**
 * Adapts a Function1 to ErrorConsumer. accept passes the object through unchanged and drops
 * the result.
 */
final class FunctionConsumer implements ErrorConsumer {
    private final Function1 function;

    FunctionConsumer(Function1 blockFunction) {
        this.function = blockFunction;
    }

    @Override
    public final void accept(Object value) {
        function.invoke(value);
    }
}
