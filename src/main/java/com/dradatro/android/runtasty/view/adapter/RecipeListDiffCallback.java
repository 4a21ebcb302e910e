/*
 * DiffUtil callback comparing two mixed lists of recipes, cross-selling items and info items.
 * Items match by a type-specific key: recipe id, cross-selling URL or info title. Among matched
 * items only recipes can differ in content, and only in their favourite flag, which then yields a
 * Bundle payload so the adapter can update just that flag.
 */
package com.dradatro.android.runtasty.view.adapter;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.util.DiffUtil;
import android.text.TextUtils;

import com.dradatro.android.runtasty.data.entity.CrossSellingContent;
import com.dradatro.android.runtasty.data.entity.InfoItem;
import com.dradatro.android.runtasty.data.entity.Recipe;

import java.util.List;

import rx.Observable;

public final class RecipeListDiffCallback extends DiffUtil.Callback {
    private static final String FAVOURITE_CHANGED = "Fav_Changed";
    private List<Object> newContent;
    private List<Object> oldContent;

    public RecipeListDiffCallback(List<Object> oldContent, List<Object> newContent) {
        this.oldContent = oldContent;
        this.newContent = newContent;
    }

    /**
     * Wraps calculateDiff in a lazily evaluated Observable, so the subscriber decides which
     * scheduler computes the diff and nothing runs before subscription.
     */
    public Observable<DiffUtil.DiffResult> initObservable() {
        return Observable.fromCallable(() -> DiffUtil.calculateDiff(this));
    }

    public int getOldListSize() {
        return this.oldContent.size();
    }

    public int getNewListSize() {
        return this.newContent.size();
    }

    /**
     * Items of different types never match, so an info item replaced by a recipe at the same spot
     * is treated as a removal plus an insertion.
     */
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        if ((this.oldContent.get(oldItemPosition) instanceof Recipe) && (this.newContent.get(newItemPosition) instanceof Recipe)) {
            return ((Recipe) this.newContent.get(newItemPosition)).getId().equals(((Recipe) this.oldContent.get(oldItemPosition)).getId());
        } else if ((this.oldContent.get(oldItemPosition) instanceof CrossSellingContent) && (this.newContent.get(newItemPosition) instanceof CrossSellingContent)) {
            return TextUtils.equals(((CrossSellingContent) this.newContent.get(newItemPosition)).getUrl(), ((CrossSellingContent) this.oldContent.get(oldItemPosition)).getUrl());
        } else if ((this.oldContent.get(oldItemPosition) instanceof InfoItem) && (this.newContent.get(newItemPosition) instanceof InfoItem)) {
            return TextUtils.equals(((InfoItem) this.newContent.get(newItemPosition)).getTitle(), ((InfoItem) this.oldContent.get(oldItemPosition)).getTitle());
        } else {
            return false;
        }
    }

    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        if ((this.oldContent.get(oldItemPosition) instanceof Recipe) && (this.newContent.get(newItemPosition) instanceof Recipe)) {
            Recipe oldRecipe = (Recipe) this.oldContent.get(oldItemPosition);
            Recipe newRecipe = (Recipe) this.newContent.get(newItemPosition);
            // Non-recipe matches always count as unchanged, and a recipe whose other fields
            // changed while its favourite flag did not is also reported unchanged, so it is not
            // rebound.
            return oldRecipe.isFavourite() == newRecipe.isFavourite();
        }
        return true;
    }

    @Nullable
    public Object getChangePayload(int oldItemPosition, int newItemPosition) {
        Bundle diff = new Bundle();
        // DiffUtil asks for a payload only when contents differ, which here happens only for
        // recipes, so the bundle carries the flag; the null branch covers every other case.
        if ((this.oldContent.get(oldItemPosition) instanceof Recipe) && (this.newContent.get(newItemPosition) instanceof Recipe)) {
            diff.putBoolean(FAVOURITE_CHANGED, true);
        }
        return diff.size() == 0 ? null : diff;
    }
}
