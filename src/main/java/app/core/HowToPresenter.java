package app.core;

import com.dradatro.android.runtasty.data.entity.HowToContent;
import com.dradatro.android.runtasty.howtolist.HowToContract;

import java.util.List;

import rx.Observable;
import app.core.Actions;
import rx.schedulers.Schedulers;
import app.core.CompositeSubscription;

public final class HowToPresenter extends HowToContract.Presenter {

  private final app.core.Scheduler mainScheduler;

  private final CompositeSubscription subscriptions = new CompositeSubscription();

  private final HowToContract.HowToListProvider model;

  public HowToPresenter(HowToContract.HowToListProvider model, app.core.Scheduler mainScheduler) {
    this.mainScheduler = mainScheduler;
    this.model = model;

    Observable<List<HowToContent>> howToRequest = this.model.getHowTos();

    // The list is loaded once in the constructor and delivered on mainScheduler. destroy() cancels
    // it.
    subscriptions.add(
      howToRequest
        .subscribeOn(Schedulers.io())
        .observeOn(this.mainScheduler)
        .subscribe(
          view::showHowTos,
          throwable -> {
            Logger.logException(throwable);
            view.showError(500);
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
