/*
 * Logs a warning, tagged CrmManager, when sending an analytics event to a provider fails, naming
 * the event's action and parameters taken from the creating send block.
 */
package app.core;

import io.reactivex.functions.Consumer;

final class CrmEventErrorHandler<T> implements Consumer {
   final CrmEventSendBlock sendBlock;
   final CrmProvider provider;

   @Override
   public final void accept(Object item) {
      Throwable error = (Throwable)item;
      String message = "Sending event with action: \'" + this.sendBlock.event.getAction() + "\' and params: " + this.sendBlock.event.getParameters() + " to " + this.provider + " FAILED with:\n " + error.getMessage();
      Logger.withTag("CrmManager").w(message);
   }

   CrmEventErrorHandler(CrmEventSendBlock sendBlock, CrmProvider provider) {
      this.sendBlock = sendBlock;
      this.provider = provider;
   }
}
