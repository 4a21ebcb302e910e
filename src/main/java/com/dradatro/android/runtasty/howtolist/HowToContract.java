/*
 * Declares the contract for the how-to list screen: a View that receives the how-tos or an error
 * code, a single-method provider that emits the list as an Observable, and a presenter base bound
 * to the View type.
 */
package com.dradatro.android.runtasty.howtolist;

import rx.Observable;

import com.dradatro.android.runtasty.data.entity.HowToContent;

import java.util.List;

import app.core.BasePresenter;
import app.core.MvpView;

public interface HowToContract {

    interface View extends MvpView {
        /**
         * Equals the key returned by both actions in the how-to view proxy.
         */
        int SUBJECT_HOW_TO = 5;

        void showHowTos(List<HowToContent> howTos);

        void showError(int errorCode);
    }

    @FunctionalInterface
    interface HowToListProvider {
        Observable<List<HowToContent>> getHowTos();
    }

    abstract class HowToPresenter extends BasePresenter<View> {
        public HowToPresenter() {
            super(View.class);
        }
    }

}
