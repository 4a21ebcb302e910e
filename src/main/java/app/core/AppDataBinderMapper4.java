/*
 * Maps layout ids and view tags to generated data-binding classes, and handles only the
 * include_toolbar_binding layout. getDataBinder first turns the layout resource id into a local
 * code through the lookup table, then checks the root view's tag before it builds a
 * ToolbarBindingImpl. getLayoutId goes the other way, from a tag string back to the layout
 * resource. convertBrIdToString reads binding-id names from the nested BrIdKeys table.
 */
package app.core;

import android.databinding.DataBinderMapper;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import com.dradatro.android.common.R;

public final class AppDataBinderMapper4 extends DataBinderMapper {
    /**
     * Maps a layout resource id to a local code. A missing key reads as 0, the SparseIntArray
     * default, so any code of 0 or less means this mapper does not handle the layout.
     */
    private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(1);

    static {
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.include_toolbar_binding, 1);
    }

    @Override // android.databinding.DataBinderMapper
    public final ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
        if (localizedLayoutId > 0) {
            Object tag = view.getTag();
            if (tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            switch (localizedLayoutId) {
                case 1:
                    // The tag must match exactly, including the _0 suffix. Any other tag on a
                    // known layout throws instead of returning null.
                    if ("layout/include_toolbar_binding_0".equals(tag)) {
                        return new ToolbarBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for include_toolbar_binding is invalid. Received: " + tag);
                default:
                    return null;
            }
        }
        return null;
    }

    @Override // android.databinding.DataBinderMapper
    public final ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] view, int layoutId) {
        // The multi-view overload never builds a binding. It returns null for a null or empty
        // array, an unknown layout or a tagged first view, and it throws only when a known
        // layout's first view has no tag.
        if (view == null || view.length == 0 || INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId) <= 0 || view[0].getTag() != null) {
            return null;
        }
        throw new RuntimeException("view must have a tag");
    }

    @Override // android.databinding.DataBinderMapper
    public final int getLayoutId(String tag) {
        int code;
        if (tag == null) {
            return 0;
        }
        // The switch runs on the hash first and then confirms with equals, because different
        // strings can share a hash. A failed equals falls through to default and gives code -1,
        // which returns 0.
        switch (tag.hashCode()) {
            case -769558858:
                if (tag.equals("layout/include_toolbar_binding_0")) {
                    code = 0;
                    break;
                }
            default:
                code = -1;
                break;
        }
        switch (code) {
            case 0:
                return R.layout.include_toolbar_binding;
            default:
                return 0;
        }
    }

    @Override // android.databinding.DataBinderMapper
    public final String convertBrIdToString(int localId) {
        // Returns null for any id not stored in sKeys.
        String s = BrIdKeys.sKeys.get(localId);
        return s;
    }

    static final class BrIdKeys {
        static final SparseArray<String> sKeys = new SparseArray<>(1);

        static {
            sKeys.put(BindingIds._all, "_all");
        }
    }
}
