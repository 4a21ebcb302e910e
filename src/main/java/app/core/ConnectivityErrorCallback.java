/*
 * RxJava error action that tells a callback, once per error, whether the failure was a network
 * connectivity problem.
 */
package app.core;

import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import rx.functions.Action1;

public final class ConnectivityErrorCallback implements Action1<Throwable> {
    private final Function1<Boolean, Unit> callback;

    public ConnectivityErrorCallback(Function1<? super Boolean, Unit> callback) {
        Intrinsics.checkParameterIsNotNull(callback, "callback");
        this.callback = (Function1<Boolean, Unit>) callback;
    }

    @Override
    public final void call(Throwable throwable) {
        Intrinsics.checkParameterIsNotNull(throwable, "throwable");
        Function1<Boolean, Unit> blockFunction = this.callback;
        boolean isConnectivityError = true;
        // instanceof also matches subclasses, so a ConnectException counts as connectivity;
        // anything else, including a wrapper whose cause is a socket error, reports false because
        // causes are not inspected.
        if (!(throwable instanceof SocketException) && !(throwable instanceof UnknownHostException) && !(throwable instanceof SocketTimeoutException)) {
            isConnectivityError = false;
        }
        blockFunction.invoke(isConnectivityError);
    }
}
