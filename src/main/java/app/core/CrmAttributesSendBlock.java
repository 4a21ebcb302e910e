package app.core;

/**
 * Sends the attributes to one provider on the io scheduler and returns at once. Success is
 * ignored, and a failure only becomes a logged warning in CrmAttributesErrorHandler.
 */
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
      Completable subscribedOn = new CompletableSubscribeOn(tracking, scheduler);
      Function assemblyHook = RxJavaPlugins.onCompletableAssembly;
      Completable assembled = assemblyHook != null ? (Completable)RxJavaPlugins.apply(assemblyHook, subscribedOn) : subscribedOn;
      assembled.subscribe((Action)CrmAttributesNoopRunnable.INSTANCE, (Consumer)(new CrmAttributesErrorHandler(this, provider)));
      return Unit.INSTANCE;
   }

   CrmAttributesSendBlock(CrmAttributes attributes) {
      super(1);
      this.attributes = attributes;
   }
}
