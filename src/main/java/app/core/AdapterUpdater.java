/*
 * Refreshes a ContentListAdapter from a precomputed DiffUtil result: the adapter's content list is
 * rebuilt from the items given at construction, then the diff is dispatched to the adapter.
 */
package app.core;

import rx.functions.Action1;

import android.support.v7.util.DiffUtil;

import com.dradatro.android.runtasty.data.entity.Recipe;

import java.util.List;

public final class AdapterUpdater implements Action1 {

    public AdapterUpdater(ContentListAdapter adapter, List items) {
        this.adapter = adapter;
        this.items = items;
    }

    private final List items;
    private final ContentListAdapter adapter;

    @Override
    public void call(Object t) {
        final DiffUtil.DiffResult diffResult = (DiffUtil.DiffResult) t;
        // Content is replaced before dispatch so adapter callbacks triggered by the diff read the
        // new items; each Recipe goes through Recipe.newInstance, other rows are added as they
        // are.
        adapter.content.clear();
        for (Object content : items) {
            if (content instanceof Recipe) {
                final Recipe recipe = (Recipe) content;
                adapter.content.add(Recipe.newInstance(recipe));
            } else {
                adapter.content.add(content);
            }
        }
        diffResult.dispatchUpdatesTo(adapter);
    }
}
