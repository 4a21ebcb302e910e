/*
 * Provides the how-to list by emitting the repository singleton's howToContents list once.
 * Observable.just reads the list when getHowTos() is called, not at subscription.
 */
package app.core;

import com.dradatro.android.runtasty.data.entity.HowToContent;
import com.dradatro.android.runtasty.howtolist.HowToContract;

import java.util.List;

import rx.Observable;

public final class HowToModel implements HowToContract.HowToListProvider {

  @Override
  public Observable<List<HowToContent>> getHowTos() {
    return Observable.just(HowToContentRepository.getInstance().howToContents);
  }
}
