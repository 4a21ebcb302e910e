package app.core;

import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

public final class ConnectivityErrorCallback implements Action {
    private final BlockFunction<Boolean, Unit> callback;

    public ConnectivityErrorCallback(BlockFunction<? super Boolean, Unit> callback) {
        Intrinsics.checkParameterIsNotNull(callback, "callback");
        this.callback = (BlockFunction<Boolean, Unit>) callback;
    }

    @Override
    public final void call(Object value) {
        // Any value that is not a Throwable throws ClassCastException.
        Throwable throwable = (Throwable) value;
        Intrinsics.checkParameterIsNotNull(throwable, "throwable");
        BlockFunction<Boolean, Unit> blockFunction = this.callback;
        boolean isConnectivityError = true;
        // Subclasses count too, such as ConnectException. SocketTimeoutException is not a
        // SocketException, so it needs its own check. Wrapped causes are not inspected.
        if (!(throwable instanceof SocketException) && !(throwable instanceof UnknownHostException) && !(throwable instanceof SocketTimeoutException)) {
            isConnectivityError = false;
        }
        blockFunction.invoke(isConnectivityError);
    }
}
