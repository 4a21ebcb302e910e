/*
 * RecyclerView preset with a vertical LinearLayoutManager and its own ItemAdapter. Each of the
 * three set…List methods empties the adapter and swaps the spacing decoration for one sized to the
 * list type. It then adds the new items and refreshes decoration offsets. Icon and numeric lists
 * get small spacing; bullet lists get extra-small spacing.
 */
package app.core;

import com.dradatro.android.ui.components.R;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import java.util.Collection;
import java.util.List;

/**
 * ItemListView
 */
public class ItemListView extends RecyclerView {
    public ItemListView(Context context){
        this(context, null);
    }

    public ItemListView(Context context, @Nullable AttributeSet attrs){
        this(context, attrs, 0);
    }

    public ItemListView(Context context, @Nullable AttributeSet attrs, int defStyleAttr){
        super(context, attrs, defStyleAttr);
        // Override basic recyclerView settings
        final LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());

        // Declares that adapter changes do not change this view's own size, so RecyclerView skips
        // remeasuring itself on each update.
        setHasFixedSize(true);
        setLayoutManager(layoutManager);
        adapter = new ItemAdapter();
        setAdapter(adapter);
    }

    /**
     * Assigned in every constructor path before any set…List call can run, so it is never null
     * when those methods use it.
     */
    private ItemAdapter adapter;

    public void setIconList(@NonNull List<Object> items){
        adapter.clear();
        int spacing = R.dimen.spacing_s;
        // Only index 0 is removed. That keeps exactly one decoration as long as these methods are
        // the only ones adding decorations.
        if (getItemDecorationCount() > 0) {
            removeItemDecorationAt(0);
        }
        addItemDecoration(new VerticalSpacingDecoration(getResources().getDimensionPixelSize(spacing)));
        // The raw Collection cast lets a List<Object> reach addAll without a type check. The items
        // still have to be ones the adapter can bind.
        adapter.addAll((Collection) items);
        // Forces offsets to be recomputed, so the new spacing and the new last item take effect on
        // rows already laid out.
        invalidateItemDecorations();
    }


    public void setNumericList(@NonNull List<Object> items){
        adapter.clear();
        int spacing = R.dimen.spacing_s;
        if (getItemDecorationCount() > 0) {
            removeItemDecorationAt(0);
        }
        addItemDecoration(new VerticalSpacingDecoration(getResources().getDimensionPixelSize(spacing)));
        adapter.addAll((Collection) items);
        invalidateItemDecorations();
    }

    public void setBulletList(@NonNull List<BulletListItem> items){
        adapter.clear();
        int spacing = R.dimen.spacing_xs;
        if (getItemDecorationCount() > 0) {
            removeItemDecorationAt(0);
        }
        addItemDecoration(new VerticalSpacingDecoration(getResources().getDimensionPixelSize(spacing)));
        adapter.addAll(items);
        invalidateItemDecorations();
    }
}
