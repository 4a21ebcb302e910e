/*
 * Shows an avatar at a fixed square size and loads it from a URL through Glide with a circular
 * crop, using a default drawable when there is no URL. The last requested URL is remembered, so
 * calling load() again with the same value does nothing.
 */
package app.core;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import com.bumptech.glide.Glide;

public class AvatarImageView extends AppCompatImageView {

    /**
     * Width and height in pixels, read once from a dimension resource. onMeasure reports this size
     * whatever the measure specs ask for.
     */
    private final int size;

    private String avatarUrl;

    public AvatarImageView(Context context) {
        this(context, null);
    }

    public AvatarImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AvatarImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        size = context.getResources().getDimensionPixelSize(com.dradatro.android.friends.R.dimen.icon_l);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // make view squared
        setMeasuredDimension(size, size);
    }

    public final void load(String url) {
        // A null URL also clears avatarUrl, so a later call with any real URL is not skipped by
        // the equality check.
        if (url == null) {
            avatarUrl = null;
            setImageResource(com.dradatro.android.friends.R.drawable.friends_default_avatar);
            return;
        }

        // don't load same url again
        if (url.equals(avatarUrl)) {
            return;
        }

        avatarUrl = url;
        Glide.with(getContext()).load(url)
                .placeholder(com.dradatro.android.friends.R.drawable.friends_default_avatar)
                .bitmapTransform(new CircleCropTransformation(getContext()))
                .into(this);
    }
}
