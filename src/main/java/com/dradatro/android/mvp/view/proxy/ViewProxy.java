package com.dradatro.android.mvp.view.proxy;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * View actions dispatcher that provides following features :
 * <ul>
 *      <li>queues actions while view is not attached for later replay execution</li>
 *      <li>provides easy API for creating view actions and getting the view to dispatch the actions to</li>
 * <ul/>
 * <p>
 * The easiest way to create a ViewProxy is to:
 * - annotate your view interface with @ProxyView annotation (build the app after that, the processor will generate the proxy class)
 * and call {@link ViewProxy#create(Class)} to get the generated proxy instance OR
 * - create a class that extends this class and implements the view interface. The implementation should create view actions and pass them to
 * {@link com.dradatro.android.mvp.view.proxy.ViewProxy#dispatch(ViewAction)} method
 * <p>
 */
public abstract class ViewProxy<T> {

    public static final String CLASS_SUFFIX = "ViewProxy";

    public interface ViewAction<T> {
        /**
         * Specifies if the action stays queued for replay after it has been applied
         */
        boolean isPersistent();

        /**
         * key to be able to remove particular actions, 0 means the action can't be removed by key
         */
        int getKey();

        /**
         * execute the view action on the provided view
         */
        void apply(T view);
    }

    private final List<ViewAction<T>> actions = new LinkedList<>();
    private T view;

    /**
     * Use this method to get the generated view proxies
     */
    public static <T> ViewProxy<T> create(Class<? extends T> viewClass) {
        ViewProxy<T> proxy;

        // For a nested view interface getName() uses '$', so NavigationContract.View resolves to
        // NavigationContract$ViewViewProxy.
        final String className = viewClass.getName() + CLASS_SUFFIX;
        try {
            Class<?> loadedViewProxyClass = Class.forName(className);
            proxy = (ViewProxy<T>) loadedViewProxyClass.newInstance();
        } catch (Exception e) {
            throw new RuntimeException("ViewProxy not found for " + viewClass.getName() + ", make sure you added the @ProxyView annotation", e);
        }

        return proxy;
    }

    /**
     * Called once the view is attached (onViewAttached lifecycle method)
     * <p>
     * Make sure you call this method
     */
    public void onViewAttached(T view) {
        this.view = view;
        replayActions(view);
    }

    /**
     * From here on, dispatched actions are only queued until the next onViewAttached.
     */
    public void onViewDetached() {
        view = null;
    }

    public void clear() {
        synchronized (actions) {
            actions.clear();
        }
    }

    /**
     * Call this to remove the first queued action with the given key. A key of 0 removes nothing.
     */
    public void clear(int key) {
        if (key == 0) {
            return;
        }
        // dispatch removes a same-key action before adding, so at most one queued action exists
        // per non-zero key and stopping at the first match suffices.
        synchronized (actions) {
            for (Iterator<ViewAction<T>> it = actions.iterator(); it.hasNext(); ) {
                final ViewAction<T> action = it.next();
                if (action.getKey() == key) {
                    it.remove();
                    break;
                }
            }
        }
    }

    /**
     * Dispatch a view action. If view is attached the action will be executed directly on
     * the attached view. Actions dispatched while the view is not attached, and actions marked as persistent
     * in {@link ViewAction#isPersistent()}, are queued for replay on next call to {@link #onViewAttached(Object)}.
     */
    public void dispatch(ViewAction<T> action) {
        boolean keepAction;

        // first we dispatch the action to the view if it's attached
        if (keepAction = isViewAttached()) {
            action.apply(view);
        }

        // we store the action and replay later if the view is not attached or the action is persistent
        if (!action.isPersistent() && keepAction) {
            return;
        }

        synchronized (actions) {
            // Replaces an earlier queued action with the same non-zero key; key 0 actions
            // accumulate.
            removeViewAction(action);
            actions.add(action);
        }
    }

    private void removeViewAction(ViewAction<T> action) {
        clear(action.getKey());
    }

    private boolean isViewAttached() {
        return view != null;
    }

    /**
     * @param view View subclass or interface that the proxy may use to perform dispatches
     */
    private void replayActions(T view) {
        synchronized (actions) {
            int index = 0;
            // The index only advances past persistent actions; removing a non-persistent one
            // shifts the next action into the same index.
            while (index < actions.size()) {
                ViewAction<T> action = actions.get(index);
                if (action.isPersistent()) {
                    index++;
                } else {
                    // Non-persistent actions are removed before being applied, so they replay only
                    // once; persistent ones stay for the next attach.
                    actions.remove(action);
                }

                action.apply(view);
            }
        }
    }

    /**
     * You should implement this method to get access to the view the proxy should be dispatching actions to.
     */
    public abstract T getView();

}
