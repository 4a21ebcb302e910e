/*
 * Stands in for a HowToContract.View by turning each View call into an action object and passing
 * it to dispatch instead of calling a view directly. Each action stores the call's argument and
 * replays the same View method on whatever object it is later applied to. getView returns the
 * proxy itself, so code holding this View always goes through dispatch.
 */
package com.dradatro.android.runtasty.howtolist;

import com.dradatro.android.mvp.view.proxy.ViewProxy;
import com.dradatro.android.runtasty.data.entity.HowToContent;

import java.util.List;

public class HowToContract$ViewViewProxy extends ViewProxy<HowToContract.View> implements HowToContract.View {
    @Override
    public HowToContract.View getView() {
        return this;
    }
    
    @Override
    public void showHowTos(List<HowToContent> howTos) {
        dispatch(new HowToContract$ViewViewProxy$ShowHowTosAction(howTos));
    }
    
    @Override
    public void showError(int errorCode) {
        dispatch(new HowToContract$ViewViewProxy$ShowHowToErrorAction(errorCode));
    }
    
    /**
     * Both actions report key 5, the value of HowToContract.View.SUBJECT_HOW_TO, and both are
     * marked persistent.
     */
    static final class HowToContract$ViewViewProxy$ShowHowToErrorAction implements ViewProxy.ViewAction {
        /**
         * The error code is captured when showError is called and passed on unchanged when the
         * action is applied.
         */
        private final int errorCode;
        private HowToContract$ViewViewProxy$ShowHowToErrorAction(int errorCode) {
            super();
            this.errorCode = errorCode;
        }
        
        /**
         * The target must be a HowToContract.View, or the cast throws ClassCastException.
         */
        @Override
        public final void apply(final Object o) {
            ((HowToContract.View) o).showError(this.errorCode);
        }
        
        @Override
        public final int getKey() {
            return 5;
        }
        
        @Override
        public final boolean isPersistent() {
            return true;
        }
    }
    
    static final class HowToContract$ViewViewProxy$ShowHowTosAction implements ViewProxy.ViewAction {
    	/**
    	 * Holds the caller's list by reference, so changes made to that list before apply runs are
    	 * seen by the view.
    	 */
    	private final List<HowToContent> howTos;
        private HowToContract$ViewViewProxy$ShowHowTosAction(final List<HowToContent> howTos) {
            super();
            this.howTos = howTos;
        }

        @Override
        public final void apply(final Object o) {
            ((HowToContract.View) o).showHowTos(this.howTos);
        }
        
        @Override
        public final int getKey() {
            return 5;
        }
        
        @Override
        public final boolean isPersistent() {
            return true;
        }
    }

}
