/*
 * Data-binding mapper that knows exactly one layout, view_paywall_buttons. A layout resource id is
 * first translated into a local index through INTERNAL_LAYOUT_ID_LOOKUP, where 0 means unknown.
 * The root view's tag must then equal "layout/view_paywall_buttons_0" before a PaywallBindingImpl
 * is built. getLayoutId maps a tag back to the resource id, and convertBrIdToString names
 * BindingIds values through the nested BindingKeys table.
 */
package app.core;

import android.databinding.DataBinderMapper;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import com.dradatro.android.common.R;

public final class DataBindingRegistry extends DataBinderMapper {
    /**
     * Sized for its single entry; SparseIntArray.get returns 0 for keys it lacks, which the
     * methods below treat as an unknown layout.
     */
    private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(1);

    static {
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_paywall_buttons, 1);
    }

    @Override
    public final ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        // Example: an unrelated layout id yields 0, so the method skips straight to returning
        // null.
        int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
        if (localizedLayoutId > 0) {
            Object tag = view.getTag();
            // A known layout requires a tag, and a tag that does not match throws instead of
            // returning null.
            if (tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            switch (localizedLayoutId) {
                case 1:
                    if ("layout/view_paywall_buttons_0".equals(tag)) {
                        return new PaywallBindingImpl(bindingComponent, view);
                    }
                    StringBuilder sb = new StringBuilder("The tag for view_paywall_buttons is invalid. Received: ");
                    sb.append(tag);
                    throw new IllegalArgumentException(sb.toString());
                default:
                    break;
            }
        }
        return null;
    }

    @Override
    public final ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
        // Multi-root input returns null when it is empty, when the layout is unknown or when the
        // first view is tagged. Only an untagged first view of a known layout throws.
        if (views == null || views.length == 0 || INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId) <= 0 || views[0].getTag() != null) {
            return null;
        }
        throw new RuntimeException("view must have a tag");
    }

    @Override
    public final int getLayoutId(String tag) {
        if (tag == null) {
            return 0;
        }
        // Switches on the hash and then confirms with equals, so a different string with the same
        // hash still yields 0.
        switch (tag.hashCode()) {
            case 928026320:
                if (tag.equals("layout/view_paywall_buttons_0")) {
                    return R.layout.view_paywall_buttons;
                }
                break;
        }
        return 0;
    }

    @Override
    public final String convertBrIdToString(int id) {
        // Returns null for ids missing from the table.
        return BindingKeys.sKeys.get(id);
    }

    static final class BindingKeys {
        /**
         * Sixteen entries, one for each BindingIds constant; SparseArray orders by key, so
         * insertion order below does not matter.
         */
        static final SparseArray<String> sKeys = new SparseArray<>(16);

        static {
            sKeys.put(BindingIds._all, "_all");
            sKeys.put(BindingIds.showMandatoryLoginDescription, "showMandatoryLoginDescription");
            sKeys.put(BindingIds.topTextVisible, "topTextVisible");
            sKeys.put(BindingIds.rowText, "rowText");
            sKeys.put(BindingIds.data, "data");
            sKeys.put(BindingIds.listener, "listener");
            sKeys.put(BindingIds.title, "title");
            sKeys.put(BindingIds.ctaClickListener, "ctaClickListener");
            sKeys.put(BindingIds.errorText, "errorText");
            sKeys.put(BindingIds.isErrorShown, "isErrorShown");
            sKeys.put(BindingIds.firstName, "firstName");
            sKeys.put(BindingIds.iconDrawable, "iconDrawable");
            sKeys.put(BindingIds.model, "model");
            sKeys.put(BindingIds.position, "position");
            sKeys.put(BindingIds.value, "value");
            sKeys.put(BindingIds.clickListener, "clickListener");
        }
    }
}
