/*
 * With no view methods to forward, this proxy dispatches nothing; getView returns itself.
 */
package com.dradatro.android.ui.barchart.monthitem;

import com.dradatro.android.mvp.view.proxy.ViewProxy;

public class BarChartMonthItemContract$ViewViewProxy extends ViewProxy implements BarChartMonthItemContract$View {

    @Override
    public Object getView() {
        return this;
    }

}
