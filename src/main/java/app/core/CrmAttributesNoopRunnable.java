/*
 * Do-nothing completion callback shared by every successful attributes send; the single instance
 * is built once in the static initializer.
 */
package app.core;

import io.reactivex.functions.Action;

final class CrmAttributesNoopRunnable implements Action {
   public static final CrmAttributesNoopRunnable INSTANCE;

   @Override
   public final void run() {
   }

   static {
      CrmAttributesNoopRunnable instance = new CrmAttributesNoopRunnable();
      INSTANCE = instance;
   }
}
