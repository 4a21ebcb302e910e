/*
 * Implements the navigation view contract by wrapping each call in a small action object and
 * handing it to the inherited dispatch. Dispatch applies the action to an attached view and queues
 * it for replay when no view is attached or the action is persistent. Each action records its
 * arguments, casts the view to NavigationContract.View in apply, and declares its persistence and
 * removal key. Only the set-items and navigate actions are persistent, and only the navigate
 * action has a nonzero key.
 */
package com.dradatro.android.navigation;

import android.os.Bundle;

import com.dradatro.android.mvp.view.proxy.ViewProxy;

import java.util.List;

import app.core.NavigationItem;
import app.core.NavigationConfig;

/**
 * Extends the raw ViewProxy type, so getView and every action's apply work with Object and the
 * casts happen inside each action.
 */
public class NavigationContract$ViewViewProxy extends ViewProxy implements NavigationContract.View {
    
    /**
     * Returns the proxy itself, so callers holding this object reach the same dispatching methods
     * rather than the real view.
     */
    @Override
    public Object getView() {
        return this;
    }
      
    /**
     * Persistent with key 0: it is applied now if a view is attached and also stays queued.
     * Because key 0 removes nothing, every call adds another entry, and all of them are replayed
     * in order on each attach.
     */
    static final class SetNavigationItemsAction implements ViewProxy.ViewAction {
                private final List<NavigationItem> items;
        
        private SetNavigationItemsAction(final List<NavigationItem> items) {
            this.items = items;
        }
        
        @Override
        public final void apply(Object view) {
                ((NavigationContract.View) view).setNavigationItems(items);
        }
        
        @Override
        public final boolean isPersistent() {
                return true;
        }
        
        @Override
        public final int getKey() {
                return 0;
        }
        
    }
    
    /**
     * Non-persistent: applied immediately when a view is attached; otherwise queued once and
     * dropped from the queue when replayed on the next attach.
     */
    static final class SetInitialItemAction implements ViewProxy.ViewAction {
                private final int position;
        
        private SetInitialItemAction(final int position) {
            this.position = position;
        }
        
        @Override
        public final void apply(Object view) {
                ((NavigationContract.View) view).setInitialItem(position);
        }
        
        @Override
        public final boolean isPersistent() {
                return false;
        }
        
        @Override
        public final int getKey() {
                return 0;
        }
        
    }
    
    /**
     * Persistent with key 1: dispatch first removes the queued action with key 1, so in this proxy
     * at most one navigation stays queued and each attach replays only the latest tab and
     * position.
     */
    static final class NavigateToAction implements ViewProxy.ViewAction {
                private final String tabId;
    private final int position;
        
        private NavigateToAction(final String tabId, final int position) {
            this.tabId = tabId;
this.position = position;
        }
        
        @Override
        public final void apply(Object view) {
                ((NavigationContract.View) view).navigateTo(tabId, position);
        }
        
        @Override
        public final boolean isPersistent() {
                return true;
        }
        
        @Override
        public final int getKey() {
                return 1;
        }
        
    }
    
    /**
     * Carries no arguments; like the other non-persistent actions, a scroll requested while
     * detached runs once on the next attach.
     */
    static final class ScrollToTopAction implements ViewProxy.ViewAction {
        
        private ScrollToTopAction() {
            
        }
        
        @Override
        public final void apply(Object view) {
                ((NavigationContract.View) view).scrollToTop();
        }
        
        @Override
        public final boolean isPersistent() {
                return false;
        }
        
        @Override
        public final int getKey() {
                return 0;
        }
        
    }
    
    /**
     * Passes the stored title state through unchanged; it is queued only while no view is
     * attached.
     */
    static final class SetTitleStateAction implements ViewProxy.ViewAction {
                private final NavigationConfig.TitleState titleState;
        
        private SetTitleStateAction(final NavigationConfig.TitleState titleState) {
            this.titleState = titleState;
        }
        
        @Override
        public final void apply(Object view) {
                ((NavigationContract.View) view).setNavigationItemsTitleState(titleState);
        }
        
        @Override
        public final boolean isPersistent() {
                return false;
        }
        
        @Override
        public final int getKey() {
                return 0;
        }
        
    }
    
    /**
     * The stored flag is forwarded as the only argument of hideBottomNavigationBar. Showing and
     * hiding are separate key-0 actions, so a queued hide and a queued show both replay, in
     * dispatch order.
     */
    static final class HideBottomBarAction implements ViewProxy.ViewAction {
                private final boolean visible;
        
        private HideBottomBarAction(final boolean visible) {
            this.visible = visible;
        }
        
        @Override
        public final void apply(Object view) {
                ((NavigationContract.View) view).hideBottomNavigationBar(visible);
        }
        
        @Override
        public final boolean isPersistent() {
                return false;
        }
        
        @Override
        public final int getKey() {
                return 0;
        }
        
    }
    
    static final class ShowBottomBarAction implements ViewProxy.ViewAction {
                private final boolean visible;
        
        private ShowBottomBarAction(final boolean visible) {
            this.visible = visible;
        }
        
        @Override
        public final void apply(Object view) {
                ((NavigationContract.View) view).showBottomNavigationBar(visible);
        }
        
        @Override
        public final boolean isPersistent() {
                return false;
        }
        
        @Override
        public final int getKey() {
                return 0;
        }
        
    }
    
    /**
     * Forwards the tab id and position to the selection callback; while detached, each selection
     * is queued separately and all are replayed in order.
     */
    static final class SelectItemAction implements ViewProxy.ViewAction {
                private final String id;
    private final int position;
        
        private SelectItemAction(final String id, final int position) {
            this.id = id;
this.position = position;
        }
        
        @Override
        public final void apply(Object view) {
                ((NavigationContract.View) view).doOnNavigationItemsSelectedActions(id, position);
        }
        
        @Override
        public final boolean isPersistent() {
                return false;
        }
        
        @Override
        public final int getKey() {
                return 0;
        }
        
    }
    
    /**
     * Keeps a reference to the bundle passed in; if no view is attached, the view receives that
     * same bundle object only on the next attach.
     */
    static final class SaveInstanceStateAction implements ViewProxy.ViewAction {
                private final Bundle bundle;
        
        private SaveInstanceStateAction(final Bundle bundle) {
            this.bundle = bundle;
        }
        
        @Override
        public final void apply(Object view) {
                ((NavigationContract.View) view).saveInstanceState(bundle);
        }
        
        @Override
        public final boolean isPersistent() {
                return false;
        }
        
        @Override
        public final int getKey() {
                return 0;
        }
        
    }
    
    /**
     * Each contract method builds a fresh action from its arguments and dispatches it; none of
     * them touch the view directly.
     */
    @Override
    public void setNavigationItems(final List<NavigationItem> items) {
        dispatch(new SetNavigationItemsAction(items));
    }
    
    @Override
    public void setInitialItem(final int position) {
        dispatch(new SetInitialItemAction(position));
    }
    
    @Override
    public void navigateTo(final String tabId, final int position) {
        dispatch(new NavigateToAction(tabId, position));
    }
    
    @Override
    public void scrollToTop() {
        dispatch(new ScrollToTopAction());
    }
    
    @Override
    public void setNavigationItemsTitleState(final NavigationConfig.TitleState titleState) {
        dispatch(new SetTitleStateAction(titleState));
    }
    
    @Override
    public void hideBottomNavigationBar(final boolean visible) {
        dispatch(new HideBottomBarAction(visible));
    }
    
    @Override
    public void showBottomNavigationBar(final boolean visible) {
        dispatch(new ShowBottomBarAction(visible));
    }
    
    @Override
    public void doOnNavigationItemsSelectedActions(final String id, final int position) {
        dispatch(new SelectItemAction(id, position));
    }
    
    @Override
    public void saveInstanceState(final Bundle bundle) {
        dispatch(new SaveInstanceStateAction(bundle));
    }
    
}
