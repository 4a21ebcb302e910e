/*
 * Sends one attributes payload to one provider. CrmManager's dispatch invokes it once per matching
 * provider: it logs the send, subscribes to the provider's tracking Completable on the io
 * scheduler, and routes completion to the no-op action and failure to CrmAttributesErrorHandler.
 */
package app.core;

import io.reactivex.Completable;
import io.reactivex.Scheduler;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.internal.functions.ObjectHelper;
import io.reactivex.internal.operators.completable.CompletableSubscribeOn;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class CrmAttributesSendBlock extends Lambda implements Function1 {
   final CrmAttributes attributes;

   @Override
   public final Object invoke(Object item) {
      CrmProvider provider = (CrmProvider)item;
      Intrinsics.checkParameterIsNotNull(provider, "$receiver");
      String message = (new StringBuilder()).append("Sending ").append(this.attributes).append(" to ").append(provider).append(":\n ").toString();
      Logger.withTag("CrmManager").d(message);
      Completable tracking = provider.trackAttributes(this.attributes);
      Scheduler scheduler = Schedulers.io();
      ObjectHelper.requireNonNull(scheduler, "scheduler is null");
      // Subscription, and with it the provider's work, moves to the io scheduler, while the
      // tracking Completable itself is built on the caller's thread.
      Completable subscribedOn = new CompletableSubscribeOn(tracking, scheduler);
      Completable assembled = RxJavaPlugins.onAssembly(subscribedOn);
      // Fire and forget: invoke returns before tracking finishes, and a failure is only logged.
      assembled.subscribe((Action)CrmAttributesNoopRunnable.INSTANCE, (Consumer)(new CrmAttributesErrorHandler(this, provider)));
      return Unit.INSTANCE;
   }

   CrmAttributesSendBlock(CrmAttributes attributes) {
      super(1);
      this.attributes = attributes;
   }
}
