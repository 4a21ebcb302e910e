/*
 * A BaseView whose shorter constructors delegate to the three-argument one, which after the base
 * setup passes the context and this view to AvatarLoader.loadAvatar.
 */
package app.core;

import android.content.Context;
import android.util.AttributeSet;

public class ThemedView extends BaseView
{
    public ThemedView(final Context context)
    {
        this(context, null);
    }

    public ThemedView(final Context context, final AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public ThemedView(
        final Context context, final AttributeSet attrs, final int defStyle)
    {
        super(context, attrs, defStyle);

        AvatarLoader.loadAvatar(this.getContext(), this);
    }
}
