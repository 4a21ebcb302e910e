/*
 * Sends a batch of mixed payloads to one provider as a single merged job. For each payload it
 * picks the provider call by subtype and makes that call's errors complete normally. It then
 * merges the calls, subscribes on the io scheduler and ignores the outcome. CrmManager runs the
 * block once per matching provider, so each provider gets its own merged job.
 */
package app.core;

import io.reactivex.Scheduler;
import io.reactivex.functions.Predicate;
import io.reactivex.internal.functions.Functions;
import io.reactivex.internal.functions.ObjectHelper;
import io.reactivex.internal.observers.EmptyCompletableObserver;
import io.reactivex.internal.operators.completable.CompletableOnErrorComplete;
import io.reactivex.internal.operators.completable.CompletableSubscribeOn;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import kotlin.Unit;

import io.reactivex.Completable;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import java.util.ArrayList;
import java.util.Collection;

import kotlin.NoWhenBranchMatchedException;

final class CrmEventDispatchBlock extends Lambda implements Function1 {
   final CrmPayload[] events;

   @Override
   public final Object invoke(Object item) {
      CrmProvider provider = (CrmProvider)item;
      Intrinsics.checkParameterIsNotNull(provider, "$receiver");
      CrmPayload[] payloads = this.events;
      // One Completable per payload, kept in array order; an empty array gives an empty merge that
      // completes at once.
      Collection completables = new ArrayList(payloads.length);
      int length = payloads.length;

      for(int i = 0; i < length; i++) {
         CrmPayload payload = payloads[i];
         Completable result;
         if(payload instanceof CrmAnalyticsEvent) {
            Completable source = provider.trackEvent((CrmAnalyticsEvent)payload);
            // An always-true predicate turns every error into completion, so one failed payload
            // cannot end the merged job and cancel the others.
            Predicate predicate = Functions.alwaysTrue();
            ObjectHelper.requireNonNull(predicate, "predicate is null");
            Completable errorsCompleted = new CompletableOnErrorComplete(source, predicate);
            result = RxJavaPlugins.onAssembly(errorsCompleted);
         } else if(payload instanceof CrmAttributes) {
            Completable source = provider.trackAttributes((CrmAttributes)payload);
            Predicate predicate = Functions.alwaysTrue();
            ObjectHelper.requireNonNull(predicate, "predicate is null");
            Completable errorsCompleted = new CompletableOnErrorComplete(source, predicate);
            result = RxJavaPlugins.onAssembly(errorsCompleted);
         } else {
            // Any other payload subtype throws here, during assembly on the caller's thread, so
            // nothing in this batch is subscribed for this provider.
            if(!(payload instanceof CrmSetUserEvent)) {
               throw new NoWhenBranchMatchedException();
            }

            // A uidt longer than zero logs that user in; a zero-length uidt logs the current user
            // out.
            if(((CrmSetUserEvent)payload).uidt.length() > 0) {
               Completable source = provider.login(((CrmSetUserEvent)payload).uidt);
               Predicate predicate = Functions.alwaysTrue();
               ObjectHelper.requireNonNull(predicate, "predicate is null");
               Completable errorsCompleted = new CompletableOnErrorComplete(source, predicate);
               result = RxJavaPlugins.onAssembly(errorsCompleted);
            } else {
               Completable source = provider.logout();
               Predicate predicate = Functions.alwaysTrue();
               ObjectHelper.requireNonNull(predicate, "predicate is null");
               Completable errorsCompleted = new CompletableOnErrorComplete(source, predicate);
               result = RxJavaPlugins.onAssembly(errorsCompleted);
            }
         }

         completables.add(result);
      }

      // merge subscribes to every source without waiting for the previous one, so the payloads for
      // this provider may run concurrently.
      Completable merged = Completable.merge(completables);
      Scheduler scheduler = Schedulers.io();
      ObjectHelper.requireNonNull(scheduler, "scheduler is null");
      Completable subscribedOn = new CompletableSubscribeOn(merged, scheduler);
      Completable assembled = RxJavaPlugins.onAssembly(subscribedOn);
      // The empty observer discards completion, and because each source already swallows its
      // errors the merged job has no error to report.
      assembled.subscribe(new EmptyCompletableObserver());
      return Unit.INSTANCE;
   }

   CrmEventDispatchBlock(CrmPayload[] events) {
      super(1);
      this.events = events;
   }
}
