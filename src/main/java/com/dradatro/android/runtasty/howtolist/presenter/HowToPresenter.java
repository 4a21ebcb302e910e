/*
 * Presenter for the how-to list: it fetches how-tos on an IO thread as soon as it is built,
 * delivers them on the view scheduler, and reports failures to the view. One composite
 * subscription holds the load, so destroy can cancel it.
 */
package com.dradatro.android.runtasty.howtolist.presenter;

import com.dradatro.android.runtasty.howtolist.HowToContract;

import rx.Scheduler;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

import timber.log.Timber;

public class HowToPresenter extends HowToContract.HowToPresenter {

    private final CompositeSubscription subscriptions = new CompositeSubscription();

    private final HowToContract.HowToListProvider interactor;
    private final Scheduler viewScheduler;

    @SuppressWarnings("ConstantConditions")
    public HowToPresenter(
            final HowToContract.HowToListProvider interactor,
            final Scheduler viewScheduler) {

        this.viewScheduler = viewScheduler;
        this.interactor = interactor;

        loadHowTos();
    }

    @Override
    public void loadHowTos() {
        subscriptions.add(interactor.getHowTos()
                .subscribeOn(Schedulers.io())
                .observeOn(viewScheduler)
                .subscribe(
                    view::showHowTos,
                    throwable -> {
                        Timber.e(throwable);
                        view.showError(500);
                    }
                )
        );
    }

    @Override
    public void onViewAttached(HowToContract.View view) {
        viewProxy.onViewAttached(view);
    }

    @Override
    public void onViewDetached() {
        viewProxy.onViewDetached();
    }

    @Override
    public void destroy() {
        // Unlike unsubscribe, clear leaves the composite reusable, so a later loadHowTos can still
        // register.
        subscriptions.clear();
    }

}
