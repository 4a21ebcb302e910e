package app.core;

/**
 * Adapts a BlockFunction to ErrorConsumer. accept passes the object through unchanged and drops
 * the result.
 */
final class FunctionConsumer implements ErrorConsumer {
    private final BlockFunction function;

    FunctionConsumer(BlockFunction blockFunction) {
        this.function = blockFunction;
    }

    @Override
    public final void accept(Object obj) {
        function.invoke(obj);
    }
}
