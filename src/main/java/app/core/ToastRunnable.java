/*
 * Each run shows the stored message as a long toast, using the stored context.
 */
package app.core;

import android.content.Context;
import android.widget.Toast;

final class ToastRunnable
  implements Runnable
{
  private final String message;
  private final Context context;

  @Override
  public final void run()
  {
    Toast.makeText(context, message, Toast.LENGTH_LONG).show();
  }

  ToastRunnable(Context context, String message)
  {
    this.context = context;
    this.message = message;
  }
}
