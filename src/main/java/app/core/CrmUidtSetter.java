/*
 * Logs one user id into one provider and blocks the calling thread until that login completes.
 */
package app.core;

import kotlin.Unit;

import io.reactivex.Completable;
import io.reactivex.internal.observers.BlockingMultiObserver;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class CrmUidtSetter extends Lambda implements Function1 {
   final String uidt;

   @Override
   public final Object invoke(Object item) {
      CrmProvider provider = (CrmProvider)item;
      Intrinsics.checkParameterIsNotNull(provider, "$receiver");
      String message = (new StringBuilder()).append("Set uidt=").append(this.uidt).append(" in ").append(provider).toString();
      Logger.withTag("CrmManager").d(message);
      Completable login = provider.login(this.uidt);
      // BlockingMultiObserver waits for the login's terminal event; if the login fails,
      // blockingGet rethrows the error to whoever invoked this block, such as initialize through
      // dispatch.
      BlockingMultiObserver observer = new BlockingMultiObserver<>();
      login.subscribe(observer);
      // wait until the login has finished
      observer.blockingGet();
      return Unit.INSTANCE;
   }

   CrmUidtSetter(String uidt) {
      super(1);
      this.uidt = uidt;
   }
}
