/*
 * Zero-sized view that forwards its window visibility changes to the listener, so adding it to a
 * layout reports when the hosting window is shown or hidden.
 */
package app.core;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public final class WindowVisibilityView extends View
{
	private VisibilityListener listener;

	public WindowVisibilityView(Context context, VisibilityListener visibilityListener)
	{
		super(context);

		listener = visibilityListener;
		setLayoutParams(new ViewGroup.LayoutParams(0, 0));
	}

	@Override
	public final void onWindowVisibilityChanged(int visibility)
	{
		// With no listener the change is ignored.
		if (listener != null) listener.onVisibilityChanged(visibility);
	}
}
