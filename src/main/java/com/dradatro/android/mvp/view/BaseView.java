package com.dradatro.android.mvp.view;

/**
 * The view side of an MVP screen: the interface a presenter drives, implemented by the activity or fragment.
 */
public interface BaseView {
}
