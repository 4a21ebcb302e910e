/*
 * Scrolls the benefit list to the row for one benefit key once layout is done, and highlights that
 * row. A visible row is highlighted at once; otherwise the adapter's highlightPosition is set.
 */
package app.core;

import android.view.View;
import android.view.ViewTreeObserver;

final class BenefitListFragment$4 implements ViewTreeObserver.OnGlobalLayoutListener {
    final BenefitListFragment this$0;
    final String val$benefitKey;

    BenefitListFragment$4(BenefitListFragment fragment, String benefitKey) {
        this$0 = fragment;
        val$benefitKey = benefitKey;
    }

    @Override
    public void onGlobalLayout() {
        // Removed first so this runs once, not again on every later layout pass.
        this$0.listView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        int position = this$0.adapter.getPosition(this$0.overview.findBenefit(val$benefitKey));
        if (position != -1) {
            // Adapter positions skip list headers, so adapter position 2 with one header is list
            // position 3.
            int selection = position + this$0.listView.getHeaderViewsCount();
            this$0.listView.setSelection(selection);
            int first = this$0.listView.getFirstVisiblePosition();
            int last = this$0.listView.getLastVisiblePosition();
            if ((selection < first) || (selection > last)) {
                // not visible yet, highlight once the row is bound
                this$0.adapter.highlightPosition = position;
            } else {
                // Children are counted from the first visible row, so selection 3 with first
                // visible 1 is child 1.
                View child = this$0.listView.getChildAt(selection - first);
                this$0.adapter.highlightBenefit(child);
            }
        }
    }
}
