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
        if (imageView == null) {
            return;
        }

        final SessionPreferences sessionPreferences = SessionPreferences.getInstance();
        final String photoUrl = sessionPreferences.avatarUrl.get();

        // "M" in any case picks the male placeholder. Any other value picks the female one.
        final int placeholderId = sessionPreferences.gender.get()
                .equalsIgnoreCase("M") ?
                R.drawable.img_user_male :
                R.drawable.img_user_female;

        // The remote photo is loaded only when logged in with a non-empty URL. Otherwise the
        // placeholder drawable itself is loaded and cropped.
        if (sessionPreferences.isLoggedIn() && !TextUtils.isEmpty(photoUrl)) {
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
