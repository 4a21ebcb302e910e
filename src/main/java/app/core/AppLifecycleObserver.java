/*
 * Forwards activity start and stop events to the shared application singleton and ignores create,
 * destroy, pause and resume. Only onStop passes the activity itself along; onStart reports the
 * start with no argument.
 */
package app.core;

import android.app.Activity;

import com.dradatro.android.common.util.DradatroBaseApplication;

public final class AppLifecycleObserver
  implements ActivityLifecycleListener
{
  @Override
  public final void onCreate(Activity activity)
  {
    
  }

  @Override
  public final void onDestroy(Activity activity)
  {
    
  }

  @Override
  public final void onPause(Activity activity)
  {
    
  }

  @Override
  public final void onResume(Activity activity)
  {
    
  }

  @Override
  public final void onStart(Activity activity)
  {
    DradatroBaseApplication.getInstance().onActivityStart();
  }

  @Override
  public final void onStop(Activity activity)
  {
    DradatroBaseApplication.getInstance().onActivityStop(activity);
  }
}
