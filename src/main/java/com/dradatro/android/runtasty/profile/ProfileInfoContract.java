/*
 * Declares the contract for the profile info screen: a View for cross-selling items, a provider
 * that returns them synchronously as a List, and a presenter base whose subclasses must implement
 * loadCrossSelling.
 */
package com.dradatro.android.runtasty.profile;

import com.dradatro.android.runtasty.data.entity.CrossSellingContent;

import java.util.List;

import app.core.BasePresenter;
import app.core.MvpView;

public interface ProfileInfoContract {

    interface View extends MvpView {
        void showCrossSellingContent(List<CrossSellingContent> items);
    }

    interface CrossSellingProvider {
        List<CrossSellingContent> getCrossSellingContent();
    }

    abstract class ProfileInfoPresenter extends BasePresenter<View> {
        public ProfileInfoPresenter() {
            super(View.class);
        }

        public abstract void loadCrossSelling();
    }

}
