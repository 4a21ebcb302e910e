/*
 * Supplies the navigation configuration as an Observable, building it freshly for each subscriber
 * through NavigationModelCallable.
 */
package app.core;

import rx.Observable;

import com.dradatro.android.navigation.NavigationContract;

import java.io.Serializable;

public final class DefaultNavigationSource implements NavigationContract.NavigationSource, Serializable {
    @Override
    public final Observable<NavigationConfig> navigation() {
        return Observable.fromCallable(NavigationModelCallable.INSTANCE);
    }
}
