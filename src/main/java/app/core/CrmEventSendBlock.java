package app.core;

/**
 * Sends one event to one provider on the io scheduler and returns at once. Success is ignored, and
 * a failure only becomes a logged warning in CrmEventErrorHandler.
 */
final class CrmEventSendBlock extends Lambda implements Function1 {
   final AnalyticsEvent event;

   @Override
   public final Object invoke(Object item) {
      CrmProvider provider = (CrmProvider)item;
      Intrinsics.checkParameterIsNotNull(provider, "$receiver");
      String message = (new StringBuilder()).append("Sending event with action: \'").append(this.event.getAction()).append("\' and params: ").append(this.event.getParameters()).append(" to ").append(provider).toString();
      Logger.withTag("CrmManager").d(message);
      Completable tracking = provider.trackEvent(this.event);
      Scheduler scheduler = Schedulers.io();
      ObjectHelper.requireNonNull(scheduler, "scheduler is null");
      Completable subscribedOn = new CompletableSubscribeOn(tracking, scheduler);
      Function assemblyHook = RxJavaPlugins.onCompletableAssembly;
      Completable assembled = assemblyHook != null ? (Completable)RxJavaPlugins.apply(assemblyHook, subscribedOn) : subscribedOn;
      assembled.subscribe((Action)CrmEventNoopRunnable.INSTANCE, (Consumer)(new CrmEventErrorHandler(this, provider)));
      return Unit.INSTANCE;
   }

   CrmEventSendBlock(AnalyticsEvent event) {
      super(1);
      this.event = event;
   }
}
