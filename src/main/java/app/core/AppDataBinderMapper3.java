/*
 * Maps two layout resources to their data binding classes and back. A static table turns each
 * layout resource id into a local case number, 1 or 2. getDataBinder uses that number to pick the
 * binding class after checking the root view's tag. getLayoutId goes the other way, from a tag
 * string to the resource id. The only binding variable id known here is 0, named "_all".
 */
package app.core;

import android.databinding.DataBinderMapper;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import com.dradatro.android.runtasty.lite.R;

public final class AppDataBinderMapper3 extends DataBinderMapper {
    /**
     * SparseIntArray.get returns 0 for absent keys, so any layout not listed here reads as unknown
     * and getDataBinder returns null for it.
     */
    private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(2);

    static {
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_navigation_item, 1);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_navigation, 2);
    }

    static final class BrKeys {
        static final SparseArray<String> sKeys = new SparseArray<>(1);

        static {
            sKeys.put(DataBindingIds2._all, "_all");
        }
    }

    @Override
    public final ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
        if (localizedLayoutId <= 0) {
            return null;
        }
        Object tag = view.getTag();
        if (tag == null) {
            throw new RuntimeException("view must have a tag");
        }
        // The tag must name the same layout with the suffix _0. For example, fragment_navigation
        // reaches case 2 and needs the tag "layout/fragment_navigation_0"; any other tag throws.
        switch (localizedLayoutId) {
            case 1:
                if ("layout/fragment_navigation_item_0".equals(tag)) {
                    return new NavigationItemBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for fragment_navigation_item is invalid. Received: " + tag);
            case 2:
                if ("layout/fragment_navigation_0".equals(tag)) {
                    return new FragmentNavigationBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for fragment_navigation is invalid. Received: " + tag);
            default:
                return null;
        }
    }

    @Override
    public final ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
        // No binding is built from several roots. The method throws only for a known layout whose
        // first view has no tag, and returns null otherwise.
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
        int hashCode = tag.hashCode();
        // The hash test is only a fast filter; equals confirms the match, so an unknown tag with a
        // colliding hash still yields 0.
        if (hashCode != -1048326865) {
            if (hashCode == 1105102949 && tag.equals("layout/fragment_navigation_item_0")) {
                return R.layout.fragment_navigation_item;
            }
        } else if (tag.equals("layout/fragment_navigation_0")) {
            return R.layout.fragment_navigation;
        }
        return 0;
    }

    @Override
    public final String convertBrIdToString(int localId) {
        return BrKeys.sKeys.get(localId);
    }
}
