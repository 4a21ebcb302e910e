/*
 * Runnable that keeps a ReactNativeManager reference and does nothing when run.
 */
package app.core;

public final class NoOpRunnable implements Runnable {
  private final ReactNativeManager target;

  public NoOpRunnable(ReactNativeManager manager) {
    target = manager;
  }

  @Override
  public final void run() {
  }
}
