package app.core;

import com.dradatro.android.ui.components.R;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

public final class AvatarLoader {

    /**
     * Loads the signed-in user's avatar, circle-cropped. A null imageView is a no-op.
     */
    public static void loadAvatar(Context context, ImageView imageView) {
        final SessionPreferences sessionPreferences = SessionPreferences.getInstance();
        loadAvatar(context, imageView, sessionPreferences.isLoggedIn() ? sessionPreferences.avatarUrl.get() : null);
    }

    /**
     * Loads the given avatar (a URL or a file path), circle-cropped; without one, the placeholder of
     * the signed-in user's gender. A null imageView is a no-op.
     */
    public static void loadAvatar(Context context, ImageView imageView, String photoUrl) {
        if (imageView == null) {
            return;
        }

        final SessionPreferences sessionPreferences = SessionPreferences.getInstance();

        // "M" in any case picks the male placeholder. Any other value picks the female one.
        final int placeholderId = sessionPreferences.gender.get()
                .equalsIgnoreCase("M") ?
                R.drawable.img_user_male :
                R.drawable.img_user_female;

        // The photo is loaded only when given a non-empty URL or path. Otherwise the placeholder
        // drawable itself is loaded and cropped.
        if (!TextUtils.isEmpty(photoUrl)) {
            Glide.with(context)
                    .load(photoUrl)
                    .transform(new CircleCropTransformation(context))
                    .placeholder(placeholderId)
                    .into(imageView);

        } else {
            Glide.with(context)
                    .load(placeholderId)
                    .transform(new CircleCropTransformation(context))
                    .into(imageView);
        }
    }

}
