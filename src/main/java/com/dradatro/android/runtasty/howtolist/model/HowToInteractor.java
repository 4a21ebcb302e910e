/*
 * Supplies how-to content by returning the shared HowToRepo stream unchanged, with no filtering or
 * thread switching; the presenter adds the threading.
 */
package com.dradatro.android.runtasty.howtolist.model;

import com.dradatro.android.runtasty.data.entity.HowToContent;
import com.dradatro.android.runtasty.data.repo.HowToRepo;
import com.dradatro.android.runtasty.howtolist.HowToContract;

import java.util.List;

import rx.Observable;

public class HowToInteractor implements HowToContract.HowToListProvider {

    @Override
    public Observable<List<HowToContent>> getHowTos() {
        return HowToRepo.getInstance().getHowTos();
    }

}
