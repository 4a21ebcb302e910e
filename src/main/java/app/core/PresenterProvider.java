/*
 * Supplies a BillingHelper as the presenter to its callers.
 */
package app.core;

public interface PresenterProvider {
    BillingHelper getPresenter();
}
