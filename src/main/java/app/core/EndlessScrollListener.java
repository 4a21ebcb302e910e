package app.core;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class EndlessScrollListener extends RecyclerView.OnScrollListener {
    private final LinearLayoutManager layoutManager;
    private final Function1<Integer, Unit> loadMore;
    /**
     * The minimum amount of items to have below your current scroll position before loading more.
     */
    private int visibleThreshold;
    /**
     * The current offset index of data you have loaded
     */
    public int currentPage;
    /**
     * The total number of items in the dataset after the last load
     */
    public int previousTotal;
    /**
     * True if we are still waiting for the last set of data to load
     */
    public boolean loading;
    /**
     * The starting page index
     */
    public int startingPage;

    public EndlessScrollListener(LinearLayoutManager layoutManager, Function1<? super Integer, Unit> loadMore) {
        Intrinsics.checkParameterIsNotNull(layoutManager, "layoutManager");
        Intrinsics.checkParameterIsNotNull(loadMore, "loadMore");
        this.layoutManager = layoutManager;
        this.loadMore = (Function1<Integer, Unit>) loadMore;
        this.visibleThreshold = 5;
        this.currentPage = 1;
        this.loading = true;
        this.startingPage = 1;
    }

    @Override
    public final void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        int lastVisibleItem = this.layoutManager.findLastVisibleItemPosition();
        int totalItemCount = this.layoutManager.getItemCount();
        // A shrinking list counts as a reset. An empty list waits for data; a non-empty one can at
        // once request startingPage + 1.
        if (totalItemCount < this.previousTotal) {
            this.currentPage = this.startingPage;
            this.previousTotal = totalItemCount;
            this.loading = totalItemCount == 0;
        }
        // Loading ends only when the item count actually grew. The initial true waits for the
        // first batch.
        if (this.loading && totalItemCount > this.previousTotal) {
            this.loading = false;
            this.previousTotal = totalItemCount;
        }
        // With threshold 5 and 20 items, position 15 gives 20, not over 20; position 16 requests
        // the next page.
        if (!this.loading && lastVisibleItem + this.visibleThreshold > totalItemCount) {
            this.currentPage++;
            this.loadMore.invoke(this.currentPage);
            this.loading = true;
        }
    }
}
