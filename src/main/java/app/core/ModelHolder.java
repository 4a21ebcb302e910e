package app.core;

import android.support.annotation.NonNull;

/**
 * Holds one non-null image view that is fixed at construction.
 */
public final class ModelHolder {
    @NonNull
    public final RatioCropImageView model;

    public ModelHolder(@NonNull RatioCropImageView imageView) {
        this.model = imageView;
    }
}
