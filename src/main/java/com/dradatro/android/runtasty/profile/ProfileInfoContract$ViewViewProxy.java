/*
 * Routes ProfileInfoContract.View calls through dispatch: showCrossSellingContent wraps the list
 * in an action that repeats the call when applied to a View, and getView returns the proxy itself.
 */
package com.dradatro.android.runtasty.profile;

import com.dradatro.android.mvp.view.proxy.ViewProxy;
import com.dradatro.android.runtasty.data.entity.CrossSellingContent;

import java.util.List;

public class ProfileInfoContract$ViewViewProxy extends ViewProxy<ProfileInfoContract.View> implements ProfileInfoContract.View {
    @Override
    public ProfileInfoContract.View getView() {
        return this;
    }
    
    @Override
    public void showCrossSellingContent(List<CrossSellingContent> items) {
        dispatch(new ProfileInfoContract$ViewViewProxy$ShowCrossSellingAction(items));
    }
    
    static final class ProfileInfoContract$ViewViewProxy$ShowCrossSellingAction implements ViewProxy.ViewAction {
    	/**
    	 * Stored by reference and passed to the view unchanged.
    	 */
    	private final List<CrossSellingContent> items;
        private ProfileInfoContract$ViewViewProxy$ShowCrossSellingAction(final List<CrossSellingContent> items) {
            super();
            this.items = items;
        }
        
        @Override
        public final void apply(final Object o) {
            ((ProfileInfoContract.View) o).showCrossSellingContent(items);
        }
        
        /**
         * Key 0 and not persistent, unlike the how-to and recipe detail actions, which use their
         * screen's subject key and are persistent.
         */
        @Override
        public final int getKey() {
            return 0;
        }
        
        @Override
        public final boolean isPersistent() {
            return false;
        }
    }
}
