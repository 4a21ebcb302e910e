/*
 * Presenter for the how-to list. The constructor subscribes to the model's how-tos on the io
 * scheduler and delivers them on the given main scheduler, handing each list to the view. An error
 * is logged and shown as Status.ERROR, and completion does nothing. The subscription is held in a
 * CompositeSubscription that destroy() clears, and view attach and detach go to viewProxy.
 */
package app.core;

import rx.functions.Actions;
import rx.subscriptions.CompositeSubscription;

import com.dradatro.android.runtasty.data.entity.HowToContent;
import com.dradatro.android.runtasty.howtolist.HowToContract;
import com.dradatro.android.runtasty.data.entity.Status;

import java.util.List;

import rx.Observable;
import rx.Scheduler;
import rx.schedulers.Schedulers;

public final class HowToPresenter extends HowToContract.HowToPresenter {

  private final Scheduler mainScheduler;

  private final CompositeSubscription subscriptions = new CompositeSubscription();

  private final HowToContract.HowToListProvider model;

  public HowToPresenter(HowToContract.HowToListProvider model, Scheduler mainScheduler) {
    this.mainScheduler = mainScheduler;
    this.model = model;

    Observable<List<HowToContent>> howToRequest = this.model.getHowTos();

    subscriptions.add(
      howToRequest
        .subscribeOn(Schedulers.io())
        .observeOn(this.mainScheduler)
        .subscribe(
          view::showHowTos,
          throwable -> {
            Logger.logException(throwable);
            view.showError(Status.ERROR);
          }, Actions.empty())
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
    subscriptions.clear();
  }
}
