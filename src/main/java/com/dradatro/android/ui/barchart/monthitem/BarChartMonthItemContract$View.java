/*
 * Declares an MVP view for a bar chart month item with no methods of its own.
 */
package com.dradatro.android.ui.barchart.monthitem;

import app.core.MvpView;

public interface BarChartMonthItemContract$View extends MvpView {

}
