/*
 * Holds one bullet's text and writes it into the list_item_bullet row binding whenever the list
 * binds that row.
 */
package app.core;

import com.dradatro.android.ui.components.R;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;

/**
 * Bullet point list item shown in an ItemListView
 */
public final class BulletListItem extends BindingItem {
    private String text  ;
    /**
     * The cast assumes the binding was inflated from the layout that getLayout returns. Any other
     * binding would throw ClassCastException here.
     */
    @Override
    public final void bind(ViewDataBinding binding) {
        ((BulletListItemBinding) binding).setBulletText(text);
    }
    public BulletListItem(@NonNull String text){
        this.text = text;
    }
    @Override
    public final int getLayout() {
        return R.layout.list_item_bullet;
    }
}
