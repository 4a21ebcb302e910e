package app.core;

import android.support.annotation.NonNull;

/**
 * Holds one non-null RatioCropImageView, fixed at construction, for later access.
 */
public final class ModelHolder {
    @NonNull
    public final RatioCropImageView imageView;

    public ModelHolder(@NonNull RatioCropImageView imageView) {
        this.imageView = imageView;
    }
}
