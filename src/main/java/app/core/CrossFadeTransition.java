package app.core;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;

/**
 * Uses {@link TransitionDrawable} to fade in the given resource
 */
public final class CrossFadeTransition<T extends Drawable> implements GlideAnimation {
	private final GlideAnimation<T>	delegate;

	private final int duration;

	/**
	 * @param duration    The duration of the transition in milliseconds
	 * @param delegate    The animation to run when the target has no current drawable
	 */
	public CrossFadeTransition(GlideAnimation<T> delegate, int duration) {
		this.delegate = delegate;
		this.duration = duration;
	}

	@Override
	public final boolean animate(Object resource, GlideAnimation.ViewAdapter target) {
		final Drawable current = (Drawable) resource;
		final Drawable previous = target.getCurrentDrawable();

		// Cross-fades only when a drawable is already shown. Returns true when it set the drawable
		// itself, and false when the delegate handled it.
		if (previous != null) {
			final TransitionDrawable drawable = new TransitionDrawable(new Drawable[] { previous, current });
			// With cross-fade enabled, the previous image fades out while the new one fades in.
			drawable.setCrossFadeEnabled(true);
			drawable.startTransition(duration);

			target.setDrawable(drawable);

			return true;
		} else {
			((GlideAnimation) delegate).animate(current, target);

			return false;
		}
	}
}
