package app.core;

import android.support.annotation.Nullable;

/**
 * Any of the three states may be null.
 */
public interface ValueProvider {
    @Nullable
    Observable2<Boolean> getFlagState();

    @Nullable
    Observable2<Integer> getIntState();

    @Nullable
    Observable2<String> getTextState();
}
