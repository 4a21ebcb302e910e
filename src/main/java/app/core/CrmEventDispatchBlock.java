package app.core;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import kotlin.NoWhenBranchMatchedException;

/**
 * Turns each payload into one provider call and runs them together on the io scheduler. The caller
 * returns at once and nothing waits for the result.
 */
final class CrmEventDispatchBlock extends Lambda implements Function1 {
   final CrmPayload[] events;

   @Override
   public final Object invoke(Object item) {
      CrmProvider provider = (CrmProvider)item;
      Intrinsics.checkParameterIsNotNull(provider, "$receiver");
      CrmPayload[] payloads = this.events;
      Collection completables = (Collection)(new ArrayList(payloads.length));
      int length = payloads.length;

      for(int i = 0; i < length; i++) {
         CrmPayload payload = payloads[i];
         Completable result;
         // Each call completes instead of failing (onErrorComplete with an always-true predicate),
         // so one failing payload does not cancel the others in the merge.
         if(payload instanceof AnalyticsEvent) {
            Completable source = provider.trackEvent((AnalyticsEvent)payload);
            Predicate predicate = Functions.alwaysTrue();
            ObjectHelper.requireNonNull(predicate, "predicate is null");
            Completable errorsCompleted = new CompletableOnErrorComplete(source, predicate);
            Function assemblyHook = RxJavaPlugins.onCompletableAssembly;
            // Applies the RxJavaPlugins assembly hook the same way Completable.onErrorComplete
            // does.
            result = assemblyHook != null ? (Completable)RxJavaPlugins.apply(assemblyHook, errorsCompleted) : errorsCompleted;
         } else if(payload instanceof CrmAttributes) {
            Completable source = provider.trackAttributes((CrmAttributes)payload);
            Predicate predicate = Functions.alwaysTrue();
            ObjectHelper.requireNonNull(predicate, "predicate is null");
            Completable errorsCompleted = new CompletableOnErrorComplete(source, predicate);
            Function assemblyHook = RxJavaPlugins.onCompletableAssembly;
            result = assemblyHook != null ? (Completable)RxJavaPlugins.apply(assemblyHook, errorsCompleted) : errorsCompleted;
         } else {
            // Any other payload subclass throws here, before any call for this provider is
            // subscribed.
            if(!(payload instanceof SetUserEvent)) {
               throw new NoWhenBranchMatchedException();
            }

            // An empty uidt means logout. Any other value logs that user in.
            if(((SetUserEvent)payload).uidt.length() > 0) {
               Completable source = provider.login(((SetUserEvent)payload).uidt);
               Predicate predicate = Functions.alwaysTrue();
               ObjectHelper.requireNonNull(predicate, "predicate is null");
               Completable errorsCompleted = new CompletableOnErrorComplete(source, predicate);
               Function assemblyHook = RxJavaPlugins.onCompletableAssembly;
               result = assemblyHook != null ? (Completable)RxJavaPlugins.apply(assemblyHook, errorsCompleted) : errorsCompleted;
            } else {
               Completable source = provider.logout();
               Predicate predicate = Functions.alwaysTrue();
               ObjectHelper.requireNonNull(predicate, "predicate is null");
               Completable errorsCompleted = new CompletableOnErrorComplete(source, predicate);
               Function assemblyHook = RxJavaPlugins.onCompletableAssembly;
               result = assemblyHook != null ? (Completable)RxJavaPlugins.apply(assemblyHook, errorsCompleted) : errorsCompleted;
            }
         }

         completables.add(result);
      }

      // Merge subscribes to all calls at once, so they need not finish in array order.
      Completable merged = Completable.merge((Iterable)((List)completables));
      Scheduler scheduler = Schedulers.io();
      ObjectHelper.requireNonNull(scheduler, "scheduler is null");
      Completable subscribedOn = new CompletableSubscribeOn(merged, scheduler);
      Function assemblyHook = RxJavaPlugins.onCompletableAssembly;
      Completable assembled = assemblyHook != null ? (Completable)RxJavaPlugins.apply(assemblyHook, subscribedOn) : subscribedOn;
      // Errors were already turned into completion above, so the empty observer loses nothing.
      assembled.subscribe(new EmptyCompletableObserver());
      return Unit.INSTANCE;
   }

   CrmEventDispatchBlock(CrmPayload[] events) {
      super(1);
      this.events = events;
   }
}
