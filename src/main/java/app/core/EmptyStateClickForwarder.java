/*
 * Sends clicks on the empty-state button to the owning view's CTA listener. It reads the listener
 * at click time, so a later change to the listener takes effect, and a null listener makes the
 * click do nothing.
 */
package app.core;

import android.view.View;

final class EmptyStateClickForwarder implements android.view.View.OnClickListener {

  @Override
  public final void onClick(View view) {
    final EmptyStateView owner = this.owner;
    if (owner.ctaClickListener != null) {
      owner.ctaClickListener.onClick();
    }
  }

  private final EmptyStateView owner;

  EmptyStateClickForwarder(EmptyStateView owner) {
    this.owner = owner;
  }
}
