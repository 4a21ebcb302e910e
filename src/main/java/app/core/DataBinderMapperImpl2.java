/*
 * Data binding mapper whose layout lookup is empty, so no layout resolves to a binding here. Only
 * BR id 0 has a name.
 */
package app.core;

import android.databinding.DataBinderMapper;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

public final class DataBinderMapperImpl2 extends DataBinderMapper {
    /**
     * This lookup is never filled, and SparseIntArray.get returns 0 for an absent key. Every
     * lookup therefore lands in the localLayoutId <= 0 branch.
     */
    private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(0);

    static final class BrIdKeys {
        static final SparseArray<String> sKeys = new SparseArray<>(1);

        static {
            // Maps BR id 0 (LayoutIds._all) to its name. For any other id, convertBrIdToString
            // returns null because SparseArray.get yields null when the key is absent.
            sKeys.put(LayoutIds._all, "_all");
        }
    }

    @Override
    public final ViewDataBinding getDataBinder(DataBindingComponent dataBindingComponent, View view, int layoutId) {
        int localLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
        // Returns null for unknown layouts and also for views that already carry a tag. With the
        // lookup empty, the switch below is not reached.
        if (localLayoutId <= 0 || view.getTag() != null) {
            return null;
        }
        switch (localLayoutId) {
            default:
                throw new RuntimeException("view must have a tag");
        }
    }

    @Override
    public final ViewDataBinding getDataBinder(DataBindingComponent dataBindingComponent, View[] views, int layoutId) {
        // A null or empty array also yields null. Otherwise only the first view's tag is checked.
        if (views != null) {
            if (views.length != 0) {
                int localLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
                if (localLayoutId <= 0 || views[0].getTag() != null) {
                    return null;
                }
                switch (localLayoutId) {
                    default:
                        throw new RuntimeException("view must have a tag");
                }
            }
        }
        return null;
    }

    @Override
    public final int getLayoutId(String tag) {
        // The switch has no cases, so every tag, including null, maps to layout id 0.
        if (tag != null) {
            switch (tag.hashCode()) {
            }
        }
        return 0;
    }

    @Override
    public final String convertBrIdToString(int id) {
        return BrIdKeys.sKeys.get(id);
    }
}
