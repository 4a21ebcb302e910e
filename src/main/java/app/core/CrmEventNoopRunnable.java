/*
 * Do-nothing completion callback for a successful event send, built once in the static
 * initializer.
 */
package app.core;

import io.reactivex.functions.Action;

final class CrmEventNoopRunnable implements Action {
   public static final CrmEventNoopRunnable INSTANCE;

   @Override
   public final void run() {
   }

   static {
      CrmEventNoopRunnable instance = new CrmEventNoopRunnable();
      INSTANCE = instance;
   }
}
