/*
 * Sends one analytics event to one provider. CrmManager's dispatch invokes it once per matching
 * provider; it logs the event's action and parameters, subscribes to the provider's trackEvent
 * Completable on the io scheduler, and hands success to the no-op action and failure to
 * CrmEventErrorHandler.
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

final class CrmEventSendBlock extends Lambda implements Function1 {
   final CrmAnalyticsEvent event;

   @Override
   public final Object invoke(Object item) {
      CrmProvider provider = (CrmProvider)item;
      // Kotlin receiver check: a null provider throws before anything is logged or sent.
      Intrinsics.checkParameterIsNotNull(provider, "$receiver");
      String message = (new StringBuilder()).append("Sending event with action: \'").append(this.event.getAction()).append("\' and params: ").append(this.event.getParameters()).append(" to ").append(provider).toString();
      Logger.withTag("CrmManager").d(message);
      Completable tracking = provider.trackEvent(this.event);
      Scheduler scheduler = Schedulers.io();
      ObjectHelper.requireNonNull(scheduler, "scheduler is null");
      Completable subscribedOn = new CompletableSubscribeOn(tracking, scheduler);
      Completable assembled = RxJavaPlugins.onAssembly(subscribedOn);
      // Returns without waiting; the send result is only logged, never passed back to the
      // dispatcher.
      assembled.subscribe((Action)CrmEventNoopRunnable.INSTANCE, (Consumer)(new CrmEventErrorHandler(this, provider)));
      return Unit.INSTANCE;
   }

   CrmEventSendBlock(CrmAnalyticsEvent event) {
      super(1);
      this.event = event;
   }
}
