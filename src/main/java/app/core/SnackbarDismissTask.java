/*
 * Dismisses the helper's current banner, reading the snackbar field only when it runs and doing
 * nothing if it is absent or already hidden.
 */
package app.core;

final class SnackbarDismissTask implements Runnable {
   private final SsoUiHelper helper;

   SnackbarDismissTask(SsoUiHelper helper) {
      this.helper = helper;
   }

   @Override
   public final void run() {
      if (this.helper.snackbar != null && this.helper.snackbar.isShown()) {
         this.helper.snackbar.dismiss();
      }
   }
}
