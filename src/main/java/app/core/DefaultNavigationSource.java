package app.core;

import com.dradatro.android.navigation.NavigationContract;

import java.io.Serializable;

/**
 * Holds no state; every call delegates to the shared NavigationModelCallable.INSTANCE.
 */
public final class DefaultNavigationSource implements NavigationContract.NavigationSource, Serializable {
    @Override
    public final Observable2<NavigationConfig> navigation() {
        return Observable2.fromCallable(NavigationModelCallable.INSTANCE);
    }
}
