/*
 * Implements the data-binding mapper that turns layout ids, view tags and binding-variable ids
 * into bindings or names. The layout table is empty, so both binder lookups return null and
 * getLayoutId returns 0 for every tag. Only convertBrIdToString yields data, reading the nested
 * table that pairs each BrIds constant with its own field name.
 */
package app.core;

import android.databinding.DataBinderMapper;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

public final class AppDataBinderMapper extends DataBinderMapper {
    /**
     * Created empty, so get returns SparseIntArray's default of 0 for every layout id, and the
     * guards below always return null.
     */
    private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(0);

    @Override // android.databinding.DataBinderMapper
    public final ViewDataBinding getDataBinder(DataBindingComponent dataBindingComponent, View view, int layoutId) {
        if (INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId) <= 0) {
            return null;
        }
        if (view.getTag() == null) {
            throw new RuntimeException("view must have a tag");
        }
        return null;
    }

    @Override // android.databinding.DataBinderMapper
    public final ViewDataBinding getDataBinder(DataBindingComponent dataBindingComponent, View[] views, int layoutId) {
        // A null or empty array returns here, before views[0] is read.
        if (views == null || views.length == 0) {
            return null;
        }
        if (INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId) <= 0) {
            return null;
        }
        if (views[0].getTag() == null) {
            throw new RuntimeException("view must have a tag");
        }
        return null;
    }

    @Override // android.databinding.DataBinderMapper
    public final int getLayoutId(String tag) {
        if (tag == null) {
            return 0;
        }
        tag.hashCode();
        return 0;
    }

    @Override // android.databinding.DataBinderMapper
    public final String convertBrIdToString(int brId) {
        // SparseArray.get returns null for ids absent from the table, such as 5, 9 or 12, which
        // BrIds does not define.
        return BindingKeys.sKeys.get(brId);
    }

    static final class BindingKeys {
        /**
         * Sized for the thirteen entries put in the static block below, which runs once when this
         * class is first used.
         */
        static final SparseArray<String> sKeys = new SparseArray<>(13);

        static {
            sKeys.put(BrIds._all, "_all");
            sKeys.put(BrIds.errorText, "errorText");
            sKeys.put(BrIds.isErrorShown, "isErrorShown");
            sKeys.put(BrIds.topTextVisible, "topTextVisible");
            sKeys.put(BrIds.rowText, "rowText");
            sKeys.put(BrIds.iconDrawable, "iconDrawable");
            sKeys.put(BrIds.data, "data");
            sKeys.put(BrIds.listener, "listener");
            sKeys.put(BrIds.position, "position");
            sKeys.put(BrIds.title, "title");
            sKeys.put(BrIds.ctaClickListener, "ctaClickListener");
            sKeys.put(BrIds.value, "value");
            sKeys.put(BrIds.clickListener, "clickListener");
        }
    }
}
