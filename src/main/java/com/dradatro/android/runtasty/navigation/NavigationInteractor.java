/*
 * Builds the navigation model from the RuntastyNavigationItem constants and hands it out as an
 * RxJava Observable. The work sits inside fromCallable, so nothing is built until something
 * subscribes, and each subscription builds a fresh Navigation.
 */
package com.dradatro.android.runtasty.navigation;

import com.dradatro.android.navigation.NavigationContract;
import com.dradatro.android.navigation.model.Navigation;
import com.dradatro.android.navigation.model.NavigationItem;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import rx.Observable;

public class NavigationInteractor implements NavigationContract.Interactor, Serializable {

    @Override
    public Observable<Navigation> navigation() {
        // fromCallable runs call only when a subscriber arrives, and any exception thrown inside
        // call reaches that subscriber as an error.
        return Observable.fromCallable(new Callable<Navigation>() {
            @Override
            public Navigation call() throws Exception {
                List<NavigationItem> items = new ArrayList<>();

                // values() returns the constants in declaration order, so each list index equals
                // that constant's ordinal.
                for (RuntastyNavigationItem item : RuntastyNavigationItem.values()) {
                    NavigationItem navigationItem = new NavigationItem.Builder()
                            .id(item.getId())
                            .titleResId(item.getTitleResId())
                            .iconResId(item.getIconResId())
                            .build();

                    items.add(navigationItem);
                }

                // The default item is found by position, which works because list indices match
                // ordinals: RECIPES has ordinal 0, so items.get(0) is the recipes item.
                return new Navigation.Builder(
                        items.get(RuntastyNavigationItem.getDefaultItemPosition()),
                        items)
                        .setTitleState(Navigation.TitleState.ALWAYS_SHOW)
                        .build();
            }
        });
    }
}
