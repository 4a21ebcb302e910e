/*
 * Loads the current user's avatar into an ImageView as a circle using Glide. It shows the remote
 * avatar URL when the user is logged in and has one. Otherwise it shows a male or female
 * placeholder chosen by the user's gender. A null image view is ignored.
 */
package com.dradatro.android.common.ui.util;

import android.content.Context;
import android.support.annotation.DrawableRes;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.dradatro.android.common.R;
import app.core.CircleCropTransformation;
import com.dradatro.android.user.User;

public class AvatarImageHelper {

    public static void loadRoundAvatarImage(Context context, ImageView imageView) {
        if (imageView != null) {
            User user = User.get();
            String avatarUrl = user.avatarUrl.get();
            @DrawableRes int defaultDrawable = user.isUserMale() ? R.drawable.img_user_male : R.drawable.img_user_female;
            // An empty URL is routed to the placeholder branch; fallback covers a null model
            // passed to Glide.
            if (user.isUserLoggedIn() && !TextUtils.isEmpty(avatarUrl)) {
                Glide.with(context).load(avatarUrl)
                        .transform(new CircleCropTransformation(context))
                        .fallback(defaultDrawable)
                        .into(imageView);
            } else {
                Glide.with(context).load(defaultDrawable)
                        .transform(new CircleCropTransformation(context))
                        .into(imageView);
            }
        }
    }
}
