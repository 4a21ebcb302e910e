/*
 * Logs a warning, tagged CrmManager, when sending an attributes payload to a provider fails, using
 * the attributes held by the send block that created this handler.
 */
package app.core;

import io.reactivex.functions.Consumer;

final class CrmAttributesErrorHandler<T> implements Consumer {
   final CrmAttributesSendBlock sendBlock;
   final CrmProvider provider;

   @Override
   public final void accept(Object item) {
      Throwable error = (Throwable)item;
      String message = "Sending " + this.sendBlock.attributes + " to " + this.provider + " FAILED with:\n " + error.getMessage();
      Logger.withTag("CrmManager").w(message);
   }

   CrmAttributesErrorHandler(CrmAttributesSendBlock sendBlock, CrmProvider provider) {
      this.sendBlock = sendBlock;
      this.provider = provider;
   }
}
