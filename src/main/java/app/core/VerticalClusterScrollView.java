/*
 * Nestable vertical scroll column that builds one child view per widget cluster in a stack
 * cluster, tagged with its cluster id, and scrolls to the child named in a navigation path. After
 * the first layout pass it navigates along the path supplied by its context. While attached, it
 * follows the stack's visibility rule. navigateTo removes entries from the list it gets and passes
 * the remainder to a nested ClusterNavigable child.
 */
package app.core;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v4.widget.NestedScrollView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

import com.dradatro.android.matrioska.clusterview.ClusterView;
import com.dradatro.android.matrioska.clusterview.WidgetClusterView;
import com.dradatro.android.matrioska.clusterview.stack.StackClusterView;

import java.util.List;
import com.dradatro.android.runtasty.lite.R;
import rx.android.schedulers.AndroidSchedulers;
import rx.internal.util.RxRingBuffer;
import rx.subscriptions.CompositeSubscription;

@SuppressLint("ViewConstructor")
public final class VerticalClusterScrollView extends NestedScrollView implements ClusterNavigable {
    private final StackClusterView stackCluster;
    private final CompositeSubscription subscription = new CompositeSubscription();
    private final Provider provider;

    public VerticalClusterScrollView(Context context, final StackClusterView verticalStack, ClusterViewLoaderConfig clusterViewLoaderConfig, LayoutInflater layoutInflater, ClusterViewContext clusterViewContext) {
        super(context);
        this.stackCluster = verticalStack;
        // The context must implement both ClusterViewProvider and Provider, or these casts throw
        // ClassCastException.
        final ClusterViewProvider clusterViewProvider = (ClusterViewProvider) context;
        this.provider = (Provider) context;
        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setPadding(0, 0, 0, context.getResources().getDimensionPixelSize(R.dimen.stack_bottom_padding));
        linearLayout.setClipToPadding(false);
        // Children are stacked top to bottom in the order the stack cluster returns them, above
        // the bottom padding, which children may draw into.
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        for (ClusterView clusterView : this.stackCluster.getChildren()) {
            // Non-widget clusters get no view, so navigation can never land on them.
            if (clusterView instanceof WidgetClusterView) {
                View childView = ((WidgetClusterView) clusterView).createView(context, clusterViewLoaderConfig, layoutInflater, this, clusterViewContext);
                // findViewWithTag in navigateTo matches this cluster id tag.
                childView.setTag(clusterView.getId());
                linearLayout.addView(childView);
            }
        }
        addView(linearLayout);
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public final void onGlobalLayout() {
                // Removing the listener first limits the initial navigation to one run, after a
                // layout pass has given the view a size.
                VerticalClusterScrollView.this.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                VerticalClusterScrollView.this.navigateTo(clusterViewProvider.getClusterViews());
            }
        });
    }

    @Override
    public final boolean onBackPressed() {
        return false;
    }

    @Override
    public final boolean navigateTo(List<ClusterView> list) {
        // The list must be mutable, because entries are removed from it. An unmeasured view
        // returns false and leaves the list untouched.
        if (list.isEmpty()) {
            return false;
        }
        if (getHeight() == 0 || getWidth() == 0) {
            return false;
        }
        // A leading entry equal to this stack is dropped. If nothing is left, the path ended here
        // and counts as handled.
        if (list.get(0).equals(this.stackCluster)) {
            list.remove(0);
        }
        if (list.isEmpty()) {
            return true;
        }
        // The entry is consumed even when no child carries its id. The method then skips scrolling
        // but still returns true.
        View targetView = findViewWithTag(list.remove(0).getId());
        if (targetView != null) {
            // Centres the child vertically. For top 1000, bottom 1200 and height 800, the scroll y
            // is (1000 + 1200 - 800) / 2 = 700, so the child's midpoint 1100 lands at 700 + 400,
            // the viewport's middle.
            smoothScrollTo(0, ((targetView.getTop() + targetView.getBottom()) - getHeight()) / 2);
        }
        // A nested navigable child receives the shortened list and continues the path.
        if (targetView instanceof ClusterNavigable) {
            ((ClusterNavigable) targetView).navigateTo(list);
        }
        return true;
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (this.stackCluster.getVisibilityRule() != null) {
            // Visibility values arrive on the main thread, since they change view state.
            // RxRingBuffer.SIZE bounds how many values can be queued.
            this.subscription.add(this.stackCluster.getVisibilityRule().evaluate(this.provider).observeOn(AndroidSchedulers.mainThread(), RxRingBuffer.SIZE).subscribe(new VerticalVisibilitySubscriber(this)));
        }
    }

    @Override
    protected final void onDetachedFromWindow() {
        // clear keeps the composite reusable, so attaching again can add a new subscription.
        this.subscription.clear();
        super.onDetachedFromWindow();
    }
}
