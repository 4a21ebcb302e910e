/*
 * Abstract base for the payload kinds that CrmEventDispatchBlock sends.
 */
package app.core;

public abstract class CrmPayload {
   private CrmPayload() {
   }

   public CrmPayload(byte marker) {
      this();
   }
}
