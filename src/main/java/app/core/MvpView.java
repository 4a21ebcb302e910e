/*
 * Empty marker interface that BasePresenter's view type must extend.
 */
package app.core;

public interface MvpView {
}
